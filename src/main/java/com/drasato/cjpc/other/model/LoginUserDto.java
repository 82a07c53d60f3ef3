/*
 * Response model whose public fields mirror the JSON keys under respObject.user; LoginSession
 * builds it from the stored login JSON.
 */
package com.drasato.cjpc.other.model;

import com.drasato.cjpc.common.net.BaseResponse;

/**
 * 登录/注册/修改接口返回的用户信息（respObject.user）
 */
public class LoginUserDto extends BaseResponse {

    /**
     * LoginSession.isLoggedIn treats a null here as logged out.
     */
    public RespObject respObject;

    public static class RespObject {
        public User user;
    }

    public static class User {
        public String uuid;
        public String userName;
        public String userPhone;
        public String userPhoto;
        public String sex;
        public String schoolMomentType;
        /** 注册引导进度："0" 未选阶段，"1" 已选阶段，"2" 已选话题 */
        public String step;
    }
}
