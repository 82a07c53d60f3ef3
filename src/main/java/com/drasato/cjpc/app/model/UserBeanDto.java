/*
 * Pairs BaseResponse's shared response fields with a UserBean payload that may be null.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

public class UserBeanDto extends BaseResponse {
    public UserBean respObject;
}
