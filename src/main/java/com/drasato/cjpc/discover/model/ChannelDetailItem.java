/*
 * Holds one channel content entry as flat fields. Every value is a String, including counts, flags
 * and times, so callers must parse them. Serializable lets an instance be put into an Intent or
 * Bundle.
 */
package com.drasato.cjpc.discover.model;

import java.io.Serializable;

public class ChannelDetailItem implements Serializable {
    public String content;

    public String uuid;

    public String count;

    public String contentIntro;

    public String parentName;

    public String createName;

    public String contentImageURL;

    public String contentTime;

    public String title;

    public String parentId;

    public String status;

    public String isTop;

    public String updateTime;

    public String createTime;

    public String contentAddress;

    public String isCheck;

    public String updateName;

    public String isHeadline;

    public String createId;

    public String updateId;

    public String isDefault;

}
