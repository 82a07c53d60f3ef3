/*
 * Parses a raw response body into a result type chosen by request code and hands it to the
 * listener along with the raw text. Codes 23 to 25 give StudyCircleResultDto, 27
 * StudyCircleDetailResultDto, 28 StudyCircle4PersonResultDto, 29 PraisesInfoResultDto and 33
 * CommentResultDto. Any other code gives a plain BaseResponse. Failures pass through unchanged,
 * and a null listener drops both outcomes.
 */
package com.drasato.cjpc.studycircle.response;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.studycircle.model.CommentResultDto;
import com.drasato.cjpc.studycircle.model.PraisesInfoResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircle4PersonResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleDetailResultDto;
import com.drasato.cjpc.studycircle.model.StudyCircleResultDto;

public class StudyCircleResponseHandler extends BaseResponseHandler<BaseResponse> {


    @Override
    public void onResponseFailure(int requestCode, String message, ResponseListener<BaseResponse> baseResponseResponseListener) {
        // The failure message is passed on without any parsing.
        if (baseResponseResponseListener != null){
            baseResponseResponseListener.onResponseFailure(requestCode, message);
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String response, ResponseListener<BaseResponse> baseResponseResponseListener) {
        // Callers cast what they receive according to the code they sent, so a new code needs a
        // case here, or its caller gets a plain BaseResponse.
        if (baseResponseResponseListener != null) {
            switch (requestCode) {
                case 23:
                case 24:
                case 25:
                    StudyCircleResultDto studyCircleResultDto = BaseResponse.get(StudyCircleResultDto.class, response);
                    baseResponseResponseListener.onResponseSuccess(requestCode, studyCircleResultDto,response);
                    break;
                case 27:
                    StudyCircleDetailResultDto studyCircleDetailResultDto = BaseResponse.get(StudyCircleDetailResultDto.class, response);
                    baseResponseResponseListener.onResponseSuccess(requestCode, studyCircleDetailResultDto,response);
                    break;
                case 28:
                    // The person and school lists both use this type: one reads userBlogs, the
                    // other blogs.
                    StudyCircle4PersonResultDto studyCircle4PersonResultDto = BaseResponse.get(StudyCircle4PersonResultDto.class, response);
                    baseResponseResponseListener.onResponseSuccess(requestCode, studyCircle4PersonResultDto,response);
                    break;
                case 29:
                    PraisesInfoResultDto praisesInfoResultDto = BaseResponse.get(PraisesInfoResultDto.class, response);
                    baseResponseResponseListener.onResponseSuccess(requestCode, praisesInfoResultDto,response);
                    break;
                case 33:
                    CommentResultDto commentResultDto = BaseResponse.get(CommentResultDto.class, response);
                    baseResponseResponseListener.onResponseSuccess(requestCode, commentResultDto,response);
                    break;
                default:
                    // An unmapped code still has its body parsed into the base type.
                    baseResponseResponseListener.onResponseSuccess(
                            requestCode, BaseResponse.get(BaseResponse.class, response),response);
                    break;
            }
        }
    }

}
