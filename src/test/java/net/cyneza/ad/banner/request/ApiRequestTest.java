package net.cyneza.ad.banner.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import net.cyneza.ad.banner.AdBannerManager;
import net.cyneza.ad.banner.util.DeviceInfo;
import net.cyneza.ad.banner.util.ServerConfig;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A caller's request: it keeps what reaches onParseResponse and applies it. */
	private class Request extends ApiRequest {
		JSONObject parsed;

		Request() {
			appContext = activity;
		}

		@Override
		public RequestResult request() {
			return null;
		}

		@Override
		public void onParseResponse(JSONObject jsonObject, RequestResult result) {
			parsed = jsonObject;
			applyConfig(jsonObject);
		}
	}

	@After
	public void forgetLocation() {
		// DeviceInfo is a shared singleton, so a location set here would otherwise carry over into
		// later tests.
		DeviceInfo.getInstance().location = null;
	}

	/**
	 * The pairs come as a raw list, so each one is cast.
	 */
	private static List<String> names(ArrayList pairs) {
		List<String> names = new ArrayList<>();
		for (Object pair : pairs) {
			names.add(((BasicNameValuePair) pair).getName() + "=" + ((BasicNameValuePair) pair).getValue());
		}
		return names;
	}

	@Test
	public void buildsParametersFromDeviceAndProduct() throws Exception {
		AdBannerManager.init(activity, "p1", "pw", true);
		int net = ((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).getActiveNetworkInfo().getType();
		String pkg = activity.getPackageName();
		// The query and the pair list hold the same values in different orders. Unset imei and
		// imsi are sent as "null", and versoft is fixed.
		assertEquals("model=" + Build.MODEL + "&imei=null&imsi=null&token=tok&productId=p1&sysVer=" + Build.VERSION.SDK_INT
				+ "&versoft=android_v2.2.4&testMode=true&channelId=0&netChannel=" + net + "&appPackageName=" + pkg
				+ "&unionId=0", ApiRequest.buildQueryString(activity, "tok"));
		assertEquals(List.of("model=" + Build.MODEL, "imei=null", "imsi=null", "versoft=android_v2.2.4",
				"sysVer=" + Build.VERSION.SDK_INT, "appPackageName=" + pkg, "productId=p1", "testMode=true",
				"channelId=0", "netChannel=" + net, "token=tok", "unionId=0"), names(new Request().buildNameValuePairs("tok")));
		JSONObject json = new Request().buildJsonParams("tok");
		// In the JSON, testMode and unionId keep their types but netChannel is a string.
		assertEquals(Boolean.TRUE, json.get("testMode"));
		assertEquals(0, json.get("unionId"));
		assertEquals("p1", json.get("productId"));
		assertEquals(String.valueOf(net), json.get("netChannel"));
	}

	@Test
	public void tokenOnlyWhenGivenAndCoordinatesOnlyWhenKnown() throws Exception {
		AdBannerManager.init(activity, "p1", "pw", false);
		// A null token leaves out the token parameter, and with no location there are no
		// coordinates.
		String query = ApiRequest.buildQueryString(activity, null);
		assertFalse(query.contains("token=") || query.contains("latitude="));
		Location location = new Location("gps");
		location.setLatitude(1.5);
		location.setLongitude(-2.5);
		DeviceInfo.getInstance().location = location;
		// Once a location is known, its coordinates are written just before channelId.
		assertTrue(ApiRequest.buildQueryString(activity, null).contains("&latitude=1.5&longitude=-2.5&channelId="));
		List<String> pairs = names(new Request().buildNameValuePairs(null));
		assertTrue(pairs.containsAll(List.of("latitude=1.5", "longitude=-2.5")));
		assertFalse(pairs.contains("token=null"));
		JSONObject json = new Request().buildJsonParams(null);
		// In the JSON the latitude stays a number, and a null token leaves no token key.
		assertEquals(1.5, json.get("latitude"));
		assertFalse(json.has("token"));
	}

	@Test
	public void handlesServerAnswers() throws Exception {
		Request request = new Request();
		JSONObject ok = new JSONObject("{\"code\":0,\"desc\":\"ok\"}");
		// A top-level code of 0 gives its desc and passes the whole answer to onParseResponse.
		assertEquals("ok", request.handleResponse(ok).desc);
		assertSame(ok, request.parsed);

		request = new Request();
		// A code inside optCode is used instead. With code 3, the answer does not reach
		// onParseResponse.
		RequestResult nested = request.handleResponse(new JSONObject("{\"optCode\":{\"code\":3,\"desc\":\"bad\"}}"));
		assertEquals(3, nested.code);
		assertEquals("bad", nested.desc);
		assertNull(request.parsed);

		JSONObject plain = new JSONObject("{\"ads\":[]}");
		// An answer without any code counts as code 0 and is parsed.
		assertEquals(0, request.handleResponse(plain).code);
		assertSame(plain, request.parsed);

		request = new Request();
		// A null answer gives code -1 and is not parsed.
		assertEquals(-1, request.handleResponse(null).code);
		assertNull(request.parsed);
	}

	@Test
	public void appliesAndSavesServerConfigAndScore() throws Exception {
		// The answer's key is eraseAdSwicth while the saved key is eraseAdSwitch. currentScore
		// comes as text and is stored as an int.
		new Request().handleResponse(new JSONObject("{\"logWindow\":5,\"eraseAdSwicth\":true,\"currentScore\":\"42\"}"));
		SharedPreferences config = activity.getSharedPreferences("ad_banner_config", Context.MODE_PRIVATE);
		assertEquals(5, config.getInt("logWindow", 0));
		// Values the answer left out are saved with their defaults.
		assertEquals(30, config.getInt("adkViewInterval", 0));
		assertEquals(100, config.getInt("eraseAd", 0));
		assertTrue(config.getBoolean("eraseAdSwitch", false));
		assertEquals(42, activity.getSharedPreferences("ad_banner_score", Context.MODE_PRIVATE).getInt("currentScore", -1));

		// An answer without the switch sets it back to false, and one without currentScore leaves
		// the stored score as it was.
		new Request().handleResponse(new JSONObject("{\"logWindow\":7}"));
		assertEquals(7, config.getInt("logWindow", 0));
		assertFalse(ServerConfig.eraseAdSwitch);
		assertEquals(42, activity.getSharedPreferences("ad_banner_score", Context.MODE_PRIVATE).getInt("currentScore", -1));
	}
}
