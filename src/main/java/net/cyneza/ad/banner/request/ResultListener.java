/*
 * Callbacks for a request's end and its server-reported status.
 */
package net.cyneza.ad.banner.request;

public interface ResultListener {

	/**
	 * 当请求结束时回调该方法
	 */
	public void onDone();

	/**
	 * 当服务器返回响应的状态和描述时回调该方法<br />
	 */
	public void onResult(RequestResult result);
}
