/*
 * Links the view to a WebModelImpl: doWork hands the raw string to the model with itself as
 * callback, and each non-null parsed WebBean is forwarded to the view's startIntent, while
 * onDestory drops the view reference.
 */
package com.fentedor.medidoctorcbd.webview.widget;

import android.content.Context;

public class WebPresenterImpl implements WebCallBack,WebPresenter {

    private WebRequestView webRequestView;
    private Context mContext;
    private WebModel webModel;

    public WebPresenterImpl(WebRequestView webRequestView, Context context) {
        this.webRequestView = webRequestView;
        this.mContext = context;
        webModel=new WebModelImpl();
    }


    @Override
    public void getWebBean(WebBean webBean) {
        if (webBean != null) {
            webRequestView.startIntent(webBean);
        }
    }

    @Override
    public void doWork(String result) {
        webModel.start(result,this);
    }

    @Override
    public void onDestory() {
        webRequestView=null;
    }
}
