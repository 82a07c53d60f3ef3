/*
 * Serializable record of one comment on a study-circle post: ids, content, type and status codes,
 * plus creator, updater and parent-comment author details.
 */
package com.drasato.cjpc.studycircle.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {

    public String uuid;
    public String parentId;
    public String masterId;
    public int type;
    public String content;
    public int status;
    public int createLevel;
    public String createId;
    public String createName;
    public String createPhoto;
    public String createTime;
    public String updateId;
    public String updateName;
    public String updateTime;
    public String parentCreateId;
    public String parentCreateName;
}
