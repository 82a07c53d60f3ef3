// Part of the stand-in server (see StubServer): the endpoints of the account screens. Accounts are
// kept in memory: sign-up by phone (with or without an SMS code the server sent), sign-in with the
// password given at sign-up, sign-in with a third-party account (created at its first sign-in),
// profile changes, password reset by SMS code, the post-sign-up guide step, the push client id and
// feedback. Sent SMS codes are written to standard output for the tester to read. Signing in or
// up marks the caller's session (StubServer.signIn); an uploaded photo is served under userPhoto/.
//
// Every sign-in and profile answer has the user in both shapes the app reads: the user_* fields of
// app.model.UserBean in respObject, and respObject.user {uuid, userName, userPhone, userPhoto, sex,
// schoolMomentType, step} of other.model.LoginUserDto.
package server;

import com.easemob.cloud.ChatCloud;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * register binds each endpoint name to a handler on the StubServer; a handler checks its fields in
 * order and answers StubServer.fail with a message at the first failed check, else StubServer.ok
 * with view(a) or null. All handlers share one State fetched by server.state under the key
 * "account", and create gives ids counting up from 10001. An SMS code is six random digits,
 * overwritten by each new send to that phone and removed only by a successful regist or reUserPwd.
 * byPhone skips accounts with no phone, so those made by tpLogin never match a phone sign-in.
 */
public class AccountEndpoints {

    /** One account. */
    public static class Account {
        public String id;
        public String phone = "";
        public String password = "";
        public String realname = "";
        public String sex = "-1";
        public String birthday = "";
        public String address = "";
        public String hometown = "";
        public String intro = "";
        public String regdate = "";
        public String photo = "";
        public String userType = "0";
        public String schoolMomentType = "";
        public String step = "0";
        public String tpType = "";
        public String tpid = "";
        public String recommender = "";
        public String clientId = "";
    }

