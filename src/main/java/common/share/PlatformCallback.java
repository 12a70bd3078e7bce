package common.share;

/**
 * Outcome of a third-party sign-in: onSuccess gets the user info as a JSON string, onFail a
 * readable reason.
 */
public interface PlatformCallback {

    void onSuccess(String result);

    void onFail(String message);

    void onCancel();
}
