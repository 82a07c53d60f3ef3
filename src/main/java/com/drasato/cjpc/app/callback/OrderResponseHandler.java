/*
 * Routes the outcome of a network request to a ResponseListener, choosing a response class from
 * the numeric request code. On success the raw response string goes to BaseResponse.get with that
 * class, and the listener receives the request code, the resulting object and the raw string. On
 * failure the code and message are passed on unchanged. When the listener is null, both paths
 * return without doing anything, so no conversion happens. To reach subclass fields, a listener
 * casts the delivered object to the class chosen for its code.
 */
package com.drasato.cjpc.app.callback;

import com.drasato.cjpc.app.model.AdDto;
import com.drasato.cjpc.app.model.CarLineDto;
import com.drasato.cjpc.app.model.CouponDto;
import com.drasato.cjpc.app.model.IntegrationDto;
import com.drasato.cjpc.app.model.OrderCommentDto;
import com.drasato.cjpc.app.model.OrderDto;
import com.drasato.cjpc.app.model.OrderMessageDto;
import com.drasato.cjpc.app.model.OrdersDto;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.model.MessageCountDto;

public class OrderResponseHandler extends BaseResponseHandler<BaseResponse>{
	@Override
	public void onResponseFailure(int requestCode, String message,
			ResponseListener<BaseResponse> iResponseManager) {
		// A null listener silently drops the failure; nothing is logged or rethrown here.
		if(iResponseManager!=null){
			iResponseManager.onResponseFailure(requestCode, message);
		}
	}

	/**
	 * Parses the response into the DTO type expected for the given request code.
	 */
	@Override
	public void onResponseSuccess(int requestCode, String response,
			ResponseListener<BaseResponse> iResponseManager) {
		if(iResponseManager!=null){
			// The branches differ only in the class passed to BaseResponse.get. A new request code
			// needs its own case here; otherwise it falls to default and arrives as a plain
			// BaseResponse.
			switch (requestCode) {
			case 202:
				// Codes 202, 212 to 220 and any unlisted code get only the base class, so
				// listeners see none of the subclass fields.
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 203:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(OrderCommentDto.class, response),response);
				break;
			case 204:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(UserBeanDto.class, response),response);
				break;
			case 205:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(CarLineDto.class, response),response);
				break;
			case 206:
				// 205 and 206 share CarLineDto, so one listener can handle both with the same
				// cast.
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(CarLineDto.class, response),response);
				break;
			case 207:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(OrderDto.class, response),response);
				break;
			case 208:
			case 209:
			case 210:
			case 211:
				// Four codes, 208 to 211, share the list type OrdersDto; the listener tells them
				// apart only by requestCode.
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(OrdersDto.class, response),response);
				break;
			case 212:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 213:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 214:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 215:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 216:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 217:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 218:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 219:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 220:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(BaseResponse.class, response),response);
				break;
			case 221:
	        	iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(CouponDto.class,response),response);
				break;
			case 222:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(IntegrationDto.class,response),response);
				break;
			case 223:
			case 227:
				// 223 and 227 both yield OrderMessageDto; 225, 226 and 228 have no case and take
				// the default.
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(OrderMessageDto.class,response),response);
				break;
			case 224:
				// 224 repeats the UserBeanDto mapping of 204.
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(UserBeanDto.class,response),response);
				break;
			case 229:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(AdDto.class,response),response);
				break;
			case 230:
				iResponseManager.onResponseSuccess(requestCode,BaseResponse.get(MessageCountDto.class,response),response);
				break;
			default:
				// Unknown codes raise no exception; the listener still gets a success call with
				// the base type.
				iResponseManager.onResponseSuccess(requestCode, BaseResponse.get(BaseResponse.class,response),response);
				break;
			}
	    }
	}
}
