package com.drasato.cjpc.my.request;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.BaseResponseHandler;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.my.model.MyFriendsResulDto;
import com.drasato.cjpc.my.model.PersonInfoResulDto;

public class MyFriendsRequestCallback extends BaseResponseHandler<BaseResponse> {

  @Override
  public void onResponseFailure(int taskId, String content,
      ResponseListener<BaseResponse> listener) {
    if (listener != null) {
      listener.onResponseFailure(taskId, content);
    }
  }

  @Override
  public void onResponseSuccess(int taskId, String content,
      ResponseListener<BaseResponse> listener) {
    if (listener != null) {
      switch (taskId) {
        case 26:
          listener.onResponseSuccess(taskId, BaseResponse.get(PersonInfoResulDto.class,
              content), content);
          break;
        case 32:
          listener.onResponseSuccess(taskId,
              BaseResponse.get(MyFriendsResulDto.class, content), content);
          break;
        default:
          listener.onResponseSuccess(taskId, BaseResponse.get(BaseResponse.class,
              content), content);
          break;
      }
    }
  }
}
