/*
 * A serializable record of one user account in which every field is kept as a String, so dates,
 * counts and flags stay in whatever text form they were set. The user_type field is the only one
 * the getters interpret: getUser_type turns an empty value into "0", and isDriver tests it for
 * "1". The login flag is a plain boolean that changes only through setIsLogin. The remaining
 * accessors read and write their field unchanged.
 */
package com.drasato.cjpc.app.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Relies on default Java serialization, so every non-transient field, including the two booleans,
 * travels with the object; a renamed or removed field changes the serialized form.
 */
public class UserBean implements Serializable {

    String user_id;
    String user_realname;
    /**
     * Kept as a String like the other fields and included in serialization with them.
     */
    String user_password;
    String user_sn;
    String user_name;
    String user_type;
    String user_sex;
    /**
     * Held as text; no accessor parses or checks the format, so callers must convert it
     * themselves.
     */
    String user_regdate;
    String dredge_time;
    String cert_sn;
    /**
     * Held as a String rather than a number, so incrementing it means parsing and re-formatting
     * outside this class.
     */
    String user_logincount;
    String user_birthday;
    String lastlogin_date;
    String user_worknumber;
    String past_time;
    String user_pinyin;
    String user_idcard;
    String user_address;
    String user_mobiletel1;
    String user_mobiletel2;
    String user_email;
    String user_postalcode;
    /**
     * Stored as raw text; no method here turns it into a boolean, unlike user_type, which isDriver
     * reads.
     */
    String user_isvalid;
    String user_oicq;
    String user_worktel;
    String user_hometel;
    String user_fax;
    String user_photo;
    String remark1;
    String remark2;
    String remark3;
    String remark4;
    String remark5;

    //获取司机状态
    boolean isDriver;
    //登录状态
    boolean isLogin;

    public String getCert_sn() {
        return cert_sn;
    }

    public String getDredge_time() {
        return dredge_time;
    }

    public String getLastlogin_date() {
        return lastlogin_date;
    }

    public String getPast_time() {
        return past_time;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public String getRemark4() {
        return remark4;
    }

    public String getRemark5() {
        return remark5;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_fax() {
        return user_fax;
    }

    public String getUser_hometel() {
        return user_hometel;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_idcard() {
        return user_idcard;
    }

    public String getUser_isvalid() {
        return user_isvalid;
    }

    public String getUser_logincount() {
        return user_logincount;
    }

    public String getUser_mobiletel1() {
        return user_mobiletel1;
    }

    public String getUser_mobiletel2() {
        return user_mobiletel2;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_oicq() {
        return user_oicq;
    }

    public String getUser_password() {
        return user_password;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getUser_pinyin() {
        return user_pinyin;
    }

    public String getUser_postalcode() {
        return user_postalcode;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public String getUser_regdate() {
        return user_regdate;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_sn() {
        return user_sn;
    }

    /**
     * Falls back to "0" when user_type is null or "", so callers never get null here, while the
     * field itself can still be null. Examples: null gives "0", "" gives "0", and "1" gives "1".
     */
    public String getUser_type() {
        return TextUtils.isEmpty(user_type) ? "0" : user_type;
    }

    public String getUser_worknumber() {
        return user_worknumber;
    }

    public String getUser_worktel() {
        return user_worktel;
    }

    /**
     * Computed from user_type on every call rather than from a stored flag, so it follows
     * setUser_type at once. Only the exact string "1" counts as a driver: null, "", "01" and " 1"
     * all give false.
     */
    public boolean isDriver() {
        return !TextUtils.isEmpty(user_type) && "1".equals(user_type);
    }

    /**
     * A new instance starts with false, and only setIsLogin changes it.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setCert_sn(String cert_sn) {
        this.cert_sn = cert_sn;
    }

    public void setDredge_time(String dredge_time) {
        this.dredge_time = dredge_time;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setLastlogin_date(String lastlogin_date) {
        this.lastlogin_date = lastlogin_date;
    }

    public void setPast_time(String past_time) {
        this.past_time = past_time;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public void setRemark4(String remark4) {
        this.remark4 = remark4;
    }

    public void setRemark5(String remark5) {
        this.remark5 = remark5;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_fax(String user_fax) {
        this.user_fax = user_fax;
    }

    public void setUser_hometel(String user_hometel) {
        this.user_hometel = user_hometel;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_idcard(String user_idcard) {
        this.user_idcard = user_idcard;
    }

    public void setUser_isvalid(String user_isvalid) {
        this.user_isvalid = user_isvalid;
    }

    public void setUser_logincount(String user_logincount) {
        this.user_logincount = user_logincount;
    }

    public void setUser_mobiletel1(String user_mobiletel1) {
        this.user_mobiletel1 = user_mobiletel1;
    }

    public void setUser_mobiletel2(String user_mobiletel2) {
        this.user_mobiletel2 = user_mobiletel2;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_oicq(String user_oicq) {
        this.user_oicq = user_oicq;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public void setUser_pinyin(String user_pinyin) {
        this.user_pinyin = user_pinyin;
    }

    public void setUser_postalcode(String user_postalcode) {
        this.user_postalcode = user_postalcode;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public void setUser_regdate(String user_regdate) {
        this.user_regdate = user_regdate;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }

    /**
     * Stored unchanged, null included; getUser_type and isDriver both read this value, so one call
     * here changes both results.
     */
    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUser_worknumber(String user_worknumber) {
        this.user_worknumber = user_worknumber;
    }

    public void setUser_worktel(String user_worktel) {
        this.user_worktel = user_worktel;
    }


}
