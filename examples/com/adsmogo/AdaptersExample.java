package com.adsmogo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.adsmogo.adapters.sdk.ChartboostAdapter;
import com.adsmogo.adapters.sdk.MidiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mediation SDK's part: it hands each adapter its ration and runs the request.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersExample {

	@Test
	public void chartboostInterstitial() {
		// Type 128 is the ad type the Chartboost tests see readied, and the success it reports
		// carries 74 rather than 128.
		MediationHost host = new MediationHost(128);
		ChartboostAdapter adapter = host.connect(new ChartboostAdapter(host,
				MediationHost.ration("Chartboost", "{\"AppID\":\"example-app\",\"AppSignature\":\"example-signature\"}")));
		adapter.handle();
		// Shown only after the adapter reports itself ready, because the tests show a show with
		// nothing loaded ends in a fail report.
		if (adapter.isReadyed()) {
			adapter.showInterstitialAd();
		}
		System.out.println("Chartboost: " + host.events);
	}

	@Test
	public void midiBanner() {
		MediationHost host = new MediationHost(2);
		host.connect(new MidiAdapter(host,
				MediationHost.ration("Midi", "{\"appID\":\"example-app\",\"appPassword\":\"example-password\"}"))).handle();
		// Runs the main looper's pending work before the banner's size is read.
		shadowOf(Looper.getMainLooper()).idle();
		View banner = host.layout.getChildAt(0);
		System.out.println("Midi: " + host.events + ", in the layout: " + banner.getClass().getSimpleName()
				+ " " + banner.getWidth() + "x" + banner.getHeight());
	}
}
