/*
 * Lets the user crop an image named by the "path" extra and hands the cropped file's path back to
 * the caller. initView reads the path and calls loadBitmap. loadBitmap decodes the file bounded by
 * the screen size and rotates it by the file's stored angle. It then passes the bitmap to
 * startCrop, which resets the CropImageView and builds a CropImage bound to that view and to
 * cropHandler. Confirm saves the crop and finishes with RESULT_OK and a "path" extra. Cancel or
 * back finishes without setting a result, so the caller gets the platform's default canceled
 * result.
 */
package com.fentedor.medidoctorcbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.util.ImageCompressor;
import com.fentedor.medidoctorcbd.util.LogUtil;
import com.fentedor.medidoctorcbd.util.ScreenUtil;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.photoview.CropImage;
import com.fentedor.medidoctorcbd.view.photoview.CropImageView;

public class CropImageActivity extends BaseActivity implements
		View.OnClickListener{
	private Bundle extras;
	private String imagePath = "";
	private LinearLayout cancelLayout;
	private LinearLayout confirmLayout;
	private Bitmap bitmap;
	private CropImageView cropImageView;
	private CropImage cropImage;
	ProgressBar progressBar;

	/**
	 * The handler is built at construction with a reference to this activity and is handed to each
	 * CropImage, so the crop code can post messages back here.
	 */
	@SuppressLint("HandlerLeak") Handler cropHandler = new CropHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		initView();
	}

	@Override
	protected void initView() {
		extras = this.getIntent().getExtras();
		// The screen size must be stored before loadBitmap runs, because it bounds the decode.
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = ScreenUtil.getScreenHeight(this);
		cropImageView = (CropImageView) findViewById(R.id.cropimageview);
		cancelLayout = (LinearLayout)findViewById(R.id.cropImageCancel);
		confirmLayout = (LinearLayout)findViewById(R.id.cropImageConfirm);
		cancelLayout.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		
		if (extras != null) {
			imagePath = extras.getString("path");
		} else {
			imagePath = "";
		}
		loadBitmap();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bitmap != null) {
			bitmap = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cropImageCancel: 
			//关闭
			this.finish();
			break;
		case R.id.cropImageConfirm:
			// Confirm is ignored until startCrop has created cropImage.
			if(cropImage!=null){
				// cropAndSave's output goes straight to savePhotoToSDCard, and the path it returns
				// is what the caller receives.
				String path = cropImage.savePhotoToSDCard(cropImage.cropAndSave());
				//返回crop后图片路径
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
	private void loadBitmap() {
		try {
			// 按屏幕宽高加载图片
			bitmap = ImageCompressor.decodeBitmap(imagePath, screenWidth, screenHeight);
			// A null bitmap and any exception lead to the same not-found toast and finish. The
			// return also skips initProgressBar.
			if (bitmap == null) {
				ToastUtil.showMessage(R.string.image_not_found);
				finish();
				return;
			} else {
				float degrees = ImageCompressor.readImageDegree(imagePath);
				// 按图片的旋转角度旋转bitmap
				if (degrees != 0) {
					LogUtil.debug("旋转角度:" + degrees);
					bitmap = ImageCompressor.rotateBitmap(degrees, bitmap);
				}
				startCrop(bitmap);
			}
		} catch (Exception e) {
			ToastUtil.showMessage(R.string.image_not_found);
			finish();
			return;
		}
		// The progress bar is added only after a successful load and crop start.
		initProgressBar();
	}
	private void startCrop(Bitmap bitmap) {
		//清除所有裁切框
		cropImageView.clear();
		//将图片设置到裁切框中
		cropImageView.setImageBitmap(bitmap);
		cropImageView.setImageBitmapResetBase(bitmap, true);
		cropImage = new CropImage(this, cropImageView, cropHandler);
		cropImage.crop(bitmap);
	}
	private void initProgressBar() {
		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams pop = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		pop.gravity = Gravity.CENTER;
		// addContentView layers the bar over the existing layout, centered by the FrameLayout
		// params. It starts invisible, so nothing shows until other code makes it visible.
		this.addContentView(progressBar, pop);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This page uses a literal name instead of tag, and onPause passes the same literal to
		// onPageEnd.
		MobclickAgent.onPageStart("CropImageActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CropImageActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes the activity and still passes the key to super, returning whatever super
		// returns.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
