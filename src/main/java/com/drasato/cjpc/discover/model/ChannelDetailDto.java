/*
 * Response wrapper whose respObject.content carries a single ChannelDetailItem.
 */
package com.drasato.cjpc.discover.model;

import com.drasato.cjpc.common.net.BaseResponse;

public class ChannelDetailDto extends BaseResponse {

    public ChannelDetail respObject;

    public class ChannelDetail {
        public ChannelDetailItem content;
    }
}
