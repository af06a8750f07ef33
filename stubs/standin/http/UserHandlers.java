package standin.http;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's user server (USER_SERVER: /user/api/uc/..., /user/api/common/ip,
 * /user/api/fund/account/open) and the user's community overview (COMMUNITY_SERVER
 * /community/api/user/overview), registered with the HTTP stand-in. Not the real service.
 * <p>
 * Users are kept in memory by phone (the area code and number that the login screen sends). A
 * solved captcha (captcha/verify, whose appId is that phone) sends a new six-digit SMS code to the
 * phone; register checks it, creates the user on first use and starts a new license (the access
 * token, valid for the "effective" hours the app asks for). Calls that carry the custId and token
 * headers are refused with 401 unless the token is the user's current one; checkLogin answers
 * login=true (sign in again) in that case and the user's profile otherwise. Each user holds a
 * profile (nick name, remark, head image, served by this stand-in once uploaded), the push id,
 * the cancel state, the sub-accounts (2 trade, 3 fund, 4 simulation) and the community overview,
 * whose posts, collections, follows and fans are counted from the community stand-in's state. The
 * number-auth stand-in never hands out a carrier token, so signup refuses every token.
 */
public final class UserHandlers {

    private static final String UC = "/user/api/uc/";
    private static final String HEAD_IMAGES = "/user/headimg/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static int nextCustId = 10001;

    /** One user of the server. */
    public static final class User {
        public final int custId;
        public final String mobileNo;
        public final String regTime;
        public String license;
        public long licenseExpiry;
        public String lastLoginTime;
        public String nickName = "";
        public String remark = "";
        public String headImgUrl = "";
        public byte[] headImage;
        public boolean hasPassword;
        public int authStatus;
        public int authType;
        public String pushId;
        public boolean cancel;
        public String cancelTime;
        public final List<Sub> subs = new ArrayList<>();
        /** The community overview's state (0 user, 1 verified, 2 admin); its counts come from CommunityHandlers. */
        public int state;
        public String banEnd;

        User(int custId, String mobileNo) {
            this.custId = custId;
            this.mobileNo = mobileNo;
            this.regTime = now();
        }

        /** The sub-account of this type (2 trade, 3 fund, 4 simulation), or null. */
        public Sub sub(int type) {
            for (Sub sub : subs) {
                if (sub.type == type && sub.state == 0) {
                    return sub;
                }
            }
            return null;
        }
    }

    /** A sub-account bound to the user. */
    public static final class Sub {
        public final int id;
        public final int type;
        public final String account;
        public final String bindTime;
        public int state;

        Sub(int id, int type, String account) {
            this.id = id;
            this.type = type;
            this.account = account;
            this.bindTime = now();
        }
    }

    private UserHandlers() {
    }

    static void registerAll() {
        HttpStandin.register(UC + "captcha/verify", UserHandlers::sendSmsCode);
        HttpStandin.register(UC + "register", UserHandlers::register);
        HttpStandin.register(UC + "signup", request -> {
            throw new HttpStandin.Failure(1003, "本机号码认证失败，请使用验证码登录");
        });
        HttpStandin.register(UC + "checkLogin", UserHandlers::checkLogin);
        HttpStandin.register(UC + "update", UserHandlers::update);
        HttpStandin.register(UC + "upload/headimg", UserHandlers::uploadHeadImage);
        HttpStandin.register(HEAD_IMAGES, request -> {
            String name = request.path.substring(HEAD_IMAGES.length());
            User user = byCustId(name.substring(0, Math.max(0, name.indexOf('-'))));
            if (user == null || user.headImage == null || !user.headImgUrl.endsWith(request.path)) {
                throw new HttpStandin.Failure(404, "no such image");
            }
            return user.headImage;
        });
        HttpStandin.register(UC + "cancel/get", request -> cancelState(signedIn(request)));
        HttpStandin.register(UC + "cancel", request -> {
            User user = signedIn(request);
            if (!user.cancel) {
                user.cancel = true;
                user.cancelTime = now();
            }
            return cancelState(user);
        });
        HttpStandin.register(UC + "insertPushId", request -> {
            signedIn(request).pushId = request.param("pushId");
            return null;
        });
        HttpStandin.register("/user/api/common/ip", request -> request.remoteAddress);
        HttpStandin.register("/user/api/fund/account/open", UserHandlers::openFundAccount);
        HttpStandin.register("/community/api/user/overview", request -> overview(signedIn(request)));
    }

    /** The SMS code last sent to this phone (area code and number) and not used yet, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The user of this phone, or null. */
    public static User user(String phone) {
        return USERS.get(phone);
    }

    /** Signs the phone's user in as a completed login does (made on first use); the user holds the new license. */
    public static synchronized User signIn(String phone) {
        User user = USERS.get(phone);
        if (user == null) {
            user = new User(nextCustId++, phone);
            USERS.put(phone, user);
        }
        user.license = token();
        user.licenseExpiry = System.currentTimeMillis() + 720L * 3600 * 1000;
        user.lastLoginTime = now();
        return user;
    }

    /**
     * The user whose custId and current token the request's headers carry (x-consumer-custom-id,
     * authorization), for every call that needs a signed-in user; else 401.
     */
    public static User signedIn(HttpStandin.Request request) throws HttpStandin.Failure {
        User user = byCustId(request.header("x-consumer-custom-id"));
        if (!valid(user, request.header("authorization"))) {
            throw new HttpStandin.Failure(401, "登录状态过期，请重新登录");
        }
        return user;
    }

    private static boolean valid(User user, String license) {
        return user != null && user.license != null && user.license.equals(license)
                && System.currentTimeMillis() < user.licenseExpiry;
    }

