/*
 * Loads an H5 page from the url extra and gives it camera and file-picking support. A
 * CameraJsBridge is exposed to scripts as control and a FileChooserChromeClient handles file
 * inputs, while onActivityResult hands the chosen or captured files back to whichever upload
 * callback is pending. applyWebParams takes a JSON string of page settings that sets the title and
 * an optional submit button, and the stored submit function also decides how back presses behave.
 * The activity stays registered on the event bus from initView until onDestroy and finishes when a
 * CloseReferralH5Evevt asks for a refresh.
 */
package com.fentedor.medidoctorcbd.activity.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.PermissionActivity;
import com.fentedor.medidoctorcbd.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.bean.CloseReferralH5Evevt;
import com.fentedor.medidoctorcbd.bean.WebParams;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.util.BusProvider;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.utils.PermissionsCheckerUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.old.webView.MyWebView;
import com.squareup.otto.Subscribe;

import java.io.File;

public class WebViewCameraActivity extends BaseWebViewActivity implements View.OnClickListener {

    protected PermissionsCheckerUtils permissionChecker;
    // H5界面url
    private String url;
    // 返回按钮
    private ImageButton backButton;
    // 标题
    private TextView titleView;
    // 提交按钮
    private Button submitButton;
    // 标题
    private String title;
    // 提交按钮调的Js声明的函数名
    private String submitFunction;
    // 提交按钮的名称
    private String submitName;

    private Bundle extras;
    // 摄像机 和 读写权限
    private final String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_camera);
        initView();
    }

    @Override
    protected void initView() {
        // initData runs first because applyWebParams and the back handling use the views it binds.
        initData();
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the bus
        // stops delivering events to a destroyed activity.
        BusProvider.getInstance().register(this);
        // 获取参数
        extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
        }

        permissionChecker = new PermissionsCheckerUtils(this);
        jsBridge = new CameraHelper(this);

        // 动态加载权限
        if (permissionChecker.lacksPermissions(requiredPermissions)) requestPermissions();
        initWebView();
    }

    @Override
    protected void initData() {
        backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.button_close);
        submitButton.setOnClickListener(this);
        // Hidden until applyWebParams receives a non-empty submit name.
        submitButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.text_view_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                handleBackPress();
                break;
            case R.id.button_close:
                // Runs the page function whose name applyWebParams stored; for example, a
                // submitFunction of save executes javascript:save().
                webView.loadUrl("javascript:" + submitFunction + "()");
                break;
        }
    }

    // 申请权限
    private void requestPermissions() {
        PermissionActivity.startForResult(this, 0, requiredPermissions);
    }

    // 初始化webView
    private void initWebView() {
        webView = (MyWebView) findViewById(R.id.my_web_view);
        webView.addJavascriptInterface(new CameraJsBridge(this), "control");
        setupChromeClient();
        webView.loadUrl(url);
    }

    // 设置对应title和提交按钮
    final void applyWebParams(String args) {
        // A null parse result leaves the title, submit settings and button untouched; otherwise
        // every field is overwritten, so a later call without submitName hides the button again.
        WebParams webParams = JsonUtil.parseObject(args, WebParams.class);
        if (webParams != null) {
            title = webParams.getTitle();
            submitFunction = webParams.getSubmitFunction();
            submitName = webParams.getSubmitName();

            titleView.setText(title);
            if (StringUtil.isEmpty(submitName)) {
                submitButton.setVisibility(View.GONE);
                submitButton.setText("");
            } else {
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText(submitName);
            }
        }
    }

    // 处理返回事件
    private void handleBackPress() {

        // 页面未声明提交函数时直接关闭
        if (StringUtil.isEmpty(submitFunction)) {
            closeWithAnimation();
        } else {
            if (webView.canGoBack()) webView.goBack();
            else closeWithAnimation();
        }

    }

    // 设置ChromeClient
    private void setupChromeClient() {
        webView.setWebChromeClient(new FileChooserChromeClient(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request codes 1005 and 1006 are used, and only while an upload callback
        // is waiting.
        if ((requestCode == 1005 || requestCode == 1006) && (null != uploadMessage || null != uploadMessageAboveL)) {

            // result is null for a non-OK result or a missing intent, and it is used only on the
            // single-Uri callback path.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (resultCode != RESULT_OK) {
                // 用户取消选择或拍照
                if (null != uploadMessageAboveL) uploadMessageAboveL.onReceiveValue(null);
                if (null != uploadMessage) uploadMessage.onReceiveValue(null);
                uploadMessageAboveL = null;
                uploadMessage = null;

            } else if (null != uploadMessageAboveL) {
                // API >= 21
                handleFileResultLollipop(requestCode, data);

            } else if (null != uploadMessage) {
                // API < 21
                handleFileResult(requestCode, result);

            }
        }
    }


    // API < 21
    private void handleFileResult(int requestCode, Uri result) {
        // 处理图片文件
        if (requestCode == 1006) {
            // For code 1006 the file is always the fixed temp photo in AppPaths.IMAGE_DIR,
            // whatever the intent carried.
            result = Uri.fromFile(new File(AppPaths.IMAGE_DIR, CameraHelper.TEMP_PHOTO_NAME));
        }
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResultLollipop(int requestCode, Intent data) {
        // API >= 21
        Uri[] results = null;

        // Code 1006 likewise yields a one-element array holding the temp photo, and the intent is
        // not read.
        if (requestCode == 1006) results = new Uri[]{Uri.fromFile(new File(AppPaths.IMAGE_DIR, CameraHelper.TEMP_PHOTO_NAME))};

        else {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Each ClipData item becomes one entry, so three picked items give an array of
                // length three.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }

                // A non-null data string replaces any clip data array, so an intent carrying both
                // yields a single Uri parsed from the data string.
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};

            }
        }

        // results stays null when the intent is missing or carries neither clip data nor a data
        // string, and it is delivered as null.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    @Subscribe
    public void isCloseActivtiy(CloseReferralH5Evevt closeReferralH5Evevt) {
        // Events without the refresh flag are ignored, so only a refreshing close ends this screen
        // and marks both fragments for refresh.
        if (null != closeReferralH5Evevt && closeReferralH5Evevt.isMeedRefresh()) {
            // 首页需要刷新
            HomeFragment.needRefresh = true;
            RoomFragment.needRefresh = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed here and sent through the same handler as the on-screen
        // back button; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }
}
