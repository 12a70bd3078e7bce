package com.fentedor.medidoctorcbd.able;

/**
 * Single-method callback that reports the outcome of an HTTP request.
 */
public interface HttpRequestCallBack {
	/**
	 * 
	 * @param isShowMsg 是否弹出提示信息
	 * @param msg 自定义信息
	 * @param code （1 表示自定义信息提示  0表示 使用errorCode 对应的提示信息提示）
	 */
	public void onSuccess(boolean isShowMsg,String msg,int code);

}
