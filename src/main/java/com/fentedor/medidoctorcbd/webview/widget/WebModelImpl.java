/*
 * Logs the raw string, then parses it into a WebBean and hands the bean to the callback only when
 * the string is non-empty; empty input gives no callback at all.
 */
package com.fentedor.medidoctorcbd.webview.widget;

import com.fentedor.medidoctorcbd.utils.JsonUtils;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.utils.StringUtils;

public class WebModelImpl implements WebModel {

    private WebBean webBean;

    @Override
    public void start(String result, WebCallBack webCallBack) {
        MaxLog.i("TAG",">>>>>>" + result);
        if(!StringUtils.isEmpty(result)){
            webBean = JsonUtils.getWebBean(result);
            webCallBack.getWebBean(webBean);
        }

    }
}
