package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.RelativeLayout;

import com.adsmogo.MediationHost;

import java.util.List;

import net.cyneza.ad.banner.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MidiAdapterTest {

	private static List<String> handle(int adType, String key) {
		MediationHost host = new MediationHost(adType);
		host.connect(new MidiAdapter(host, MediationHost.ration("Midi", key))).handle();
		return host.events;
	}

	@Test
	public void placesBannerCentredAndReportsSuccess() {
		MediationHost host = new MediationHost(2);
		MidiAdapter adapter = host.connect(new MidiAdapter(host, MediationHost.ration("Midi", "{\"appID\":\"id\",\"appPassword\":\"pw\"}")));
		adapter.handle();
		// Success comes at once with the added AdView, the layout's only child.
		assertEquals(List.of("success 63 AdView"), host.events);
		assertEquals(1, host.layout.getChildCount());
		AdView view = (AdView) host.layout.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// The banner is centred in the mediation layout.
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
		// click hands back the adapter's own ration.
		assertSame(adapter.getRation(), adapter.click());
	}

	@Test
	public void badKeysAndOtherTypesFail() {
		// An empty appID, text that is not JSON and type 128 each fail with no view.
		assertEquals(List.of("fail null"), handle(2, "{\"appID\":\"\",\"appPassword\":\"pw\"}"));
		assertEquals(List.of("fail null"), handle(2, "not json"));
		assertEquals(List.of("fail null"), handle(128, "{\"appID\":\"id\",\"appPassword\":\"pw\"}"));
	}
}
