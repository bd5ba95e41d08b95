// Stand-in for the app's REST server (written from the app's calls): the login area
// (app.login.api.LoginApi): SMS codes, login by code, third-party login, phone binding, the
// profile set-up after registering, and the IM token.
package destinyserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

final class LoginArea {
    private LoginArea() {}

    /** How long an SMS code stays valid. */
    static final long CAPTCHA_VALID_MS = 10 * 60 * 1000L;
    /** Wrong tries after which a code is void. */
    static final int CAPTCHA_MAX_FAILURES = 5;
    /** Third-party login types the app sends: 5 Facebook, 6 Google. */
    static final int TYPE_FACEBOOK = 5;
    static final int TYPE_GOOGLE = 6;

    static void register(DestinyServer server) {
        server.on("system/send-captcha", LoginArea::sendCaptcha);
        server.on("user-account/login-by-captcha", LoginArea::loginByCaptcha);
        server.on("user-account/common-account-login", LoginArea::commonAccountLogin);
        server.on("user-account/bind-phone", LoginArea::bindPhone);
        server.on("user-account/validate-captcha", LoginArea::validateCaptcha);
        server.on("user-account/edit-user-info", LoginArea::editUserInfo);
        server.on("user-info/get-wy-token", LoginArea::getWyToken);
    }

    /** {phone, countryCode, isCheckPhoneExist (1: refuse a phone bound to another account)} -> {}. */
    static Object sendCaptcha(Call c) throws ApiError {
        String phone = phone(c);
        String countryCode = State.normalizePhone(c.str("countryCode", ""));
        if (c.integer("isCheckPhoneExist", 0) == 1) {
            Account owner = c.state.accountByPhone(phone);
            Account me = c.userOrNull();
            if (owner != null && (me == null || owner.id != me.id)) {
                throw new ApiError(ErrorCodes.PHONE_TAKEN, "This phone number is already bound to another account");
            }
        }
        String code = c.state.randomDigits(6);
        long now = c.state.now();
        c.state.captchas.put(phone, new State.Captcha(phone, countryCode, code, now));
        c.state.smsLog.add(new State.Sms(countryCode, phone, code, now));
        // The code only goes to the server log and to State.smsLog in this stub, and no text
        // message is sent; the app's real server sends it to the phone by SMS.
        c.server.log("SMS to +" + countryCode + " " + phone + ": your verification code is " + code);
        return Json.obj();
    }

