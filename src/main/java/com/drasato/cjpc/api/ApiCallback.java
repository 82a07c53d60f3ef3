package com.drasato.cjpc.api;

import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.model.UserPhotoDto;
import com.drasato.cjpc.search.model.SearchResultDto;

/**
 * Parses raw response text into a typed model before passing it to the listener. The raw string is
 * always passed along too.
 */
public class ApiCallback extends BaseResponseHandler<BaseResponse> {

	@Override
	public void onResponseFailure(int what, String obj,
			ResponseListener<BaseResponse> listener) {
		// With no listener, the failure is dropped.
		if (listener != null) {
			listener.onResponseFailure(what,obj);
		}
	}

	// 根据请求码把响应解析成对应的模型
	@Override
	@SuppressWarnings("unchecked")
	public void onResponseSuccess(int what, String obj,
			ResponseListener<BaseResponse> listener) {
		if (listener != null) {
			// The request code picks the model class. Code 34 and any code not listed parse as a
			// plain BaseResponse.
			switch (what) {
			case 34:
				listener.onResponseSuccess(what,BaseResponse.get(BaseResponse.class, obj),obj);
				break;
			case 9:
				listener.onResponseSuccess(what,BaseResponse.get(LoginUserDto.class, obj),obj);
				break;
			case 13:  
				listener.onResponseSuccess(what,BaseResponse.get(LoginUserDto.class, obj),obj);
				break;
			case 11:
				listener.onResponseSuccess(what,BaseResponse.get(LoginUserDto.class, obj),obj);
				break;		
			case 0:
				listener.onResponseSuccess(what,BaseResponse.get(UserPhotoDto.class, obj),obj);
				break;
			// These three codes parse through UserBeanDto.get instead of BaseResponse.get.
			case 224:
			case 225:
			case 201:
				listener.onResponseSuccess(what,UserBeanDto.get(UserBeanDto.class, obj),obj);
				break;
			case 17:
				listener.onResponseSuccess(what,BaseResponse.get(SearchResultDto.class, obj),obj);
				break;
			default:
				listener.onResponseSuccess(what,BaseResponse.get(BaseResponse.class, obj),obj);
				break;
			}
			
		}
	}

}
