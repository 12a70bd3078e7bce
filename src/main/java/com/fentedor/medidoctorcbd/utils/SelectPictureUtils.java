/*
 * Starts image pickers and the camera from an Activity and turns a result back into a file path.
 * takePhoto and pickPhoto pair with doPhoto. takePhoto stores the MediaStore URI it creates in
 * photoUri, and doPhoto reads that same field for the camera request, so the same instance must
 * receive the result. pickPhoto's result carries its own URI. doGoToImg and doGoToPhone use
 * separate request codes and leave result handling to the caller. Every launcher casts its Context
 * to Activity, so a non-Activity context throws ClassCastException.
 */
package com.fentedor.medidoctorcbd.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fentedor.medidoctorcbd.common.data.StrRes;
import com.fentedor.maxim.util.FileUtil;

import java.io.File;
import java.util.Date;

/**
 * 选择图片工具类 
 */
public class SelectPictureUtils{
	/**
	 * Request codes for startActivityForResult that the caller's onActivityResult compares
	 * against; doPhoto only tells SELECT_PIC_BY_PICK_PHOTO apart from everything else.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int FLAG_CHOOSE_IMG= 1005;
	public static final int FLAG_CHOOSE_PHONE = 1006;
	public static final int FLAG_MODIFY_FINISH = 1007;
	public static final int FLAG_PRIVIEW_IMG = 1008;
	/**
	 * Static, so it holds the name from the most recent capture across all instances, as a
	 * millisecond timestamp followed by .png.
	 */
	public static String localTempImageFileName = "";
	
	private Context mContext;
	private Uri photoUri;
	private String picPath;

	public SelectPictureUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	public void takePhoto() {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		// Without mounted external storage, only a toast is shown and no camera is launched.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");	
			localTempImageFileName = "";
			localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
			// 保存至指定文件
			String path = StrRes.IMAGE_CACHE_PATH_1;
			FileUtil.createDirFile(path);
			path = StrRes.IMAGE_CACHE_PATH_2;
			FileUtil.createDirFile(path);
			path = StrRes.IMAGE_CACHE_PATH_3;
			FileUtil.createDirFile(path);
			String newFilePath = StrRes.IMAGE_CACHE_PATH_3 + localTempImageFileName;
			ContentValues values = new ContentValues();  
			values.put(MediaStore.Images.Media.TITLE, newFilePath);
			// A MediaStore row is inserted first, so the camera writes into a content URI that
			// doPhoto can later query for its DATA path.
			photoUri = mContext.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			((Activity) mContext).startActivityForResult(intent,
					SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(mContext, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从图库获取图片
	 * 
	 */
	public void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		((Activity) mContext).startActivityForResult(intent,
				SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 处理图片
	 * @param requestCode
	 * @param data
	 * @return 
	 */
	@SuppressWarnings("deprecation")
	public String doPhoto(int requestCode, Intent data) {
		// For the gallery request the URI comes from the result intent; any other request code
		// falls through and queries the photoUri left by takePhoto.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从图库中选择图片
		{
			if (data == null) {
				return null;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				return null;
			}
		}
		// 获取图片路径
		String[] pojo = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = ((Activity) mContext).managedQuery(photoUri, pojo,
				null, null, null);
		picPath = null;
		if (cursor != null) {
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				picPath = cursor.getString(columnIndex);
			}
			// Build.VERSION.SDK is a string, hence parseInt; below 14 the managed cursor is closed
			// here, otherwise it is left to the owning activity.
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		}
		// picPath is reset before the query, so it stays null when the cursor yields no path.
		if (picPath != null) {
			return picPath;
		}
		return null;
	}

	/**
	 * 选择图片
	 * @param context
	 */
	public void doGoToImg(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity)context).startActivityForResult(intent,FLAG_CHOOSE_IMG);
	}

	/**
	 * 拍照
	 * @param context
	 */
	public void doGoToPhone(Context context) {
		String SDState = Environment.getExternalStorageState();
		if(SDState.equals(Environment.MEDIA_MOUNTED)){
			// If no camera app handles the intent, the exception is swallowed and nothing happens;
			// an unmounted card likewise gets no toast here.
			try {
				localTempImageFileName = "";
				localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 保存至指定文件
				String path = StrRes.IMAGE_CACHE_PATH_1;
				FileUtil.createDirFile(path);
				path = StrRes.IMAGE_CACHE_PATH_2;
				FileUtil.createDirFile(path);
				path = StrRes.IMAGE_CACHE_PATH_3;
				FileUtil.createDirFile(path);
				String newFilePath = StrRes.IMAGE_CACHE_PATH_3 + localTempImageFileName;
				// Unlike takePhoto, the camera gets a file URI for a file created in advance, so
				// the image lands at IMAGE_CACHE_PATH_3 plus localTempImageFileName.
				File file = FileUtil.createNewFile(newFilePath);
				Uri imageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				((Activity)context).startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
}
