/*
 * Routes network results for the search module to a ResponseListener and does nothing when the
 * listener is null. Failures pass through unchanged. On success, the request type decides which
 * class the raw result string is parsed into, and the listener receives both the parsed object and
 * the original string.
 */
package com.drasato.cjpc.search.response;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.search.model.SearchResultDto;

/**
 * 搜索返回
 */
public class SearchResponseCallback extends BaseResponseHandler<BaseResponse> {
    @Override
    public void onResponseFailure(int type, String str, ResponseListener<BaseResponse> listener) {
        if (listener != null) {
            listener.onResponseFailure(type, str);
        }
    }

    @Override
    public void onResponseSuccess(int type, String result, ResponseListener<BaseResponse> listener) {
        if (listener != null) {
            // Type 2 is parsed as SearchResultDto, so the listener can cast it to reach
            // respObject. Every other type gets a plain BaseResponse.
            switch (type) {
                case 2:
                    SearchResultDto response1 = BaseResponse.get(SearchResultDto.class, result);
                    listener.onResponseSuccess(type, response1, result);
                    break;
                default:
                    BaseResponse response = BaseResponse.get(BaseResponse.class,result);
                    listener.onResponseSuccess(type,response,result);
                    break;
            }
        }
    }
}
