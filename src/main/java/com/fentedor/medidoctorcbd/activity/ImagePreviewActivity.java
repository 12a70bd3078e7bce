/*
 * Previews one image named by the "path" extra. When the user taps the function button, labelled
 * select, it saves the decoded bitmap and returns the saved file's path. An empty path closes the
 * page at once. Otherwise a LoadImageRunnable is posted to PreviewHandler. loadImage decodes the
 * file bounded by the screen size and rotates it by its stored angle. While the loading animation
 * plays, it queues message 1 to the handler after 200 ms. The bitmap field is shared by loading,
 * the select button and onDestroy, which recycles it.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.util.ImageCompressor;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class ImagePreviewActivity extends BaseSwileBackActivity {
    private ImageButton backButton;
    private TextView titleText;
    private Button saveButton;

    /**
     * These views and the bitmap are package-private rather than private, so classes in this
     * package can reach them.
     */
    PhotoView photoView;
    ImageView loadingView;

    private Animation loadAnimation;
    private Bundle extras;
    private String path;

    Bitmap bitmap;

    /**
     * Built at construction with a reference to this activity. It receives both the posted load
     * task and the delayed message from loadImage.
     */
    private Handler handler = new PreviewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        extras = this.getIntent().getExtras();
        if(extras != null){
            // Falls back to an empty string when the key is absent. With no extras at all, path
            // stays null.
            path = extras.getString("path","");
        }
        // The screen size must be stored before the load is posted, because loadImage uses it to
        // bound decoding.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        photoView = (PhotoView) findViewById(R.id.photoview);
        loadingView = (ImageView) findViewById(R.id.imgLoading);
        loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_circle);
        if (StringUtils.isEmpty(path)) {
            ToastUtil.showMessage(R.string.image_not_found);
            closeWithAnimation();
        } else {
            // Posting queues the load on the handler instead of decoding inside initView.
            handler.post(new LoadImageRunnable(this));
        }
    }

    @Override
    protected void initData() {
        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(R.string.image_preview);
        saveButton = (Button) findViewById(R.id.btnFunction);
        saveButton.setText(R.string.select);
        saveButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                closeWithAnimation();
                break;
            case R.id.btnFunction:
                // Select does nothing until loadImage has set bitmap.
                if(bitmap != null){
                    //将bitmap保存到sd卡,并返回图片地址
                    path = ImageCompressor.saveBitmap(bitmap);
                    //返回图片路径
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
    final void loadImage() {
        try {
            loadingView.setVisibility(View.VISIBLE);
            // The loading view is shown and animated before decoding starts, so it stays visible
            // while the decode runs.
            loadingView.startAnimation(loadAnimation);
            bitmap = ImageCompressor.decodeBitmap(path, screenWidth, screenHeight);
            // A null bitmap and any exception both end in the not-found toast and closing the
            // page.
            if (bitmap == null) {
                ToastUtil.showMessage(R.string.image_not_found);
                closeWithAnimation();
            } else{
                float degrees = ImageCompressor.readImageDegree(path);
                //按图片的旋转角度旋转bitmap
                if (degrees != 0) {
                    MaxLog.d("旋转角度:"+degrees);
                    bitmap = ImageCompressor.rotateBitmap(degrees, bitmap);
                }
                // Message what=1 reaches the handler 200 ms later, and the loading animation keeps
                // running meanwhile.
                handler.sendEmptyMessageDelayed(1, 200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(R.string.image_not_found);
            closeWithAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key is consumed, so the page closes only through closeWithAnimation.
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if not already recycled, then the field is cleared so
        // nothing uses it after destroy.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


}
