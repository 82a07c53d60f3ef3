/*
 * Routes the answers to the group requests to a ResponseListener. A failure passes the raw text on
 * untouched, while a success is parsed into the model that the task id selects. The listener then
 * gets both the parsed model and the raw text.
 */
package com.drasato.cjpc.chat.request;

import com.drasato.cjpc.chat.domain.GroupListDto;
import com.drasato.cjpc.chat.domain.GroupMembersDto;
import com.drasato.cjpc.chat.domain.PendingListDto;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;

/**
 * Requests of the group screens. The task id picks the model the answer is parsed into: 39 a page
 * of groups, 40 (create) and 45 (details) a group with its members, 46 the pendings; the others
 * (41 join, 42 remove members, 43 dissolve, 47 affirm, 48 clear, 49 leave) a plain BaseResponse.
 */
public class GroupRequest extends BaseResponseHandler<BaseResponse> {

    @Override
    public void onResponseFailure(int taskId, String content, ResponseListener<BaseResponse> listener) {
        // With a null listener, failures and successes are both dropped without parsing.
        if (listener != null) {
            listener.onResponseFailure(taskId, content);
        }
    }

    @Override
    public void onResponseSuccess(int taskId, String content, ResponseListener<BaseResponse> listener) {
        if (listener != null) {
            // Any task id not listed falls to default and is parsed as a plain BaseResponse,
            // including ids outside 39 to 49. The raw content is always passed too, so a listener
            // can parse it again itself.
            switch (taskId) {
                case 39:
                    listener.onResponseSuccess(taskId, BaseResponse.get(GroupListDto.class, content), content);
                    break;
                case 40:
                case 45:
                    listener.onResponseSuccess(taskId, BaseResponse.get(GroupMembersDto.class, content), content);
                    break;
                case 46:
                    listener.onResponseSuccess(taskId, BaseResponse.get(PendingListDto.class, content), content);
                    break;
                default:
                    listener.onResponseSuccess(taskId, BaseResponse.get(BaseResponse.class, content), content);
                    break;
            }
        }
    }
}
