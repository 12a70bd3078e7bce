/*
 * Lets the user pick two certificate photos, uploads each one as it is picked, and submits both. A
 * tap on either slot records the slot in clickType and opens a popup offering camera or album. The
 * result arrives in onActivityResult, is compressed and uploaded by the presenter, and the
 * presenter's showPic puts the returned URL into that slot. Sample images and hint text come from
 * the launching intent, and the commit button passes the current pair of URLs to the presenter.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.utils.HybridUtil;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.popupwindow.PhotoPopWindow;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.IndentityImageContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.IndentityImagePresenter;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.Utils;

/**
 * @Function : 上传证件照界面
 */

@Router("certificate")
public class IndentityImageActivity extends BaseActivity implements View.OnClickListener,IndentityImageContract.view{
    /**
     * 1 or 2 for the slot whose popup opened last; while it is 0, showPic ignores results.
     */
    private int clickType = 0;
    private Bundle bundle;
    private int mScreentWidth;
    /**
     * firstImage and secondImage hold uploaded URLs, or null while a slot is empty or cleared.
     */
    private String firstImage;
    private String authText = "";
    private String secondImage;
    private String frontPageUrl = "";
    private String backPageUrl = "";
    private ImageView ivDis1;
    private ImageView ivDis2;
    private ImageView ivIcon1;
    private ImageView ivIcon2;
    private ImageView ivDelete1;
    private ImageView ivDelete2;
    private TextView tvAddPhoto;
    private Button btnCommitDocPic;
    private LinearLayout llImageAdd;
    private LinearLayout llImageDis;
    private LinearLayout.LayoutParams layoutParams;
    private PhotoPopWindow photoWindow;
    private IndentityImageContract.presenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.indentity_image_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.Certificate);
        titleBar.setNavLeftVisibility(true);
    }

    @Override
    protected void initView() {
        mScreentWidth = ScreenUtils.getScreenWidth(this);
        llImageAdd = (LinearLayout) findViewById(R.id.llImageAdd);
        tvAddPhoto = (TextView) findViewById(R.id.tvAddPhoto);
        // Integer math left to right: a 1080 px wide screen gives 1080*10/25 = 432, then 432*10/15
        // = 288 px, about 4/15 of the width. Both rows share this params object.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mScreentWidth * 10 / 25 * 10 / 15);
        llImageAdd.setLayoutParams(layoutParams);
        ivIcon1 = (ImageView) findViewById(R.id.ivIcon1);
        ivIcon1.setOnClickListener(this);
        // Nothing is chosen yet, so the placeholder drawable fills the slot.
        ImageLoaderHelper.displayImage(firstImage, ivIcon1, R.drawable.icon_user_addpic);
        ivDelete1 = (ImageView) findViewById(R.id.ivDelete1);
        ivDelete1.setOnClickListener(this);
        ivIcon2 = (ImageView) findViewById(R.id.ivIcon2);
        ivIcon2.setOnClickListener(this);
        ImageLoaderHelper.displayImage(secondImage, ivIcon2, R.drawable.icon_user_addpic);
        ivDelete2 = (ImageView) findViewById(R.id.ivDelete2);
        ivDelete2.setOnClickListener(this);

        llImageDis = (LinearLayout) findViewById(R.id.llImageDis);
        llImageDis.setLayoutParams(layoutParams);
        ivDis1 = (ImageView) findViewById(R.id.ivDis1);
        ivDis2 = (ImageView) findViewById(R.id.ivDis2);
        ivDis1.setBackgroundResource(R.drawable.icon_user_addpic_1);
        ivDis2.setBackgroundResource(R.drawable.icon_user_addpic_2);
        //提交照片
        btnCommitDocPic = (Button) findViewById(R.id.btnCommitDocPic);
        btnCommitDocPic.setOnClickListener(this);
        photoWindow = new PhotoPopWindow(this,this);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null){
            // Bundle.getString returns null for a missing key, which replaces the empty-string
            // defaults.
            authText = bundle.getString("authText");
            tvAddPhoto.setText(authText);
            frontPageUrl = bundle.getString("frontPageUrl");
            backPageUrl = bundle.getString("backPageUrl");
        }
        presenter = new IndentityImagePresenter(this,this,new DataManager(this));
        presenter.start();
        // Shown after the extras are read, so the launcher's sample URLs are used, with local
        // drawables as placeholders.
        ImageLoaderHelper.displayImage(frontPageUrl, ivDis1, R.drawable.icon_user_addpic_1);
        ImageLoaderHelper.displayImage(backPageUrl, ivDis2, R.drawable.icon_user_addpic_2);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void navLeftOnclick(View v) {
        // Back in the title bar closes the screen without submitting.
        super.navLeftOnclick(v);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.ivIcon1:
                clickType = 1;
                photoWindow.show();
                break;
            // Clearing puts back the placeholder, drops the slot's URL and hides its delete icon.
            case R.id.ivDelete1:
                ivIcon1.setImageResource(R.drawable.icon_user_addpic);
                firstImage = null;
                ivDelete1.setVisibility(View.INVISIBLE);
                break;
            case R.id.ivIcon2:
                clickType = 2;
                photoWindow.show();
                break;
            case R.id.ivDelete2:
                ivIcon2.setImageResource(R.drawable.icon_user_addpic);
                secondImage = null;
                ivDelete2.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnCommitDocPic:
                // An argument is null when its slot was never filled or was cleared.
                presenter.saveDocPic(firstImage, secondImage);
                break;
            case R.id.ll_tacke_picture:
                photoWindow.dismiss();
                // The camera option goes through the permission request first; the album option
                // below opens the album directly.
                HybridUtil.applyCameraAndFilePermissions(this);
                break;
            case R.id.ll_tacke_photo:
                photoWindow.dismiss();
                CameraUtil.getInstance().goAlbumViewActivity(this);
                break;
        }
    }

    @Override
    public void showPic(String url) {
        // The slot is the one recorded in clickType when its popup last opened.
        switch (clickType){
            case 1:
                firstImage = url;
                ImageLoaderHelper.displayImage(url, ivIcon1, R.drawable.icon_user_addpic);
                ivDelete1.setVisibility(View.VISIBLE);
                break;
            case 2:
                secondImage = url;
                ImageLoaderHelper.displayImage(url, ivIcon2, R.drawable.icon_user_addpic);
                ivDelete2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setPresenter(IndentityImageContract.presenter presenter) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Code 10023 reads the image from the output URI held by
        // CameraUtil; 10024 reads it from the returned intent, which is checked for null.
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {
                case 10023://拍照
                    path = CameraUtil.getSelectPicPath(this, CameraUtil.getInstance().getOutImageUri());
                    uploadPic(path);
                    break;
                case 10024://相册
                    if (data != null) {
                        path = CameraUtil.getSelectPicPath(this, data.getData());
                        uploadPic(path);
                    }
                    break;
            }
        }
    }

    /**
     * A null path is skipped; otherwise the image is compressed before upload.
     */
    private void uploadPic(String path) {
        if (path != null){
            presenter.uploadPic(Utils.compressionImage(this, path));
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
