/*
 * Turns a successful raw JSON reply into a typed response and hands it to the listener, together
 * with the request code and the original JSON. Failures pass the request code and error text
 * straight through. Both paths do nothing when no listener is given.
 */
package com.drasato.cjpc.compare.schoolinfo;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.compare.model.SchoolInfoDto;

public class SchoolInfoCallback extends BaseResponseHandler<BaseResponse> {

    @Override
    public void onResponseSuccess(int what, String json, ResponseListener<BaseResponse> listener) {
        if (listener != null) {
            switch (what) {
                // Only request code 3 is parsed into SchoolInfoDto; every other code gets a plain
                // BaseResponse, so a listener should check the code before casting.
                case 3:
                    SchoolInfoDto schoolInfoDto = BaseResponse.get(SchoolInfoDto.class, json);
                    listener.onResponseSuccess(what, schoolInfoDto, json);
                    break;
                default:
                    BaseResponse baseResponse = BaseResponse.get(BaseResponse.class, json);
                    listener.onResponseSuccess(what, baseResponse, json);
                    break;
            }
        }
    }

    @Override
    public void onResponseFailure(int what, String error, ResponseListener<BaseResponse> listener) {
        if (listener != null) {
            listener.onResponseFailure(what, error);
        }
    }
}
