/*
 * Maps finished requests to typed replies for a ResponseListener, picking the reply class by task
 * id and passing failures through unchanged.
 */
package com.drasato.cjpc.detail.request;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.detail.model.schooldetailv1.SchoolDetail;

/**
 * Requests of the school detail and of collecting: task 4 (school detail) is parsed as
 * SchoolDetail, every other task as a plain BaseResponse; the raw body is always passed along.
 */
public class CollectRequest extends BaseResponseHandler<BaseResponse> {

    @Override
    public void onResponseSuccess(int taskId, String json, ResponseListener<BaseResponse> listener) {
        // Without a listener the reply is dropped.
        if (listener != null) {
            switch (taskId) {
                case 4:
                    // Listeners cast task 4's reply to SchoolDetail, so this mapping must match
                    // their task ids.
                    listener.onResponseSuccess(taskId, BaseResponse.get(SchoolDetail.class, json), json);
                    break;
                default:
                    // Collecting and any other task need only the common reply fields.
                    listener.onResponseSuccess(taskId, BaseResponse.get(BaseResponse.class, json), json);
                    break;
            }
        }
    }

    @Override
    public void onResponseFailure(int taskId, String error, ResponseListener<BaseResponse> listener) {
        if (listener != null) {
            listener.onResponseFailure(taskId, error);
        }
    }
}
