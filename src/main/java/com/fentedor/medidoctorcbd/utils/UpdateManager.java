/*
 * Asks the server for release data and, from the force flag in the reply, shows nothing, an
 * optional update prompt or a prompt that cannot be dismissed. checkUpdate sends a GET to BASE_URL
 * plus CHECK_UPDATE through HttpClientUtils, which answers through onSuccess on this object.
 * Tapping the update button starts DownloadApkService with the download address in the "url"
 * extra.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.able.AppMessageAble;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.UpdateInfo;
import com.fentedor.medidoctorcbd.dialog.MustDialog;
import com.fentedor.medidoctorcbd.service.DownloadApkService;

public class UpdateManager implements HttpRequestCallBack{
	private int updateId;
	private UpdateInfo updateInfo;
	private Context mContext;
	/**
	 * Kept from checkUpdate so onSuccess shows the "already latest" toast only for checks that
	 * were started with loading UI.
	 */
	private boolean isLoading;
	private AppMessageAble appMessageAble;
	public UpdateManager(Context context){
		this.mContext=context;
	}
	
	/**
	 * 应用内获取升级信息
	 */
	public void checkUpdate(boolean isLoading){
		this.isLoading=isLoading;
		RequestParams params = new RequestParams();
		StringBuilder url = new StringBuilder();
		url.append(UrlManage.BASE_URL).append(UrlManage.CHECK_UPDATE);
		// The returned id is compared in onSuccess, so replies carrying any other id are dropped;
		// calling checkUpdate again overwrites it, and only the newest check's reply is handled.
		updateId = HttpClientUtils.getInstance().httpGet(mContext,url.toString(), params, isLoading,this);
	}
	

	/**
	 * 更新提示框
	 * @param isMust
	 * @param content
	 * @param url
	 */
	public void showUpdateDialog(final boolean isMust,String content,final String url){
		final MustDialog materialDialog=new MustDialog(mContext);
		materialDialog.setVisibleLeftButton(true);
		materialDialog.setMessage(content);
		materialDialog.setNegativeButton(R.string.now_updates, new DialogInterface.OnClickListener() {
				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent(mContext,DownloadApkService.class);
				intent.putExtra("url", url);
				mContext.startService(intent);

			}
		});
		// A forced prompt ignores back and outside taps and gets no later_on listener, unlike the
		// optional one.
		if(isMust){
			materialDialog.setCanceledOnTouchOutside(false);
			materialDialog.setCancelable(false);
		}else{
			materialDialog.setLeftButton(R.string.later_on, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();					
				}
			});
		}		
		materialDialog.show();
	}

	public void setAppMessageAble(AppMessageAble appMessageAble) {
		this.appMessageAble = appMessageAble;
	}

	@Override
	public void onSuccess(boolean isSuccess, String result, int id) {
		if(isSuccess&&id==updateId){
			if(appMessageAble!=null){
				appMessageAble.getMessageTip(result);
			}
			// The previous updateInfo, which is null before the first successful reply, goes into
			// the parser and is replaced by its result.
			updateInfo = JsonUtils.getUpdateInfo(result,updateInfo);
			StringBuilder content = new StringBuilder();
			content.append("最新版本:").append(updateInfo.getVersion()).append("\n");
			content.append("新版本大小:").append(updateInfo.getPackageSize()).append("\n");
			content.append("更新内容").append("\n");
			content.append(updateInfo.getUpdateContent());
			// 0 shows only the toast, 1 an optional prompt, 2 a forced one; any other value shows
			// nothing.
			switch (updateInfo.getForceUpdate()) {
			case 0:
				if(isLoading){
					ToastUtil.showMessage("你已是最新版本了");
				}	
				break;
			case 1:
				showUpdateDialog(false, content.toString(), updateInfo.getDownLoadUrl());
				break;
			case 2:
				showUpdateDialog(true, content.toString(), updateInfo.getDownLoadUrl());
				break;
			}	
		}
	}	
}
