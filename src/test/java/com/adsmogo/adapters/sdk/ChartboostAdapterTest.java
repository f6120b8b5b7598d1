package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adsmogo.MediationHost;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.chartboost.sdk.Chartboost;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdapterTest {

	/**
	 * Carries both fields the adapter needs, both non-empty.
	 */
	private static final String KEY = "{\"AppID\":\"app\",\"AppSignature\":\"sig\"}";

	private ChartboostAdapter adapter(MediationHost host, String name, String key) {
		return host.connect(new ChartboostAdapter(host, MediationHost.ration(name, key)));
	}

	/**
	 * Moves the main looper one millisecond past AdsMogoAdapter.TIMEOUT, so any pending timeout
	 * runs.
	 */
	private static void runOutTimer() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsMogoAdapter.TIMEOUT + 1));
	}

	@Test
	public void loadsShowsAndReportsCloseAndClick() {
		MediationHost host = new MediationHost(128);
		ChartboostAdapter adapter = adapter(host, "Chartboost", KEY);
		adapter.handle();
		// handle only readies the ad, and success is not reported until it is shown.
		assertEquals(List.of("ready Chartboost"), host.events);
		adapter.showInterstitialAd();
		Chartboost.sharedChartboost().getDelegate().didClickInterstitial(Chartboost.LOCATION);
		Chartboost.sharedChartboost().getDelegate().didDismissInterstitial(Chartboost.LOCATION);
		runOutTimer();
		// Success carries type 74 and no view, and the click counts on the interstitial core, not
		// the banner core.
		assertEquals(List.of("ready Chartboost", "success 74 null", "closed"), host.events);
		assertEquals(1, host.interstitialCore.clicks);
		assertEquals(0, host.core.clicks);
	}

	@Test
	public void emptyRationNameIsReadiedAsFallback() {
		MediationHost host = new MediationHost(128);
		// A ration with an empty name is still readied, under a fixed name instead of the empty
		// one.
		adapter(host, "", KEY).handle();
		assertEquals(List.of("ready 补余"), host.events);
	}

	@Test
	public void badKeysAndOtherTypesFail() {
		// Text that is not JSON, a missing AppSignature and an empty AppID each fail at once. The
		// key is the assertion message, so a failing case names itself.
		for (String key : new String[] {"not json", "{\"AppID\":\"app\"}", "{\"AppID\":\"\",\"AppSignature\":\"sig\"}"}) {
			MediationHost host = new MediationHost(128);
			adapter(host, "Chartboost", key).handle();
			assertEquals(key, List.of("fail null"), host.events);
		}
		// Type 2 fails, and a click then counts on the banner core instead.
		MediationHost banner = new MediationHost(2);
		ChartboostAdapter adapter = adapter(banner, "Chartboost", KEY);
		adapter.handle();
		adapter.sendCountClick();
		assertEquals(List.of("fail null"), banner.events);
		assertEquals(1, banner.core.clicks);
		assertEquals(0, banner.interstitialCore.clicks);
	}

	@Test
	public void showWithoutLoadedAdTimesOut() {
		MediationHost host = new MediationHost(16);
		ChartboostAdapter adapter = adapter(host, "Chartboost", KEY);
		adapter.handle();
		// The events list gets one fail before the timer runs and a second one once it runs out.
		host.connect(adapter).showInterstitialAd();
		assertEquals(List.of("fail null"), host.events);
		runOutTimer();
		assertEquals(List.of("fail null", "fail null"), host.events);
	}

	@Test
	public void finishingActivityGetsNoReport() {
		MediationHost host = new MediationHost(128);
		// With a finishing activity, neither a bad key nor a good one gets any report.
		host.activity.finish();
		adapter(host, "Chartboost", "not json").handle();
		adapter(host, "Chartboost", KEY).handle();
		assertEquals(List.of(), host.events);
	}
}
