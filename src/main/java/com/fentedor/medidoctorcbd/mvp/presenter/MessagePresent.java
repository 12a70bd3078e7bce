/*
 * Declares one call: load messages using a caller-built parameter map.
 */
package com.fentedor.medidoctorcbd.mvp.presenter;

import java.util.HashMap;

public interface MessagePresent {

    void getMessageList(HashMap<String, Object> hashMap);

}
