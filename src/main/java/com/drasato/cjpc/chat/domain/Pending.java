/*
 * One flat record for both kinds of entry, so only the fields that match pType and businessType
 * carry meaning. inviteStatus uses InviteMessage's enum; MessageTabFragment counts the BEINVITEED
 * and BEAPPLYED entries as waiting.
 */
package com.drasato.cjpc.chat.domain;

import com.drasato.cjpc.chat.domain.InviteMessage.InviteMesageStatus;
import com.drasato.cjpc.studycircle.model.CommentInfo;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * One entry of "applications and notifications". pType 1 is an invitation or application
 * (inviteStatus, from, reason); pType 0 is a notice about a post: businessType 0 a mention, 1 and
 * 2 a comment or reply (comment), 4 a praise, each with the post (blog).
 */
public class Pending {

    public String uuid;
    public int pType;
    public int businessType;
    public String createId;
    public String createName;
    public String createPhoto;
    public String createTime;
    public String from;
    public String reason;
    public String groupNo;
    public InviteMesageStatus inviteStatus;
    public CommentInfo comment;
    public StudyCircleItem blog;
}
