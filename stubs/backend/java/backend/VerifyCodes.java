// Stand-in for the app's server: SMS verification codes that the server issues and checks (no SMS is sent).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Codes are kept in the list "codes", one per mobile and purpose ("register" or "reset"); a new
 * request replaces the old code. A code is valid for "backend.codeTtlSeconds" (default 600) and
 * only once. Since no SMS is sent, the code is printed to the console and can be read through
 * GET /__admin/codes?mobile=...
 */
public final class VerifyCodes {

    public static final String REGISTER = "register";
    public static final String RESET = "reset";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final DataStore store;

    VerifyCodes(DataStore store) {
        this.store = store;
    }

    /** Issues a new 6-digit code and returns it. */
    public String issue(String mobile, String purpose) {
        remove(mobile, purpose);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        long ttl = Long.getLong("backend.codeTtlSeconds", 600L);
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("purpose", purpose);
        c.addProperty("code", code);
        c.addProperty("expiresAt", System.currentTimeMillis() + ttl * 1000L);
        store.list("codes").add(c);
        System.out.println("backend: " + purpose + " code for " + mobile + " is " + code);
        return code;
    }

    /** Accepts a matching, unexpired code and uses it up; otherwise refuses. */
    public void consume(String mobile, String purpose, String code) throws ApiException {
        JsonObject c = find(mobile, purpose);
        if (c == null || !DataStore.str(c, "code", "").equals(code)) {
            throw new ApiException(Reply.BAD_REQUEST, "验证码错误");
        }
        if (System.currentTimeMillis() > c.get("expiresAt").getAsLong()) {
            remove(mobile, purpose);
            throw new ApiException(Reply.BAD_REQUEST, "验证码已过期，请重新获取");
        }
        remove(mobile, purpose);
    }

    private JsonObject find(String mobile, String purpose) {
        for (JsonElement e : store.list("codes")) {
            JsonObject c = e.getAsJsonObject();
            if (mobile.equals(DataStore.str(c, "mobile", null)) && purpose.equals(DataStore.str(c, "purpose", null))) {
                return c;
            }
        }
        return null;
    }

    private void remove(String mobile, String purpose) {
        JsonArray codes = store.list("codes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i).getAsJsonObject();
            if (mobile.equals(DataStore.str(c, "mobile", null)) && purpose.equals(DataStore.str(c, "purpose", null))) {
                codes.remove(i);
            }
        }
    }
}
