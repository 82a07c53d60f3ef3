/*
 * Turns raw response text into typed response objects and hands them to a listener. Task 21 is
 * parsed as a TopicResultDto and every other task id as a plain BaseResponse, so listeners for
 * other tasks cannot cast the result to a subclass. Failures are passed through unchanged. With a
 * null listener, both the success and failure paths do nothing.
 */
package com.drasato.cjpc.other.response;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.topic.model.TopicResultDto;

public class TopicResponseHandler extends BaseResponseHandler<BaseResponse> {

	@Override
	public void onResponseFailure(int taskId, String content,
			ResponseListener<BaseResponse> responseListener) {
		if (responseListener != null) {
			responseListener.onResponseFailure(taskId, content);
		}
	}

	@Override
	public void onResponseSuccess(int taskId, String content,
			ResponseListener<BaseResponse> responseListener) {
		if (responseListener != null) {
			BaseResponse response;
			switch (taskId) {
			case 21:
				response = BaseResponse.get(TopicResultDto.class, content);
				responseListener.onResponseSuccess(taskId, response, content);
				break;

			default:
				response = BaseResponse.get(BaseResponse.class, content);
				responseListener.onResponseSuccess(taskId, response, content);
				break;
			}
		}

	}

}
