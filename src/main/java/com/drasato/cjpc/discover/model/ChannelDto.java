/*
 * Response wrapper for the channel list. respObject.channelList holds ChannelItemDto entries, and
 * each entry carries its own ChannelItem contents list. Both constructors start their lists empty.
 * The inner classes are not static, so each instance needs an enclosing ChannelDto.
 */
package com.drasato.cjpc.discover.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ChannelDto extends BaseResponse {

    public ChannelsDto respObject;


    public class ChannelsDto {
        public List<ChannelItemDto> channelList;

        public ChannelsDto() {
            channelList = new ArrayList<ChannelItemDto>();
        }
    }


    public class ChannelItemDto {
        public String channelName;
        public String channelImageURL;
        public String uuid;
        public String channelHTML5;
        public String contentTitle;
        public List<ChannelItem> contents;


        public ChannelItemDto() {
            contents = new ArrayList<ChannelItem>();
        }
    }
}
