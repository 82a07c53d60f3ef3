/*
 * Parses a raw response body into a model picked by task id and hands it to a ResponseListener.
 * Failures pass the raw content straight through. Successes call the listener with the task id,
 * the parsed object and the original content. Both paths do nothing when the listener is null.
 */
package com.drasato.cjpc.api;

import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.model.UserPhotoDto;
import com.drasato.cjpc.search.model.SearchResultDto;

public class ApiCallback extends BaseResponseHandler<BaseResponse> {

	@Override
	public void onResponseFailure(int taskId, String content,
			ResponseListener<BaseResponse> listener) {
		if (listener != null) {
			listener.onResponseFailure(taskId,content);
		}
	}

	// 根据请求码把响应解析成对应的模型
	@Override
	@SuppressWarnings("unchecked")
	public void onResponseSuccess(int taskId, String content,
			ResponseListener<BaseResponse> listener) {
		if (listener != null) {
			// Task ids 9, 11 and 13 all parse into LoginUserDto, 0 into UserPhotoDto and 17 into
			// SearchResultDto; 34 and any unlisted id get a plain BaseResponse.
			switch (taskId) {
			case 34:
				listener.onResponseSuccess(taskId,BaseResponse.get(BaseResponse.class, content),content);
				break;
			case 9:
				listener.onResponseSuccess(taskId,BaseResponse.get(LoginUserDto.class, content),content);
				break;
			case 13:  
				listener.onResponseSuccess(taskId,BaseResponse.get(LoginUserDto.class, content),content);
				break;
			case 11:
				listener.onResponseSuccess(taskId,BaseResponse.get(LoginUserDto.class, content),content);
				break;		
			case 0:
				listener.onResponseSuccess(taskId,BaseResponse.get(UserPhotoDto.class, content),content);
				break;
			case 224:
			case 225:
			case 201:
				// Ids 224, 225 and 201 fall through to one branch, which parses with
				// UserBeanDto.get instead of BaseResponse.get.
				listener.onResponseSuccess(taskId,UserBeanDto.get(UserBeanDto.class, content),content);
				break;
			case 17:
				listener.onResponseSuccess(taskId,BaseResponse.get(SearchResultDto.class, content),content);
				break;
			default:
				listener.onResponseSuccess(taskId,BaseResponse.get(BaseResponse.class, content),content);
				break;
			}
			
		}
	}

}
