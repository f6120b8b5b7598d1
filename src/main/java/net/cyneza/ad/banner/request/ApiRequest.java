/*
 * Base for server requests that share one set of device and product parameters. Subclasses
 * implement request(), send the parameters built here as a query string, as name-value pairs or as
 * JSON, then pass the JSON reply to handleResponse. handleResponse reads the status through
 * parseResult and calls the subclass hook onParseResponse only on success. applyConfig copies
 * server settings into ServerConfig and the reported score into ScoreStore. The pair and JSON
 * builders and applyConfig use appContext, which is null until a subclass sets it.
 */
package net.cyneza.ad.banner.request;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

import net.cyneza.ad.banner.UnionInfo;
import net.cyneza.ad.banner.util.DeviceInfo;
import net.cyneza.ad.banner.util.Logger;
import net.cyneza.ad.banner.util.ProductInfo;
import net.cyneza.ad.banner.util.ScoreStore;
import net.cyneza.ad.banner.util.ServerConfig;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class ApiRequest {
	private static final String LOG_TAG = "----->";
	
	protected Context appContext = null;
	
	/**
	 * Joins key=value pairs with "&" and appends values as they are, without URL encoding. The
	 * token pair appears only for a non-null clientToken, and latitude and longitude only when
	 * DeviceInfo has a location.
	 */
	public static String buildQueryString(Context context,String clientToken) {
		String paramsStr = "";
		paramsStr += appendParam("model", DeviceInfo.getInstance().model);
		paramsStr += "&";
		paramsStr += appendParam("imei", DeviceInfo.getInstance().imei);
		paramsStr += "&";
		paramsStr += appendParam("imsi", DeviceInfo.getInstance().imsi);
		if (clientToken != null) {
			paramsStr += "&";
			paramsStr += appendParam("token", clientToken);
		}
		paramsStr += "&";
		paramsStr += appendParam("productId", ProductInfo.getInstance().productId);
		paramsStr += "&";
		paramsStr += appendParam("sysVer", String.valueOf(DeviceInfo.getInstance().sysVer));
		paramsStr += "&";
		paramsStr += appendParam("versoft", "android_v2.2.4");
		paramsStr += "&";
		paramsStr += appendParam("testMode", String.valueOf(ProductInfo.getInstance().testMode));
		Location location = DeviceInfo.getInstance().location;
		if (location != null) {
			paramsStr += "&";
			paramsStr += appendParam("latitude", String.valueOf(location.getLatitude()));
			paramsStr += "&";
			paramsStr += appendParam("longitude", String.valueOf(location.getLongitude()));
		}
		paramsStr += "&";
		paramsStr += appendParam("channelId", String.valueOf(ProductInfo.getInstance().channelId));
		paramsStr += "&";
		paramsStr += appendParam("netChannel", String.valueOf(DeviceInfo.getInstance().getNetChannel(context)));
		paramsStr += "&";
		paramsStr += appendParam("appPackageName", ProductInfo.getInstance().getAppPackageName());
		paramsStr += "&";
		paramsStr += appendParam("unionId", String.valueOf(UnionInfo.unionId));
		return paramsStr;
	}
	
	
	/**
	 * A null value becomes the text "null", because StringBuilder.append writes null that way.
	 */
	private static String appendParam(String key, String value) {
		return new StringBuilder(key).append("=").append(value).toString();
	}
	
	
	public abstract RequestResult request();
	

	/**
	 * Holds the same fields as buildQueryString in a different order, with token placed after
	 * netChannel. The network channel is read with appContext rather than a passed context.
	 */
	public ArrayList buildNameValuePairs(String clientToken){
		Location location = DeviceInfo.getInstance().location;
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("model", DeviceInfo.getInstance().model));
		nameValuePairs.add(new BasicNameValuePair("imei", DeviceInfo.getInstance().imei));
		nameValuePairs.add(new BasicNameValuePair("imsi", DeviceInfo.getInstance().imsi));
		nameValuePairs.add(new BasicNameValuePair("versoft",
				"android_v2.2.4"));
		nameValuePairs
				.add(new BasicNameValuePair("sysVer", String.valueOf(DeviceInfo.getInstance().sysVer)));
		nameValuePairs.add(new BasicNameValuePair("appPackageName", ProductInfo
				.getInstance().getAppPackageName()));
		nameValuePairs.add(new BasicNameValuePair("productId", ProductInfo.getInstance().productId));
		nameValuePairs.add(new BasicNameValuePair("testMode", String
				.valueOf(ProductInfo.getInstance().testMode)));
		if (location != null) {
			try {
				nameValuePairs.add(new BasicNameValuePair("latitude", String
						.valueOf(location.getLatitude())));
				nameValuePairs.add(new BasicNameValuePair("longitude", String
						.valueOf(location.getLongitude())));
			} catch (Exception e) {
			}
		}
		nameValuePairs.add(new BasicNameValuePair("channelId", String
				.valueOf(ProductInfo.getInstance().channelId)));

		nameValuePairs.add(new BasicNameValuePair("netChannel", String
				.valueOf(DeviceInfo.getInstance().getNetChannel(appContext))));

		if (clientToken != null) {
			nameValuePairs.add(new BasicNameValuePair("token", clientToken));
		}

		nameValuePairs.add(new BasicNameValuePair("unionId", String
				.valueOf(UnionInfo.unionId)));
		return nameValuePairs;
	}
	
	
	/**
	 * 处理响应数据
	 */
	public RequestResult handleResponse(JSONObject jsonObject) {
		RequestResult result = parseResult(jsonObject);
		// Only code 0 lets the subclass parse the body. Any other code, including the default -1,
		// returns the result unparsed.
		if(result.code == 0){
			onParseResponse(jsonObject,result);
		}
		return result;
	}

	public abstract void onParseResponse(JSONObject jsonObject,RequestResult result);
	
	/**
	 * 根据JSONObject里"code"值获得请求结果状态
	 */
	public RequestResult parseResult(JSONObject jsonObject) {
		RequestResult result = new RequestResult();
		if (jsonObject != null) {
			// If the reply wraps its status in an "optCode" object, the status is read from that
			// inner object instead.
			if(jsonObject.has("optCode")){
				jsonObject = jsonObject.optJSONObject("optCode");
			}
            
			//根据JSONObject里是否存在"code"这个值-->判断服务器是否有返回异常状态描述
			if (jsonObject.has("code") 
					&& jsonObject.has("desc")) {
				// If getInt fails, code keeps its default of -1. If only getString fails, code is
				// set but desc stays null.
				try {
					result.code = jsonObject.getInt("code");
					result.desc = jsonObject.getString("desc");
					
					Logger.debug(LOG_TAG, "[MyStack]execute() return code = "
							+ result.code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				result.code = 0;
			}
			
			
		} else if (jsonObject == null) {
			Logger.error(LOG_TAG, "[MyStack]execute() jsonObject == null !");
		}
		return result;
	}
	
	/**
	 * JSON form of the same fields. Unlike in the other forms, testMode, the coordinates and
	 * unionId keep their own types instead of being turned into strings. An exception stops the
	 * filling and returns the keys put so far.
	 */
	public JSONObject buildJsonParams(String clientToken){
		JSONObject jsonParams = new JSONObject();
		try {

			Location location = DeviceInfo.getInstance().location;

			jsonParams.put("model", DeviceInfo.getInstance().model);
			jsonParams.put("imei", DeviceInfo.getInstance().imei);
			jsonParams.put("imsi", DeviceInfo.getInstance().imsi);
			jsonParams.put("versoft","android_v2.2.4");
			jsonParams.put("sysVer", String.valueOf(DeviceInfo.getInstance().sysVer));
			jsonParams.put("appPackageName", ProductInfo.getInstance().getAppPackageName());
			jsonParams.put("productId", ProductInfo.getInstance().productId);
			jsonParams.put("testMode", ProductInfo.getInstance().testMode);
			
			if (clientToken != null) {
				jsonParams.put("token", clientToken);
			}

			if (location != null) {
				jsonParams.put("latitude", location.getLatitude());
				jsonParams.put("longitude", location.getLongitude());
			}

			jsonParams.put("channelId", String.valueOf(ProductInfo.getInstance().channelId));

			jsonParams.put("netChannel", String.valueOf(DeviceInfo.getInstance().getNetChannel(appContext)));

			jsonParams.put("unionId",UnionInfo.unionId);
			
		} catch (Exception e) {
		}
		return jsonParams;
	}
	
	/**
	 * 读取服务器下发的配置并保存，同时更新当前积分
	 */
	protected void applyConfig(JSONObject jsonObject){
		try {
			if (jsonObject != null) {
				// Absent keys fall back to the defaults 3, 30, 100 and false.
				ServerConfig.logWindow = jsonObject.optInt("logWindow", 3);
				ServerConfig.adkViewInterval = jsonObject.optInt("adkViewInterval", 30);
				ServerConfig.eraseAd = jsonObject.optInt("eraseAd", 100);
				ServerConfig.eraseAdSwitch = jsonObject.optBoolean("eraseAdSwicth", false);
				// Settings are saved before currentScore is read, so they are kept even if
				// getString then throws because the key is absent.
				ServerConfig.getInstance().save(appContext);
				String currentScoreStr = jsonObject.getString("currentScore");
				// A JSON null reads back as the text "null", so this test skips null and empty
				// scores. optInt then gives 0 for a value that is not numeric.
				if (currentScoreStr != null && currentScoreStr.length() > 0
						&& !currentScoreStr.equals("null")) {
					int currentScore = jsonObject.optInt("currentScore", 0);
					ScoreStore.setCurrentScore(appContext, currentScore);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