    private static User byCustId(String custId) {
        for (User user : USERS.values()) {
            if (String.valueOf(user.custId).equals(custId)) {
                return user;
            }
        }
        return null;
    }

    private static Object sendSmsCode(HttpStandin.Request request) throws HttpStandin.Failure {
        String phone = request.param("appId");
        if (phone == null || phone.isEmpty()) {
            throw new HttpStandin.Failure(1001, "请输入手机号码");
        }
        SMS_CODES.put(phone, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        standin.Sms.send(phone, SMS_CODES.get(phone));
        return null;
    }

    private static Object register(HttpStandin.Request request) throws HttpStandin.Failure {
        String phone = request.param("mobileNo");
        String code = request.param("code");
        String sent = phone == null ? null : SMS_CODES.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new HttpStandin.Failure(1002, "验证码错误");
        }
        SMS_CODES.remove(phone);
        User user = signIn(phone);
        String effective = request.param("effective");
        if (effective != null && effective.matches("\\d+")) {
            user.licenseExpiry = System.currentTimeMillis() + Long.parseLong(effective) * 3600 * 1000;
        }
        return model(user);
    }

    private static Object checkLogin(HttpStandin.Request request) {
        User user = byCustId(request.param("custId"));
        String license = request.param("license");
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("custId", user == null ? 0 : user.custId);
        check.put("license", license);
        check.put("login", !valid(user, license));
        check.put("customerBaseVo", valid(user, license) ? model(user) : null);
        return check;
    }

    private static Object update(HttpStandin.Request request) throws HttpStandin.Failure {
        User user = signedIn(request);
        if (request.param("nickName") != null) {
            user.nickName = request.param("nickName");
        }
        if (request.param("remark") != null) {
            user.remark = request.param("remark");
        }
        String pwd = request.param("pwd");
        if (pwd != null && !pwd.isEmpty()) {
            user.hasPassword = true;
        }
        return model(user);
    }

    private static Object uploadHeadImage(HttpStandin.Request request) throws HttpStandin.Failure {
        User user = signedIn(request);
        byte[] file = multipartFile(request, "file");
        if (file == null || file.length == 0) {
            throw new HttpStandin.Failure(1005, "请选择头像图片");
        }
        user.headImage = file;
        // A new address for each image, so that image caches do not keep the old one.
        user.headImgUrl = "http://" + request.header("Host") + HEAD_IMAGES + user.custId + "-"
                + Integer.toHexString(java.util.Arrays.hashCode(file)) + ".jpg";
        return user.headImgUrl;
    }

    private static Object openFundAccount(HttpStandin.Request request) throws HttpStandin.Failure {
        User user = signedIn(request);
        synchronized (user) {
            if (user.sub(3) == null) {
                user.subs.add(new Sub(user.subs.size() + 1, 3, String.format(Locale.ROOT, "F%08d", user.custId)));
            }
        }
        List<Map<String, Object>> binds = new ArrayList<>();
        for (Sub sub : user.subs) {
            Map<String, Object> bind = new LinkedHashMap<>();
            bind.put("id", sub.id);
            bind.put("custId", user.custId);
            bind.put("account", sub.account);
            bind.put("type", sub.type);
            bind.put("state", sub.state);
            bind.put("bindDate", sub.bindTime.substring(0, 10));
            bind.put("bindTime", sub.bindTime.substring(11));
            binds.add(bind);
        }
        return binds;
    }

    private static Map<String, Object> cancelState(User user) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("custId", user.custId);
        state.put("cancel", user.cancel);
        state.put("cancelTime", user.cancelTime);
        return state;
    }

    private static Map<String, Object> overview(User user) {
        Map<String, Object> overview = new LinkedHashMap<>();
        overview.put("custId", user.custId);
        overview.put("banEnd", user.banEnd);
        synchronized (CommunityHandlers.class) {
            CommunityHandlers.State community = CommunityHandlers.state();
            overview.put("timeline", community.posts.stream().filter(post -> post.authorId == user.custId).count());
            overview.put("collect", community.posts.stream().filter(post -> post.collects.contains(user.custId)).count());
            overview.put("fans", community.follows.stream().filter(f -> f.endsWith(">" + user.custId)).count());
            overview.put("follow", community.follows.stream().filter(f -> f.startsWith(user.custId + ">")).count());
        }
        overview.put("headimgurl", user.headImgUrl);
        overview.put("nickName", user.nickName);
        overview.put("remark", user.remark);
        overview.put("state", user.state);
        return overview;
    }

    /** The user as TFUserModel reads it. */
    private static Map<String, Object> model(User user) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("custId", user.custId);
        model.put("license", user.license);
        model.put("mobileNo", user.mobileNo);
        model.put("nickName", user.nickName);
        model.put("remark", user.remark);
        model.put("headimgurl", user.headImgUrl);
        model.put("authStatus", user.authStatus);
        model.put("authType", user.authType);
        model.put("regdate", user.regTime.substring(0, 10));
        model.put("regtime", user.regTime.substring(11));
        model.put("lastlogintime", user.lastLoginTime);
        model.put("setPwd", user.hasPassword ? 1 : 0);
        List<Map<String, Object>> subs = new ArrayList<>();
        for (Sub sub : user.subs) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", sub.id);
            row.put("custId", user.custId);
            row.put("account", sub.account);
            row.put("type", sub.type);
            row.put("state", sub.state);
            row.put("binddate", sub.bindTime.substring(0, 10));
            row.put("bindtime", sub.bindTime.substring(11));
            subs.add(row);
        }
        model.put("subs", subs);
        return model;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] multipartFile(HttpStandin.Request request, String name) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the bytes.
        String text = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; start = text.indexOf(boundary, start + 1)) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return java.util.Arrays.copyOfRange(request.raw, headersEnd + 4, next);
            }
        }
        return null;
    }

    private static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
