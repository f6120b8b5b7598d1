package net.cyneza.ad.banner;

import android.app.Activity;
import android.content.Context;

import net.cyneza.ad.banner.request.ApiRequest;
import net.cyneza.ad.banner.request.RequestResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A caller's part: it starts the SDK, builds a request's parameters and handles a server answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerRequestExample {

	@Test
	public void requestAndAnswer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdBannerManager.init(activity, "example-product", "example-password", true);
		System.out.println("query: " + ApiRequest.buildQueryString(activity, "example-token"));
		// Only a context is set. request() is never called here, because handleResponse is called
		// directly.
		ApiRequest request = new ApiRequest() {
			{
				appContext = activity;
			}

			@Override
			public RequestResult request() {
				return null;
			}

			@Override
			public void onParseResponse(JSONObject jsonObject, RequestResult result) {
				// Saves the answer's settings and its current score into shared preferences.
				applyConfig(jsonObject);
			}
		};
		// There is no code or optCode, so the answer counts as code 0 and reaches onParseResponse.
		// The text "120" is stored as the int 120.
		RequestResult result = request.handleResponse(new JSONObject("{\"logWindow\":5,\"adkViewInterval\":60,\"currentScore\":\"120\"}"));
		System.out.println("answer code: " + result.code);
		System.out.println("saved settings: " + activity.getSharedPreferences("ad_banner_config", Context.MODE_PRIVATE).getAll());
		System.out.println("saved score: " + activity.getSharedPreferences("ad_banner_score", Context.MODE_PRIVATE).getAll());
	}
}
