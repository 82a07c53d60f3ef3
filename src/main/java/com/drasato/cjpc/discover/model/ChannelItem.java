/*
 * Flat string holder for one channel content entry, used in ChannelItemDto.contents and bound to
 * list rows by SpecialColumnAdapter.
 */
package com.drasato.cjpc.discover.model;

public class ChannelItem {
    public String updateTime;

    public String channelName;

    public String uuid;

    public String count;

    public String createName;

    public String contentTime;

    public String updateName;

    public String title;

    public String createTime;

    public String contentIntro;

    public String contentAddress;

    public String contentImageURL;
}
