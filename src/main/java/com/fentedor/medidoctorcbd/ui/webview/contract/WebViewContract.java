/*
 * Defines the contract for the web page screen: the presenter handles photo picking, image upload
 * and saving, the view exposes its SafeWebView, and the listener receives the upload result with a
 * success flag.
 */
package com.fentedor.medidoctorcbd.ui.webview.contract;

import com.hybridsdk.widget.SafeWebView;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class WebViewContract {

    public interface presenter extends BasePresenter {
        void clickshowPhotoWindow();

        void clickTakeCamera();

        void clickAlbum();

        void uploadImage(String absolutePath);

        void save();
    }

    public interface view extends BaseView<presenter> {

        SafeWebView getWebView();
    }

    public interface OnGetWebViewListener extends BaseListener{

        void onGetUploadImage(String url, boolean status);
    }
}
