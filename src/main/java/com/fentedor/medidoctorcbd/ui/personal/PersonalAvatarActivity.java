/*
 * Shows the user's avatar in a zoomable view and lets them replace it with a picture from the
 * camera or album. The current image URL arrives as the "url" extra, and the "more" title button
 * opens a photo popup whose buttons call back into onClick. Camera and album results go to a crop
 * step; the crop result's "path" extra is compressed and posted as a multipart upload. On success
 * the new URL is saved under "MemberUrl", displayed, and reported to the caller with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.utils.HybridUtil;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.gallery.zoomview.PhotoView;

import java.io.File;

/**
 * 描述：头像
 */
@Router("personal Avatar")
public class PersonalAvatarActivity extends BaseSwileBackActivity {

    private String portraitUrl;
    private PhotoView photoView;
    private PopupPhotoWindow photoWindow;
    private Bundle bundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.personal_avatar_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.avatar);
        // R.id.finish serves as the id of the "more" button, which onClick maps to opening the
        // photo popup.
        titleBar.setNavRightText(R.string.more_msg,R.id.finish,this);
    }

    @Override
    protected void initView() {
        photoView = (PhotoView) findViewById(R.id.ivPortrait);
        // Passing this as the listener sends the popup's camera and album clicks to onClick.
        photoWindow = new PopupPhotoWindow(this,this);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        // Without extras, portraitUrl stays null and is passed to displayImage as it is.
        if (bundle != null){
            portraitUrl = bundle.getString("url");
        }
        ImageLoaderHelper.displayImage(portraitUrl, photoView, R.drawable.bg_banner);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.finish://更多按钮
                photoWindow.show();
                break;
            case R.id.btnCamera://相机
                photoWindow.dismiss();
                // The camera option goes through HybridUtil's permission request rather than
                // opening the camera here.
                HybridUtil.applyCameraAndFilePermissions(this);
                break;
            case R.id.btnAlbum://相册
                photoWindow.dismiss();
                CameraUtil.getInstance().goAlbumViewActivity(this);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip all three branches, while super.onActivityResult runs
        // in every case.
        if (resultCode == RESULT_OK) {
            /**------------设置头像--------------*/
            switch (requestCode) {
                case 10023://相机回调
                    // The camera's picture is read from the output URI held by the CameraUtil
                    // singleton, which must be non-null for cropping to start.
                    if (CameraUtil.getInstance().getOutImageUri() != null)
                        Utils.cropImage(this, CameraUtil.getInstance().getOutImageUri());
                    break;
                case 10024://相册回调
                    if (data != null && data.getData() != null)
                        Utils.cropImage(this, data.getData());
                    break;
                // The cropped image's file path arrives in the "path" extra; a missing intent or
                // missing extras means no upload.
                case 6709://裁剪回调
                    if (data != null) {
                        // This local bundle shadows the field of the same name.
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String path = bundle.getString("path");
                            uploadPortrait(path);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     *
     * @param path
     */
    private void uploadPortrait(String path) {
        if (path != null) {
            // The compressed copy is uploaded, not the cropped file; if that copy does not exist,
            // only a toast is shown.
            File file = new File(Utils.compressionImage(this, path));
            if (!file.exists()) ToastUtil.showMessage(R.string.file_exits);
            else {
                // The request carries the file suffix, a type label and the file itself.
                RequestParams params = new RequestParams();
                params.put("suffix", "jpg");//文件后缀名称
                params.put("type", "头像");//文件类型
                params.put("file", file);
                HttpUtil.getInstance().httPost(Urls.UPLOAD_IMAGE_PORTRAIT, params, new ParseCallBack<String>() {
                            @Override
                            public void onBefore(int id) {
                                super.onBefore(id);
                                // The loading overlay covers the whole request: it is shown in
                                // onBefore and hidden in onAfter.
                                showLoadView();
                            }

                            @Override
                            public void onSuccess(String response, ResponseCode responseCode, int id) {
                                String url = JsonUtils.getUploadFile(response);
                                // Saves the new URL under "MemberUrl" and sets RESULT_OK, but the
                                // activity stays open.
                                SharedPrefUtils.saveTempData(PersonalAvatarActivity.this, "MemberUrl", url);
                                ImageLoaderHelper.displayImage(url, photoView, R.drawable.bg_banner);
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onFailure(ResponseCode responseCode, int id) {
                                // On failure the old image stays in view and setResult is not
                                // called.
                                ToastUtil.showMessage(R.string.uploa_failure);
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                hideLoadView();
                            }
                        }
                        , "upload_personal_portrait_activity", 37);
            }
        }
    }
}