    /** {phone, captcha, phoneNumCountryCode} -> LoginByCaptchaBean; a new phone makes a new account. */
    static Object loginByCaptcha(Call c) throws ApiError {
        String phone = phone(c);
        String countryCode = State.normalizePhone(c.str("phoneNumCountryCode", ""));
        checkCaptcha(c, phone, countryCode);
        Account a = c.state.accountByPhone(phone);
        boolean isNew = false;
        if (a == null) {
            a = c.state.newAccount();
            c.state.bindPhone(a, phone, countryCode);
            isNew = true;
        }
        if (a.banned) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This account has been closed");
        }
        c.state.startSession(a);
        return loginAnswer(c.state, a, isNew, null);
    }

    /** {openID, accessToken, type (5 Facebook, 6 Google), unionID} -> LoginByCaptchaBean. */
    static Object commonAccountLogin(Call c) throws ApiError {
        String openId = c.str("openID");
        String accessToken = c.str("accessToken");
        int type = c.integer("type", 0);
        if (type != TYPE_FACEBOOK && type != TYPE_GOOGLE) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Unsupported login type");
        }
        // Only blank values are refused in this stub, and the access token is never checked with
        // Facebook or Google, so any non-blank openID and token will log in; a real third-party
        // login checks the token with the provider.
        if (Call.isBlank(openId) || Call.isBlank(accessToken)) {
            throw new ApiError(ErrorCodes.THIRD_PARTY_REFUSED, "Authorization failed, please try again");
        }
        String ref = type + ":" + openId.trim();
        Integer id = c.state.accountByThird.get(ref);
        Account a = id == null ? null : c.state.account(id);
        boolean isNew = false;
        if (a == null) {
            a = c.state.newAccount();
            a.thirdLogins.add(ref);
            c.state.accountByThird.put(ref, a.id);
            isNew = true;
        }
        if (a.banned) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This account has been closed");
        }
        c.state.startSession(a);
        return loginAnswer(c.state, a, isNew, Json.obj("nickname", a.nickname, "avatar", a.avatarUrl));
    }

    /** {phone, captcha, phoneNumCountryCode}, logged in -> LoginByCaptchaBean with the phone bound. */
    static Object bindPhone(Call c) throws ApiError {
        Account me = c.user();
        String phone = phone(c);
        String countryCode = State.normalizePhone(c.str("phoneNumCountryCode", ""));
        Account owner = c.state.accountByPhone(phone);
        if (owner != null && owner.id != me.id) {
            throw new ApiError(ErrorCodes.PHONE_TAKEN, "This phone number is already bound to another account");
        }
        checkCaptcha(c, phone, countryCode);
        c.state.bindPhone(me, phone, countryCode.isEmpty() ? me.areaCode : countryCode);
        return loginAnswer(c.state, me, false, null);
    }

    /** {phone, captcha, phoneNumCountryCode} -> {} when the code is right. */
    static Object validateCaptcha(Call c) throws ApiError {
        String phone = phone(c);
        checkCaptcha(c, phone, State.normalizePhone(c.str("phoneNumCountryCode", "")));
        return Json.obj();
    }

    /**
     * {nickname, gender (1/2), birthday ("yyyy-MM-dd HH:mm:ss"), avatarID (a preset avatar or an
     * upload of the caller's), invitationCode} -> EditPersonalInfoBean {activity, userInfo}.
     */
    static Object editUserInfo(Call c) throws ApiError {
        Account me = c.user();
        String nickname = c.required("nickname", "Nickname").trim();
        if (nickname.length() > 30) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The nickname is too long");
        }
        int gender = c.integer("gender", 0);
        if (gender != 1 && gender != 2) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Please choose your gender");
        }
        if (me.editInfo && me.gender != 0 && me.gender != gender) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "The gender can't be changed");
        }
        long birthday = parseBirthday(c.required("birthday", "Birthday"));
        if (birthday > c.state.now()) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The birthday can't be in the future");
        }
        long avatarId = c.lng("avatarID", 0);
        if (avatarId <= 0) {
            throw new ApiError(ErrorCodes.PARAM_MISSING, "Please choose an avatar");
        }
        StoredFile avatar = usableImage(c.state, me, avatarId);

        me.nickname = nickname;
        me.gender = gender;
        me.birthday = birthday;
        me.avatarId = avatar.id;
        me.avatarUrl = avatar.url;
        if (avatar.ownerId == me.id && !me.photoIds.contains(avatar.id)) {
            me.photoIds.add(0, avatar.id);
        }
        String invitation = c.str("invitationCode");
        if (!Call.isBlank(invitation) && me.invitedBy == null) {
            Account inviter = c.state.findByUuid(invitation.trim());
            if (inviter == null) {
                inviter = c.state.account(invitation.trim());
            }
            if (inviter != null && inviter.id != me.id) {
                me.invitedBy = String.valueOf(inviter.id);
            }
        }
        boolean firstTime = !me.editInfo;
        me.editInfo = true;
        Map<String, Object> activity = firstTime ? c.state.registerActivity : null;
        return Json.obj("activity", activity, "userInfo", Views.editPersonalInfoBO(me));
    }

    /** (no body), logged in -> LoginTokenBean {token}: the IM token of the caller's account. */
    static Object getWyToken(Call c) throws ApiError {
        Account me = c.user();
        return Json.obj("token", me.imToken);
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> loginAnswer(State s, Account a, boolean isNew, Map<String, Object> thirdInfo) {
        return Json.obj(
                "isNew", isNew,
                "isEdit", a.editInfo,
                "userInfo", Views.userInfoBO(s, a),
                "thirdInfo", thirdInfo);
    }

    static String phone(Call c) throws ApiError {
        String raw = c.required("phone", "Phone number");
        String phone = State.normalizePhone(raw);
        if (phone.length() < 5 || phone.length() > 15) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Please enter a valid phone number");
        }
        return phone;
    }

    /** Checks the code sent to the phone and uses it up; wrong, expired or missing codes are refused. */
    static void checkCaptcha(Call c, String phone, String countryCode) throws ApiError {
        String captcha = c.required("captcha", "Verification code").trim();
        State.Captcha sent = c.state.captchas.get(phone);
        if (sent == null) {
            throw new ApiError(ErrorCodes.CAPTCHA_WRONG, "Please get a verification code first");
        }
        if (c.state.now() - sent.sentAt > CAPTCHA_VALID_MS) {
            c.state.captchas.remove(phone);
            throw new ApiError(ErrorCodes.CAPTCHA_EXPIRED, "The verification code has expired, please get a new one");
        }
        boolean sameCountry = countryCode.isEmpty() || sent.countryCode.isEmpty() || countryCode.equals(sent.countryCode);
        if (!sameCountry || !sent.code.equals(captcha)) {
            sent.failures++;
            if (sent.failures >= CAPTCHA_MAX_FAILURES) {
                c.state.captchas.remove(phone);
                throw new ApiError(ErrorCodes.CAPTCHA_EXPIRED, "Too many wrong tries, please get a new verification code");
            }
            throw new ApiError(ErrorCodes.CAPTCHA_WRONG, "The verification code is wrong");
        }
        c.state.captchas.remove(phone);
    }

    /** An image the account may show as its own: a preset avatar or its own upload. */
    static StoredFile usableImage(State s, Account me, long fileId) throws ApiError {
        StoredFile f = s.file(fileId);
        boolean preset = f != null && f.ownerId == 0 && "preset-avatar".equals(f.intent);
        if (f == null || (!preset && f.ownerId != me.id)) {
            throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "The picture was not found, please upload it again");
        }
        if (f.fileType != 1) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Please choose a picture");
        }
        return f;
    }

    /** Epoch milliseconds from "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or a number of milliseconds. */
    static long parseBirthday(String text) throws ApiError {
        String t = text.trim();
        if (t.matches("-?\\d{6,}")) {
            return Long.parseLong(t);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            try {
                return f.parse(t).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new ApiError(ErrorCodes.PARAM_INVALID, "The birthday is not a valid date");
    }
}
