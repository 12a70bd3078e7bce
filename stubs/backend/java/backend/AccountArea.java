// Stand-in for the app's server: register, verification codes, login, logout and password reset.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Account endpoints (paths as in the app's Urls, relative to the base URL):
 * /doctor/registCode/ and /doctor/resetCode/ (mobile), /doctor/register/ (mobile, pwd, code),
 * /doctor/login/ (mobile, pwd), /doctor/resetpwd/ (mobile, pwd, code), /logout/.
 * Login and register answer {"doctor":[doctor], "indexUrl" (only for an account stored with one),
 * "url"} and set the SESSION cookie.
 */
public final class AccountArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/doctor/registCode", this::registerCode);
        router.open("/doctor/resetCode", this::resetCode);
        router.open("/doctor/register", this::register);
        router.open("/doctor/login", this::login);
        router.open("/doctor/resetpwd", this::resetPassword);
        router.open("/logout", this::logout);
    }

    private Reply registerCode(Request req) throws ApiException {
        String mobile = mobile(req);
        if (b.accounts().byMobile(mobile) != null) {
            throw new ApiException(Reply.CONFLICT, "该手机号已注册");
        }
        b.codes().issue(mobile, VerifyCodes.REGISTER);
        return Reply.ok(sent(mobile));
    }

    private Reply resetCode(Request req) throws ApiException {
        String mobile = mobile(req);
        if (b.accounts().byMobile(mobile) == null) {
            throw new ApiException(Reply.NOT_FOUND, "该手机号未注册");
        }
        b.codes().issue(mobile, VerifyCodes.RESET);
        return Reply.ok(sent(mobile));
    }

    private Reply register(Request req) throws ApiException {
        String mobile = mobile(req);
        String pwd = password(req);
        String code = req.require("code");
        if (b.accounts().byMobile(mobile) != null) {
            throw new ApiException(Reply.CONFLICT, "该手机号已注册");
        }
        b.codes().consume(mobile, VerifyCodes.REGISTER, code);
        JsonObject account = b.accounts().create(mobile, pwd);
        return loggedIn(req, account);
    }

    private Reply login(Request req) throws ApiException {
        String mobile = mobile(req);
        String pwd = req.require("pwd");
        JsonObject account = b.accounts().byMobile(mobile);
        if (account == null) {
            throw new ApiException(Reply.AUTH_FAILED, "该手机号未注册");
        }
        if (!b.accounts().checkPassword(account, pwd)) {
            throw new ApiException(Reply.AUTH_FAILED, "密码错误");
        }
        return loggedIn(req, account);
    }

    private Reply resetPassword(Request req) throws ApiException {
        String mobile = mobile(req);
        String pwd = password(req);
        String code = req.require("code");
        JsonObject account = b.accounts().byMobile(mobile);
        if (account == null) {
            throw new ApiException(Reply.NOT_FOUND, "该手机号未注册");
        }
        b.codes().consume(mobile, VerifyCodes.RESET, code);
        b.accounts().setPassword(account, pwd);
        b.sessions().removeForAccount(DataStore.str(account, "id", ""));
        return Reply.ok().cookie(SessionStore.clearCookie());
    }

    private Reply logout(Request req) {
        b.sessions().remove(req.sessionId());
        return Reply.ok().cookie(SessionStore.clearCookie());
    }

    /**
     * Opens a session and answers with the doctor, the account's main page URL when it has one and
     * the basic-info page URL.
     */
    private Reply loggedIn(Request req, JsonObject account) {
        String sid = b.sessions().create(DataStore.str(account, "id", ""));
        JsonObject data = new JsonObject();
        JsonArray doctors = new JsonArray();
        doctors.add(b.accounts().doctorView(account));
        data.add("doctor", doctors);
        if (account.has("indexUrl")) {
            data.add("indexUrl", account.get("indexUrl"));
        }
        data.addProperty("url", b.store().setting("registerInfoUrl", req.baseUrl() + "/matrix/user.html#/doctor/basic"));
        return Reply.ok(data).cookie(SessionStore.cookie(sid));
    }

    private static JsonObject sent(String mobile) {
        JsonObject o = new JsonObject();
        o.addProperty("mobile", mobile);
        o.addProperty("expiresIn", Long.getLong("backend.codeTtlSeconds", 600L));
        return o;
    }

    private static String mobile(Request req) throws ApiException {
        String mobile = req.require("mobile");
        if (!Accounts.validMobile(mobile)) {
            throw new ApiException(Reply.BAD_REQUEST, "手机号格式不正确");
        }
        return mobile;
    }

    private static String password(Request req) throws ApiException {
        String pwd = req.require("pwd");
        if (!Accounts.validPassword(pwd)) {
            throw new ApiException(Reply.BAD_REQUEST, "密码长度应为6-20位");
        }
        return pwd;
    }
}
