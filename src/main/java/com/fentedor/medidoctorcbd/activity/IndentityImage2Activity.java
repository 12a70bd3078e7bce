/*
 * Lets a doctor upload the front and back of a certificate and submit both image urls as step 2 of
 * certification. Tapping either image records the side in mImageIndex and opens the photo popup.
 * The album or camera result is compressed, checked against a 2 MB limit and uploaded, and the
 * upload reply is routed to that side by mImageIndex. Clear buttons drop a side's url, and
 * submitCertificate posts whatever urls are held, moving on to the certificate screen when the
 * server accepts.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.ui.login.CertificateAvtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.maxim.util.CameraUtil;

import java.io.File;

public class IndentityImage2Activity extends BaseActivity implements RequestCallback {
    private TextView mTitleText;
    private Button mActionButton;
    private ImageView mFrontImage, mBackImage, mFrontSampleImage, mBackSampleImage;
    private ImageView mClearFrontButton, mClearBackButton;
    private LinearLayout.LayoutParams frontLayoutParams, backLayoutParams;
    private LinearLayout mBackLayout, mFrontLayout;
    private Button mConfirmButton;
    private ImageLoader mImageLoader;
    private int mScreenWidth;
    /**
     * Server urls returned by uploads, not local files. Each is null until its side is uploaded
     * and again after it is cleared.
     */
    private String mFrontImagePath, mBackImagePath;
    private int mUploadPhotoRequestId;
    private int mSubmitRequestId;
    private ImageButton mBackButton;
    PopupPhotoWindow mAvatarPresenter;
    private CameraHelper mImageHelper;
    int mPosition;
    /**
     * 0 before any tap, 1 for the front, 2 for the back. It stays set until the next tap, so a
     * pending upload lands on the side tapped last.
     */
    private int mImageIndex = 0;
    private AdapterView.OnItemClickListener itemClickListener = new IdentityImageItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968628);
        initView();
    }

    @Override
    protected void initView() {
        // The screen width must be read before the layout heights below are computed from it.
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        mImageLoader = new ImageLoader(this, 2130903117);
        initData();
        mAvatarPresenter = new PopupPhotoWindow(this, this);
        mImageHelper = new CameraHelper(this);
        mFrontLayout = (LinearLayout) findViewById(R.id.frontLayout);
        mFrontImage = (ImageView) findViewById(R.id.frontImage);
        mBackImage = (ImageView) findViewById(R.id.backImage);
        mFrontImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        // height derived from the screen width
        frontLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mScreenWidth * 10 / 25 * 10 / 15);
        mFrontLayout.setLayoutParams(frontLayoutParams);
        mBackLayout = (LinearLayout) findViewById(R.id.backLayout);
        mFrontSampleImage = (ImageView) findViewById(R.id.frontSampleImage);
        mBackSampleImage = (ImageView) findViewById(R.id.backSampleImage);
        mFrontSampleImage.setBackgroundResource(2130903125);
        mBackSampleImage.setBackgroundResource(2130903126);
        // The back frame uses the same height as the front, so both sides match.
        backLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mScreenWidth * 10 / 25 * 10 / 15);
        mBackLayout.setLayoutParams(backLayoutParams);
        mConfirmButton = (Button) findViewById(R.id.confirmButton);
        mConfirmButton.setOnClickListener(this);
        mClearFrontButton = (ImageView) findViewById(R.id.clearFrontButton);
        mClearBackButton = (ImageView) findViewById(R.id.clearBackButton);
        mClearFrontButton.setOnClickListener(this);
        mClearBackButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleText = (TextView) findViewById(R.id.activityName);
        mTitleText.setText(2131099670);
        mBackButton = (ImageButton) findViewById(R.id.backButton);
        mBackButton.setOnClickListener(this);
        mActionButton = (Button) findViewById(R.id.actionButton);
        // The action button is hidden, though its text and listener are still set.
        mActionButton.setVisibility(View.GONE);
        mActionButton.setText(2131100106);
        mActionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                closeWithAnimation();
                break;
            case R.id.confirmButton:
                submitCertificate();
                break;
            // Album and camera buttons come from the photo popup, which was built with this
            // activity as its listener.
            case R.id.btnAlbum: {
                mAvatarPresenter.dismiss();
                mImageHelper.openGallery(this);
            }
            break;
            case R.id.btnCamera: {
                mAvatarPresenter.dismiss();
                mImageHelper.openCamera(this);
            }
            break;
            case R.id.frontImage:
                mImageIndex = 1;
                mAvatarPresenter.show();
                break;
            case R.id.backImage:
                mImageIndex = 2;
                mAvatarPresenter.show();
                break;
            case R.id.clearFrontButton:
                // Clearing restores the placeholder image and nulls the url, so a later submit
                // sends that side as null.
                mFrontImage.setImageResource(2130903124);
                mFrontImagePath = null;
                mClearFrontButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.clearBackButton:
                mBackImage.setImageResource(2130903124);
                mBackImagePath = null;
                mClearBackButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and super is called after handling in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006: {
                    File path = new File(AppPaths.IMAGE_DIR, CameraHelper.TEMP_PHOTO_NAME);
                    String imagePath = Utils.compressionImage(this, path.getAbsolutePath());
                    if (imagePath != null) {
                        // 2097152 bytes is 2 * 1024 * 1024, the 2 MB limit named in the toast.
                        // Larger files are not uploaded, and a null compression result is skipped
                        // without a message.
                        if (new File(imagePath).length() > 2097152L) {
                            ToastUtil.showMessage("图片大小超过2M,请重新上传");
                        } else {
                            uploadImage(imagePath);
                        }
                    }
                    break;
                }
                case 1005: {
                    Uri uri = data.getData();
                    String path = "";
                    // A URI with an authority is resolved to a file path through CameraUtil; one
                    // without is used by its raw path.
                    if (!StringUtils.isEmpty(uri.getAuthority())) {
                        path = CameraUtil.getSelectPicPath(this, uri);
                    } else {
                        path = uri.getPath();
                    }
                    MaxLog.d(path);
                    String imagePath = Utils.compressionImage(this, path);
                    if (imagePath != null) {
                        File file = new File(imagePath);
                        if (file.length() > 2097152L) {
                            ToastUtil.showMessage("图片大小超过2M,请重新上传");
                        } else {
                            uploadImage(imagePath);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImage(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://m2.clinicapp.example").append("/upload/img/");
        String url = sb.toString();
        RequestParams params = new RequestParams();
        params.put("suffix", "jpg");
        params.put("type", "身份认证");
        File file = new File(path);
        // The id is kept so onResponse can tell this reply apart from the submit reply.
        mUploadPhotoRequestId = HttpManager.getInstance().upload(this, file, params, url, true, this);
    }

    /**
     * Posts both held urls, either of which may be null, with step "2".
     */
    private void submitCertificate() {
        RequestParams params = new RequestParams();
        params.put("firstImage", mFrontImagePath);
        params.put("secondImage", mBackImagePath);
        params.put("step", "2");
        StringBuilder sb = new StringBuilder();
        sb.append("http://m2.clinicapp.example").append("/doctor/doctorCertificate/");
        String url = sb.toString();
        mSubmitRequestId = HttpManager.getInstance().post(this, url, params, 2131100013, this);
    }

    @Override
    public void onResponse(boolean isSucess, String string, int flag) {
        if (isSucess) {
            if (flag == mUploadPhotoRequestId) {
                String path = JsonUtils.getUploadRecording(string);
                // The url goes to the side recorded in mImageIndex; with index 0 it is dropped.
                switch (mImageIndex) {
                    case 1:
                        mFrontImagePath = path;
                        mImageLoader.displayImage(mFrontImagePath, mFrontImage);
                        mClearFrontButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mBackImagePath = path;
                        mImageLoader.displayImage(mBackImagePath, mBackImage);
                        mClearBackButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // On a successful submit the certificate screen opens and this one closes.
            if (flag == mSubmitRequestId) {
                openActivity(CertificateAvtivity.class);
                finish();
            }
        } else {
            // Any failed request shows the server's error message as a toast.
            ToastUtil.showMessage(JsonParser.getErrorMessage(string));
        }
    }

    @Override
    protected void onPause() {
        // Ends analytics page timing, paired with the start in onResume.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(this.tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(this.tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the animation and is consumed; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
