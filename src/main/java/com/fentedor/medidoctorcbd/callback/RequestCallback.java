package com.fentedor.medidoctorcbd.callback;

/**
 * Answer of a request sent through util.HttpManager, delivered on the main thread.
 */
public interface RequestCallback {

    /**
     * @param success   true when the server answered and its envelope code means success
     * @param response  the answer body ("" when no answer came)
     * @param requestId the id HttpManager returned when the request was sent
     */
    void onResponse(boolean success, String response, int requestId);
}
