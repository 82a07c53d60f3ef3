package com.drasato.cjpc.share;

/**
 * 第三方账号信息（微博、微信、QQ登录后得到）
 */
public class LoginInfo {
    /** 昵称 */
    public String userName;
    /** 头像地址 */
    public String userPhoto;
    /** 第三方平台上的账号ID */
    public String tpid;
    /** 平台：1 微博，2 微信，3 QQ */
    public int type;
}
