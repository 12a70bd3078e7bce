/*
 * Shows the current avatar in a pager and lets the user replace it with a gallery image or a
 * camera photo. The change button checks the camera permission first, then opens a photo popup
 * whose album and camera buttons are handled in onClick. Picked or captured images go to
 * CropImageActivity under request 1007, and the cropped file's path is uploaded over HTTP.
 * onResponse swaps the pager's single URL and passes it to the presenter. Leaving by the title
 * back button or the back key sets RESULT_OK.
 */
package com.fentedor.medidoctorcbd.activity;


import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.widget.view.ScrollViewPager;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.adapter.ImageBrowserAdapter;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.maxim.util.CameraUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像页面
 */
public class AvatarActivity extends BaseSwileBackActivity implements RequestCallback {
    //<editor-fold desc="field">
    private ImageButton backButton;
    private Button uploadButton;
    private TextView titleView;
    private ScrollViewPager viewPager;
    private ImageBrowserAdapter avatarAdapter;
    private Bundle extras;
    private String url;
    /**
     * Backs the pager adapter; after an upload it is cleared and refilled in place rather than
     * replaced.
     */
    private List<String> avatarUrls = new ArrayList<>();
    //头像选择的助手类
    private PopupPhotoWindow avatarPresenter;
    private CameraHelper photoPicker;
    //权限
    private final String[] cameraPermissions = {Manifest.permission.CAMERA};
    //network
    private int uploadRequestId;
    //</editor-fold>

    //<editor-fold desc="life">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        viewPager = (ScrollViewPager) findViewById(R.id.vp_avatar_container);
        // Its album and camera buttons, btnAlbum and btnCamera, are handled in onClick below.
        avatarPresenter = new PopupPhotoWindow(this,this);
        photoPicker = new CameraHelper(this);
        //获取参数
        extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            // An empty url still adds a "" entry so the pager has one page; with no extras at all
            // the list stays empty.
            if (!StringUtils.isEmpty(url)) {
                avatarUrls.add(url);
            } else {
                avatarUrls.add("");
            }
        }
        avatarAdapter = new ImageBrowserAdapter(this, avatarUrls);
        viewPager.setAdapter(avatarAdapter);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_avatar);
        backButton = (ImageButton) findViewById(R.id.ib_bar_back);
        backButton.setOnClickListener(this);
        uploadButton = (Button) findViewById(R.id.ib_bar_right);
        uploadButton.setOnClickListener(this);
        uploadButton.setText(R.string.str_change_avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_bar_back:
                setResult(Activity.RESULT_OK);
                closeWithAnimation();
                break;
            case R.id.ib_bar_right:
                //如果没有权限，则请求权限，否则直接打开选择图片弹窗
                if (helper.lacksPermissions(cameraPermissions)) {
                    requestCameraPermission();
                }else{
                    avatarPresenter.show();
                }
                break;
            case R.id.btnAlbum:
                avatarPresenter.dismiss();
                photoPicker.openGallery(this);
                break;
            case R.id.btnCamera:
                avatarPresenter.dismiss();
                photoPicker.openCamera(this);
                break;
        }
    }
    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        PermissionActivity.startForResult(this, 0, cameraPermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK runs the photo steps; for request 0, result code 1 shows the settings
        // dialog, and any other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    extras = new Bundle();
                    // Request 1006 ignores the returned intent and reads the fixed temporary photo
                    // file in the image directory.
                    File file = new File(AppPaths.IMAGE_DIR, CameraHelper.TEMP_PHOTO_NAME);
                    extras.putString("path", file.getAbsolutePath());
                    openActivityForResult(CropImageActivity.class, extras, 1007);
                    break;
                case 1005:
                    if (data != null) {
                        Uri uri = data.getData();
                        extras = new Bundle();
                        String path;
                        // A URI with an authority is resolved through CameraUtil; one without an
                        // authority uses its path directly.
                        if (!StringUtils.isEmpty(uri.getAuthority())) {
                            path = CameraUtil.getSelectPicPath(this, uri);
                        } else {
                            path = uri.getPath();
                        }
                        MaxLog.d(path);
                        extras.putString("path", path);
                        // Both branches send the image to cropping, whose result comes back as
                        // request 1007.
                        openActivityForResult(CropImageActivity.class, extras, 1007);
                    }
                    break;
                case 1007:
                    if (data != null) {
                        // The cropped image's file path arrives in the "path" extra.
                        String path = data.getStringExtra("path");
                        uploadAvatar(path);
                    }
                    break;
            }
        }else if (requestCode==0&&resultCode==1){
            showPermissionDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 没有权限对话框
     */
    private void showPermissionDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.permission_info);
        builder.setCanceledOnTouchOutside(true);
        builder.setPositiveButton(R.string.str_go_setting, new CameraPermissionDialogListener(this));
        builder.show();
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String path) {
        StringBuilder uploadUrl = new StringBuilder();
        uploadUrl.append("https://api.clinic.example").append("/upload/imgPortrait/");
        RequestParams uploadParams = new RequestParams();
        uploadParams.put("suffix", "jpg");
        uploadParams.put("type", "头像");
        File file = new File(path);
        // The upload's result arrives in onResponse under uploadRequestId.
        uploadRequestId = HttpManager.getInstance().upload(this, file, uploadParams, uploadUrl.toString(), true, this);
    }

    @Override
    public void onResponse(boolean isSuccess, String response, int requestId) {
        // Failures and responses to other requests are ignored without any message.
        if (isSuccess && requestId == uploadRequestId) {
            String url = JsonUtils.getUploadRecording(response);
            // An empty parsed URL leaves the current avatar shown.
            if (!StringUtils.isEmpty(url)) {
                //更新头像列表
                avatarUrls.clear();
                avatarUrls.add(url);
                //更新头像
                presenter.updateAvatar(url);
                // The adapter is told about the change after the list is refilled, so the pager
                // shows the new image.
                avatarAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the event's own key code, then sets RESULT_OK and consumes the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            closeWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    //</editor-fold>
}
