/*
 * Lets a doctor pick identity-document photos from the camera or gallery, upload each one, and
 * then submit the uploaded image URLs for certification. A tap on the upload grid records the
 * tapped position and opens a camera/album popup. The chosen picture comes back through
 * onActivityResult, where it is compressed and uploaded. Once the server returns the image URL,
 * onResult patches photoList at the recorded position. The submit button posts the first two
 * uploaded URLs, and a successful submission shows a dialog whose button opens the login screen.
 * Both network calls report to onResult, which tells them apart by the ids HttpManager returned.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.CertificateAdapter;
import com.fentedor.medidoctorcbd.adapter.ImageAdapter;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.bean.Indentity;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.popup.AvatarPresenter;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.ImageCompressor;
import com.fentedor.medidoctorcbd.util.LogUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.util.UriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IndentityImageActivity extends BaseActivity implements RequestCallback {

    private TextView titleView;
    private ImageButton backButton;
    private Button submitButton;
    private GridView photoGrid;
    private GridView sampleGrid;
    private ImageAdapter photoAdapter;
    private CertificateAdapter sampleAdapter;
    /**
     * Cells of the upload grid, handed to photoAdapter; every edit is followed by
     * notifyDataSetChanged. When an upload completes for a type-1 cell, a new photo is inserted
     * before the last cell; a type-2 cell holds an uploaded URL and is replaced in place.
     */
    private List<Indentity> photoList = new ArrayList<>();
    private List<Indentity> sampleList = new ArrayList<>();
    /**
     * Scratch reference reused while building list entries; it holds whichever Indentity was
     * created last.
     */
    private Indentity item;
    AvatarPresenter imagePopup;
    private CameraHelper imageChooser;
    /**
     * Id of the latest upload request; onResult compares against it, so a result carrying an older
     * upload's id no longer matches once another upload has started.
     */
    private int uploadRequestId;
    /**
     * Grid position tapped last; it must still point at the same cell when the upload result
     * arrives, because onResult decides between insert and replace from it.
     */
    int selectedIndex;
    private int submitRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indentity);
        init();
    }

    @Override
    protected void init() {
        initTitle();
        imagePopup = new AvatarPresenter(this, this);
        imageChooser = new CameraHelper(this);
        initSampleGrid();
        initPhotoGrid();
    }

    @Override
    protected void initTitle() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.new_doctor_rule);
        // 返回按钮
        backButton = (ImageButton) findViewById(R.id.title_back_button);
        backButton.setOnClickListener(this);
        // 提交按钮
        submitButton = (Button) findViewById(R.id.title_right_button);
        submitButton.setText(R.string.manager_submit);
        submitButton.setOnClickListener(this);
    }

    private void initSampleGrid() {
        sampleList.clear();
        // Two fixed sample pages shown for reference only; the sample grid gets no click listener.
        item = new Indentity();
        item.title = "第一页样张";
        item.imageId = R.drawable.indentity_sample_1;
        this.sampleList.add(item);
        item = new Indentity();
        item.title = "第二页样张";
        item.imageId = R.drawable.indentity_sample_2;
        this.sampleList.add(item);
        // 样张
        sampleGrid = (GridView) findViewById(R.id.indentity_sample_grid);
        sampleAdapter = new CertificateAdapter(this, 1);
        sampleAdapter.setData(this.sampleList);
        sampleGrid.setAdapter(sampleAdapter);
    }

    private void initPhotoGrid() {
        photoList.clear();
        // The grid starts with one type-1 entry, the only cell the user can tap at first.
        item = new Indentity();
        item.type = 1;
        this.photoList.add(item);
        // 上传
        photoGrid = (GridView) findViewById(R.id.indentity_upload_grid);
        photoAdapter = new ImageAdapter(this);
        photoAdapter.setData(this.photoList);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        photoGrid.setOnItemClickListener(this.itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the position is stored here; the change to photoList waits for the upload
            // result in onResult.
            selectedIndex = position;
            imagePopup.show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_button: // 返回
                closeWithAnimation();
                break;
            case R.id.title_right_button: // 提交
                submitCertificate();
                break;
            // The popup's camera and album buttons arrive in this same onClick; the popup is
            // dismissed before CameraHelper launches the picker.
            case R.id.imagePopupCamera: // 拍照
                imagePopup.dismiss();
                imageChooser.openCamera(this);
                break;
            case R.id.imagePopupAlbum: // 图库
                imagePopup.dismiss();
                imageChooser.openAlbum(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick skips the upload; super.onActivityResult is still called in
        // every case.
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            switch (requestCode) {
                // 1005 and 1006 are the request codes handled here, for album and camera results;
                // any other code is ignored.
                case 1005: // 图库
                    Uri uri = data.getData();
                    // A gallery Uri with an authority, such as a content Uri, is resolved to a
                    // file path through UriUtil; one without an authority is used as a plain path.
                    if (!StringUtils.isEmpty(uri.getAuthority())) {
                        path = UriUtil.getPath(this, uri);
                    } else {
                        path = uri.getPath();
                    }
                    LogUtil.log(path);
                    path = ImageCompressor.compress(path, this);
                    uploadImage(path);
                    break;
                case 1006: // 拍照
                    // The camera result does not use data; the photo is read from the fixed file
                    // named CameraHelper.PHOTO_FILE_NAME in AppPaths.IMAGE_DIR, then compressed.
                    path = ImageCompressor.compress(new File(AppPaths.IMAGE_DIR,
                            CameraHelper.PHOTO_FILE_NAME).getAbsolutePath(), this);
                    uploadImage(path);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImage(String imagePath) {
        StringBuilder url = new StringBuilder();
        url.append("https://m2.clinic.example").append("/upload/img/");
        // 请求参数
        RequestParams requestParams = new RequestParams();
        // The image format and purpose travel as request fields; the file itself is passed
        // separately to upload.
        requestParams.put("suffix", "jpg");
        requestParams.put("type", "身份认证");
        File imageFile = new File(imagePath);
        uploadRequestId = HttpManager.getInstance().upload(this, imageFile, requestParams,
                url.toString(), true, this);
    }

    private void submitCertificate() {
        RequestParams params = new RequestParams();
        // Only type-2 cells at index 0 and 1 are sent, as firstImage and secondImage; type-1 cells
        // and any further photos are left out. For example, with photoList [photo, photo, type-1],
        // both URLs are sent; with no uploads the post carries no image fields.
        for (int i = 0; i < this.photoList.size(); i++) {
            if (this.photoList.get(i).type == 2) {
                switch (i) {
                    case 0:
                        params.put("firstImage", this.photoList.get(0).url);
                        break;
                    case 1:
                        params.put("secondImage", this.photoList.get(1).url);
                        break;
                }
            }
        }
        StringBuilder url = new StringBuilder();
        url.append("http://m2.clinic.example").append("/doctor/doctorCertificate/");
        // The returned id lets onResult show the confirmation for this submission only.
        submitRequestId = HttpManager.getInstance().post(this, url.toString(), params, R.string.submiting_manager_info, this);
    }

    @Override
    public void onResult(boolean success, String data, int requestId) {
        if (success) {
            if (requestId == uploadRequestId) {
                String url = com.fentedor.medidoctorcbd.util.JsonParser.parseImageUrl(data);
                // Worked example: from [type-1], tapping position 0 inserts at size()-1 = 0,
                // giving [p0, type-1]. Tapping position 1 then inserts at 1, giving [p0, p1,
                // type-1]. Tapping position 0 again replaces p0's URL and title in place. The
                // insert index is size()-1 whatever position was tapped, so the type-1 cell stays
                // last.
                if (this.photoList.size() > 0) {
                    if (photoList.get(selectedIndex).type == 1) {
                        item = new Indentity();
                        item.title = "新照片";
                        item.type = 2;
                        item.url = url;
                        this.photoList.add(this.photoList.size() - 1, item);
                    } else {
                        photoList.get(selectedIndex).url = url;
                        this.photoList.get(selectedIndex).type = 2;
                        this.photoList.get(selectedIndex).title = "替换新照片";
                    }
                    photoAdapter.notifyDataSetChanged();
                }
            }
            // Checked separately from the upload id; a success for any other request id changes
            // nothing.
            if (requestId == submitRequestId) {
                this.showConfirmDialog();
            }
        } else {
            // Any failed request, upload or submit, only shows the parsed error text; photoList is
            // left unchanged.
            ToastUtil.show(com.fentedor.medidoctorcbd.util.JsonParser.parseErrorMessage(data));
        }
    }

    private void showConfirmDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setCancelable(false);
        dialog.setSingleButton(true);
        dialog.setMessage(R.string.submit_success_about_5_second_vertify);
        // The close button's handler is onCancel, which opens the login screen; this activity is
        // not finished here.
        dialog.setPositiveButton(R.string.close, new AlertDialogBuilder.OnConfirmCancelListener() {

            @Override
            public void onCancel(Dialog dialog) {
                openActivity(LoginActivity.class);
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is paired with onResume: onPageEnd and onPause here, onPageStart and
        // onResume there.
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
        // Back is consumed and routed to closeWithAnimation, the same path as the title back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
