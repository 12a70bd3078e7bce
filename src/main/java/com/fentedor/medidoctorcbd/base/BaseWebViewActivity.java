/*
 * Base for swipe-back screens that host a MyWebView. onCreate registers the activity, creates a
 * PopupPhotoWindow and a CameraHelper bound to it, and tints the system bars. webView is never
 * assigned here, so subclasses set it, and every hook below checks it for null. Pause and resume
 * forward to Umeng page tracking and to the WebView. The back key walks WebView history before
 * closing, and onDestroy detaches and destroys the WebView.
 */
package com.fentedor.medidoctorcbd.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.config.AppActivityManager;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.medidoctorcbd.old.webView.MyWebView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseWebViewActivity extends SwipeBackActivity implements View.OnClickListener {

    public MyWebView webView;
    protected CameraHelper jsBridge;
    protected PopupPhotoWindow webChromeHandler;
    /**
     * Holds a single-Uri chooser callback; the array field below holds one for multiple Uris.
     * Nothing in this class sets or invokes either.
     */
    protected ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    protected SystemBarTintManager tintManager;
    protected final String tag = getClass().getSimpleName();
    protected HashMap<String,String> params;

    public BaseWebViewActivity(){
        params=new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removeActivity calls in finish() and onDestroy().
        AppActivityManager.getInstance().addActivity(this);
        webChromeHandler=new PopupPhotoWindow(this,this);
        jsBridge=new CameraHelper(this);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(ContextCompat.getColor(this,R.color.bg_title));
    }

    /**
     * 初始化ui
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    public void openActivity(Class<?> cls, Bundle bundle){
        Intent i=new Intent();
        i.setClass(this,cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(bundle!=null){
            i.putExtras(bundle);
        }
        startActivity(i);
        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
    }

    /**
     * The dialog is not cancelable, so it ends only through an item, handled by
     * ImageChooseListener, or through the negative button, handled by CancelClickListener.
     */
    public void showImageChooser(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(false);
        String[] buttons={
                "照相机",
                "相册"
        };
        builder.setItems(new String[]{"拍照上传", "选择图片"}, new ImageChooseListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume makes the matching MobclickAgent calls with the same tag and activity, so keep the two in
        // step.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        if(webView!=null){
            // Lets the WebView pause what it can while the screen is hidden; onResume undoes it.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        if(webView!=null){
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
        // ShareSDK is stopped for this context each time this screen is destroyed.
        ShareSDK.stopSDK(this);
        if(webView!=null){
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back with a WebView present: if there is history, go back one page and consume the
        // key. Otherwise close with the exit animation, and then the default handling still runs.
        // Other keys, or no WebView, go straight to super.
        if(keyCode==KeyEvent.KEYCODE_BACK&&webView!=null){
            if(webView.canGoBack()){
                webView.goBack();
                return true;
            }else{
                closeWithAnimation();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        AppActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 结束页面
     */
    public void close() {
        this.finish();
    }

    /**
     * 结束页面---带退场动画
     */
    protected void closeWithAnimation(){
        this.finish();
        // Set immediately after finish() so the exit animation applies to this close.
        this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

}
