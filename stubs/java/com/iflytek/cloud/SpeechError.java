/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served by Maven: speech service cannot be had here. */
package com.iflytek.cloud;

/**
 * An error from the speech service, with a numeric code and a readable description.
 */
public class SpeechError extends Exception {

    /** The speech engine cannot be reached from this build. */
    public static final int ERROR_ENGINE_UNAVAILABLE = 20001;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
