/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served by Maven: speech service cannot be had here. */
package com.iflytek.cloud;

/**
 * One recognition result: the JSON text the engine returned.
 */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
