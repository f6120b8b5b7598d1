package com.adsmogo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The mediation SDK's part, for the examples and tests: an activity whose content is the mediation
 * layout, the configuration for one ad type, the cores and the listeners, which write down what
 * the adapter reports.
 */
public class MediationHost implements AdsMogoConfigInterface, AdsMogoAdapter.AdsMogoCoreListener,
		AdsMogoAdapter.AdsMogoReadyCoreListener, AdsMogoAdapter.AdsMogoInterstitialCloseedListener {

	/**
	 * Field initialisers run in order, and the layout below takes this activity as its context, so
	 * the activity has to come first.
	 */
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final RelativeLayout layout = new RelativeLayout(activity);
	public final AdsMogoCore core = new AdsMogoCore();
	public final AdsMogoInterstitialCore interstitialCore = new AdsMogoInterstitialCore();
	public final List<String> events = new ArrayList<>();
	private final AdsMogoConfigCenter configCenter;

	public MediationHost(int adType) {
		// Makes the layout the activity's content, so views added through addMogoView sit in the
		// activity's view tree.
		activity.setContentView(layout);
		configCenter = new AdsMogoConfigCenter(adType);
	}

	/**
	 * Holds only a name and a key. The key is the JSON text the adapter parses, as in the
	 * examples.
	 */
	public static Ration ration(String name, String key) {
		Ration ration = new Ration();
		ration.name = name;
		ration.key = key;
		return ration;
	}

	/** Hands the cores and listeners to an adapter, as the SDK does before each request. */
	public <T extends AdsMogoAdapter> T connect(T adapter) {
		// These are weak references, so the core and interstitialCore fields are what keep both
		// objects reachable while the adapter runs.
		adapter.adsMogoCoreReference = new WeakReference<>(core);
		adapter.adsMogoInterstitialCoreReference = new WeakReference<>(interstitialCore);
		adapter.adsMogoCoreListener = this;
		adapter.adsMogoReadyCoreListener = this;
		adapter.adsMogoInterstitialCloseedListener = this;
		return adapter;
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		// A new weak reference is made on each call, and the activity field keeps the activity
		// reachable.
		return new WeakReference<>(activity);
	}

	@Override
	public AdsMogoConfigCenter getAdsMogoConfigCenter() {
		return configCenter;
	}

	@Override
	public void addMogoView(View view, RelativeLayout.LayoutParams layoutParams) {
		layout.addView(view, layoutParams);
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int adType) {
		// The tests compare whole entries such as "success 74 null", so changing this format
		// breaks their assertions.
		events.add("success " + adType + " " + name(view));
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		events.add("fail " + name(view));
	}

	@Override
	public void onReadyed(String adPlat) {
		events.add("ready " + adPlat);
	}

	@Override
	public void onInterstitialCloseed() {
		events.add("closed");
	}

	/**
	 * A null view is written as the text "null", which is what the interstitial and fail reports
	 * show.
	 */
	private static String name(View view) {
		return view == null ? "null" : view.getClass().getSimpleName();
	}
}
