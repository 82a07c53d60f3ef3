package com.drasato.cjpc.other.model;

import com.drasato.cjpc.common.net.BaseResponse;

/**
 * 上传头像接口的返回
 */
public class UserPhotoDto extends BaseResponse {
}
