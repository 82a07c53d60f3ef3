/*
 * Turns a response body into a typed reply chosen by task id and hands it to the listener. Task 6
 * is parsed as SpecialEventsCategoryDto, task 7 as ChannelDto and any other id as a plain
 * BaseResponse; the raw content goes along with it.
 */
package com.drasato.cjpc.discover.response;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.discover.model.ChannelDto;
import com.drasato.cjpc.discover.model.SpecialEventsCategoryDto;

/**
 * Parses the answers of the discover screens by task id: 6 the 专栏/活动 categories, 7 one page of
 * a category's contents.
 */
public class DiscoverResponseHandler extends BaseResponseHandler<BaseResponse> {

    public static final int TASK_CATEGORIES = 6;

    public static final int TASK_CHANNEL_CONTENTS = 7;

    @Override
    public void onResponseFailure(int taskId, String content, ResponseListener<BaseResponse> listener) {
        // With no listener the answer is dropped, and on success it is not even parsed.
        if (listener != null) {
            listener.onResponseFailure(taskId, content);
        }
    }

    @Override
    public void onResponseSuccess(int taskId, String content, ResponseListener<BaseResponse> listener) {
        // Callers cast the reply by task id (the list fragment casts task 7 to ChannelDto), so
        // each id must keep its DTO here.
        if (listener != null) {
            switch (taskId) {
                case TASK_CATEGORIES:
                    listener.onResponseSuccess(taskId, BaseResponse.get(SpecialEventsCategoryDto.class, content), content);
                    break;
                case TASK_CHANNEL_CONTENTS:
                    listener.onResponseSuccess(taskId, BaseResponse.get(ChannelDto.class, content), content);
                    break;
                default:
                    listener.onResponseSuccess(taskId, BaseResponse.get(BaseResponse.class, content), content);
                    break;
            }
        }
    }
}
