/*
 * Drives a web page screen that lets the user pick a photo, upload it and hand the result to the
 * page's script. start() must run first, because it creates the upload model and the photo popup
 * that the click and upload methods use. An upload goes from uploadImage through compression to
 * WebViewModel, whose callbacks come back here through onGetUploadImage and the loading methods,
 * which forward to the view.
 */
package com.fentedor.medidoctorcbd.ui.webview.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hybridsdk.utils.HybridUtil;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.jsbridge.JsCallback;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.ui.webview.contract.WebViewContract;
import com.fentedor.medidoctorcbd.ui.webview.model.WebViewModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.io.File;

import org.json.JSONObject;

public class WebViewPresenter implements WebViewContract.presenter, WebViewContract.OnGetWebViewListener {

    private Context mContext;
    private WebViewContract.view mView;
    private WebViewModel mModel;
    private View.OnClickListener onClickListener;
    private PopupPhotoWindow popupPhotoWindow;

    /**
     * The click listener is passed on to the popup, so its button taps are handled by whoever
     * supplied the listener.
     */
    public WebViewPresenter(Context context, WebViewContract.view view, View.OnClickListener listener) {
        this.mContext = context;
        this.mView = view;
        this.onClickListener = listener;
    }

    @Override
    public void start() {
        mModel = new WebViewModel(this);
        initPopup();
    }

    private void initPopup() {
        popupPhotoWindow = new PopupPhotoWindow(mContext, onClickListener);
    }

    @Override
    public void onGetUploadImage(String url, boolean status) {
        // On success the URL is wrapped as {"url": url} and sent to the page's HTMLFUN_acceptImg
        // script function; a JSON or bridge error is only printed.
        if (status) {
            JSONObject argObj = new JSONObject();
            try {
                argObj.put("url", url);
                JsCallback.newInstance(mView.getWebView(), null, "HTMLFUN_acceptImg").call(true, argObj, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showMessage("上传图片失败");
        }


    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    /**
     * 显示从相册或拍照popupWindow
     */
    @Override
    public void clickshowPhotoWindow() {
        popupPhotoWindow.show();

    }

    /**
     * 拍照
     */
    @Override
    public void clickTakeCamera() {
        popupPhotoWindow.dismiss();
        HybridUtil.applyCameraAndFilePermissions(mContext);
    }

    /**
     * 从相册中选取
     */
    @Override
    public void clickAlbum() {
        popupPhotoWindow.dismiss();
        // The context is cast to Activity, so this presenter must be built with an Activity
        // context.
        CameraUtil.getInstance().goAlbumViewActivity((Activity) mContext);

    }

    @Override
    public void uploadImage(String imgAbsolutePath) {

        if (NetWorkUtil.isAvailable(mContext)) {
            // The image is first compressed into a cache path, and only a compressed file that
            // exists is uploaded; without network the view shows its network error instead.
            String cachePath = Utils.compressionImage(mContext, imgAbsolutePath);
            File file = new File(cachePath);
            if (file.exists()) {
                mModel.uploadImage(file);
            } else {
                ToastUtil.showMessage(R.string.file_exits);
            }
        } else {
            mView.showNetError();
        }
    }

    @Override
    public void save() {
        // Calls the page's HTMLFUN_save function with an empty argument object.
        JSONObject argObj = new JSONObject();
        try {
            JsCallback.newInstance(mView.getWebView(), null, "HTMLFUN_save").call(true, argObj, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