    /** The server's account state. */
    public static class State {
        public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
        /** The last SMS code sent to each phone number, until it is used. */
        public final Map<String, String> codes = new HashMap<String, String>();
        public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
        int nextId = 10001;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final StubServer server) {
        // Sign-in with phone and password (LoginFragment).
        server.on("loginAction!doLogin.do", r -> signIn(server, r, r.get("userName", ""), r.get("userPwd", "")));
        // Sign-in with saved credentials (LoginHelper.login).
        server.on("login", r -> signIn(server, r, r.get("userPhone", ""), r.get("userPwd", "")));

        // Sign-up after the SMS SDK checked the phone (RegisterUserFragment).
        server.on("regitserAction!doRegister.do", r -> {
            String phone = r.get("userBean.user_mobiletel1", r.get("userBean.user_name", "")).trim();
            String password = r.get("userBean.user_password", "");
            if (phone.isEmpty()) {
                return StubServer.fail("请输入手机号");
            }
            if (password.length() < 6 || password.length() > 20) {
                return StubServer.fail("密码长度为6-20位");
            }
            if (byPhone(server, phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            Account a = create(server);
            a.phone = phone;
            a.password = password;
            a.realname = r.get("userBean.user_realname", "");
            a.sex = r.get("userBean.user_sex", "-1");
            a.regdate = r.get("userBean.user_regdate", today());
            a.recommender = r.get("userExtBean.user_cust01", "");
            server.signIn(r, a.id);
            return StubServer.ok(view(a));
        });

        // An SMS code for sign-up (type 1) or for a password reset (type 2).
        server.on("sendMessage", r -> {
            String phone = r.get("phoneNo", "").trim();
            String type = r.get("type", "1");
            if (phone.isEmpty()) {
                return StubServer.fail("请输入手机号");
            }
            boolean known = byPhone(server, phone) != null;
            if ("1".equals(type) && known) {
                return StubServer.fail("该手机号已注册");
            }
            if ("2".equals(type) && !known) {
                return StubServer.fail("该手机号未注册");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            state(server).codes.put(phone, code);
            System.out.println("[stand-in server] SMS to " + phone + ": verification code " + code);
            return StubServer.ok(null);
        });

        // Sign-up with an SMS code the server sent (NicknameFragment, RegisterFragment).
        server.on("regist", r -> {
            String phone = r.get("userPhone", "").trim();
            String password = r.get("userPwd", "");
            if (phone.isEmpty() || password.isEmpty()) {
                return StubServer.fail("请输入手机号和密码");
            }
            if (!codeMatches(server, phone, r.get("valCode", ""))) {
                return StubServer.fail("验证码错误");
            }
            if (byPhone(server, phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            state(server).codes.remove(phone);
            Account a = create(server);
            a.phone = phone;
            a.password = password;
            a.realname = r.get("userName", "");
            a.regdate = today();
            ChatCloud.get().registerUser(a.id, password);
            server.signIn(r, a.id);
            return StubServer.ok(view(a));
        });

        // A new password with an SMS code (ForgetPasswordFragment, RegisterFragment).
        server.on("reUserPwd", r -> {
            String phone = r.get("userPhone", "").trim();
            String password = r.get("userPwd", "");
            Account a = byPhone(server, phone);
            if (a == null) {
                return StubServer.fail("该手机号未注册");
            }
            if (!codeMatches(server, phone, r.get("valCode", ""))) {
                return StubServer.fail("验证码错误");
            }
            if (password.isEmpty()) {
                return StubServer.fail("请输入新密码");
            }
            state(server).codes.remove(phone);
            a.password = password;
            ChatCloud.get().registerUser(a.id, password);
            return StubServer.ok(null);
        });

        // Sign-in with a Weibo (1), WeChat (2) or QQ (3) account; the first sign-in creates the user.
        server.on("tpLogin", r -> {
            String tpid = r.get("tpid", "");
            String type = r.get("type", "");
            if (tpid.isEmpty() || type.isEmpty()) {
                return StubServer.fail("第三方账号信息不完整");
            }
            for (Account a : state(server).accounts.values()) {
                if (type.equals(a.tpType) && tpid.equals(a.tpid)) {
                    server.signIn(r, a.id);
                    return StubServer.ok(view(a));
                }
            }
            Account a = create(server);
            a.tpType = type;
            a.tpid = tpid;
            a.realname = r.get("userName", "");
            a.photo = r.get("userPhoto", "");
            a.regdate = today();
            server.signIn(r, a.id);
            return StubServer.ok(view(a));
        });

        // Profile changes, one or more fields, or a new photo sent as a file.
        server.on("regitserAction!modifyUserInfo.do", r -> {
            Account a = byId(server, r.get("userBean.user_id"));
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            boolean changed = false;
            String realname = r.get("userBean.user_realname");
            if (realname != null) {
                if (realname.trim().isEmpty()) {
                    return StubServer.fail("姓名不能为空");
                }
                a.realname = realname.trim();
                changed = true;
            }
            String password = r.get("userBean.user_password");
            if (password != null) {
                if (password.length() < 6 || password.length() > 20) {
                    return StubServer.fail("密码长度为6-20位");
                }
                a.password = password;
                ChatCloud.get().registerUser(a.id, password);
                changed = true;
            }
            String sex = r.get("userBean.user_sex");
            if (sex != null) {
                if (!sex.equals("-1") && !sex.equals("M") && !sex.equals("F")) {
                    return StubServer.fail("性别不正确");
                }
                a.sex = sex;
                changed = true;
            }
            if (r.get("userBean.user_birthday") != null) {
                a.birthday = r.get("userBean.user_birthday");
                changed = true;
            }
            if (r.get("userBean.user_address") != null) {
                a.address = r.get("userBean.user_address");
                changed = true;
            }
            if (r.get("userBean.hometown") != null) {
                a.hometown = r.get("userBean.hometown");
                changed = true;
            }
            if (r.get("userBean.intro") != null) {
                a.intro = r.get("userBean.intro");
                changed = true;
            }
            File photo = r.files.get("imgFile");
            if (photo != null) {
                if (photo.length() == 0) {
                    return StubServer.fail("头像文件为空");
                }
                final byte[] bytes = Files.readAllBytes(photo.toPath());
                String path = "userPhoto/" + System.currentTimeMillis() + "/" + r.get("userExtBean.user_photo_path", a.id + ".jpg");
                server.on(path, q -> bytes);
                a.photo = System.getProperty("cjpc.base.url", StubServer.PREFIX) + path;
                changed = true;
            }
            if (!changed) {
                return StubServer.fail("没有要修改的内容");
            }
            return StubServer.ok(view(a));
        });

        // The post-sign-up guide: school stage and how far the user got (step).
        server.on("modify", r -> {
            Account a = byId(server, r.get("uuid"));
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            String sex = r.get("sex");
            if (sex != null && (sex.equals("-1") || sex.equals("M") || sex.equals("F"))) {
                a.sex = sex;
            }
            if (r.get("schoolMomentType") != null) {
                a.schoolMomentType = r.get("schoolMomentType");
            }
            if (r.get("step") != null) {
                a.step = r.get("step");
            }
            return StubServer.ok(view(a));
        });

        // Topics (type 4) or other things collected several at a time (the guide's topic step).
        server.on("collects", r -> {
            String user = server.userOf(r);
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            String type = r.get("collectType", "1");
            int added = 0;
            for (String id : r.get("collectIds", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    SchoolEndpoints.collects(server, user).add(type + ":" + id.trim());
                    added++;
                }
            }
            if (added == 0) {
                return StubServer.fail("缺少收藏对象");
            }
            return StubServer.ok(null);
        });

        // The push client id of the user's device.
        server.on("pushbase", r -> {
            Account a = byId(server, r.get("uuid"));
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            a.clientId = r.get("clientId", "");
            return StubServer.ok(null);
        });

        // Feedback from a user.
        server.on("AdInterfaceAction!feedback.do", r -> {
            Account a = byId(server, r.get("messageBean.eb_id"));
            if (a == null) {
                return StubServer.fail("用户不存在");
            }
            String message = r.get("messageBean.eb_message", "").trim();
            if (message.isEmpty()) {
                return StubServer.fail("内容不能为空");
            }
            Map<String, String> entry = new LinkedHashMap<String, String>();
            entry.put("userId", a.id);
            entry.put("message", message);
            entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            state(server).feedback.add(entry);
            return StubServer.ok(null);
        });
    }

    public static State state(StubServer server) {
        return server.state("account", State.class);
    }

    /** The account with this user id, or null. */
    public static Account byId(StubServer server, String id) {
        return id == null ? null : state(server).accounts.get(id);
    }

    static Account byPhone(StubServer server, String phone) {
        for (Account a : state(server).accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static Object signIn(StubServer server, StubServer.Request r, String phone, String password) {
        if (phone.trim().isEmpty()) {
            return StubServer.fail("请输入手机号");
        }
        Account a = byPhone(server, phone.trim());
        if (a == null) {
            return StubServer.fail("该手机号未注册");
        }
        if (password.isEmpty() || !password.equals(a.password)) {
            return StubServer.fail("密码错误");
        }
        server.signIn(r, a.id);
        return StubServer.ok(view(a));
    }

    private static boolean codeMatches(StubServer server, String phone, String code) {
        String sent = state(server).codes.get(phone);
        return sent != null && sent.equals(code.trim());
    }

    private static Account create(StubServer server) {
        State s = state(server);
        Account a = new Account();
        a.id = String.valueOf(s.nextId++);
        s.accounts.put(a.id, a);
        return a;
    }

    /** The user in the shapes of UserBean (user_* fields) and LoginUserDto (user). */
    static Map<String, Object> view(Account a) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("user_id", a.id);
        bean.put("user_name", a.phone);
        bean.put("user_realname", a.realname);
        bean.put("user_sex", a.sex);
        bean.put("user_birthday", a.birthday);
        bean.put("user_address", a.address);
        bean.put("user_mobiletel1", a.phone);
        bean.put("user_regdate", a.regdate);
        bean.put("user_type", a.userType);
        bean.put("user_photo", a.photo);
        bean.put("remark4", a.photo);
        bean.put("hometown", a.hometown);
        bean.put("intro", a.intro);
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("uuid", a.id);
        user.put("userName", a.realname.isEmpty() ? a.phone : a.realname);
        user.put("userPhone", a.phone);
        user.put("userPhoto", a.photo);
        user.put("sex", a.sex);
        user.put("schoolMomentType", a.schoolMomentType);
        user.put("step", a.step);
        bean.put("user", user);
        return bean;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
