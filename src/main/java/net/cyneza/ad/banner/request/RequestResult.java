package net.cyneza.ad.banner.request;

public class RequestResult {
	/**
	 * Stays -1 unless the server response sets it; 0 means success.
	 */
	public int code = -1; //错误码
	public String desc; //错误描述
	public Object data; //携带数据
}
