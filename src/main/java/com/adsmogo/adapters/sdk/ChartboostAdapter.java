/*
 * Loads and shows Chartboost full-screen ads for the mediation layer, and only for ad type 128.
 * handle() reads the app credentials from the ration key, sets up the shared Chartboost instance
 * and caches an interstitial. Chartboost then reports through the delegate: a cached ad marks the
 * adapter ready, showInterstitialAd() displays it, and show, fail, dismiss and click events are
 * passed on as result, close and click calls. A timer runs during loading and again during
 * display. sendResult, sendReadyed and sendCloseed each stop that timer, and each clears its
 * listener after one use.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ChartboostAdapter extends AdsMogoAdapter {

	/**
	 * Set only once the key has been parsed and both credentials are non-empty; showInterstitialAd
	 * does nothing while it is null.
	 */
	private Chartboost cb;

	private Activity activity;

	private AdsMogoConfigCenter configCenter;

	/** The adsmogo config interface. */
	private AdsMogoConfigInterface adsMogoConfigInterface;

	/**
	 * 构造函数
	 * 
	 * @param adsMogoConfigInterface
	 * @param ration
	 */
	public ChartboostAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		// Each object comes from a weak reference; if any of them is gone, handle returns without
		// calling sendResult, so no success or failure is reported.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityReference = adsMogoConfigInterface
					.getActivityReference();
			if (activityReference != null) {
				activity = activityReference.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface
							.getAdsMogoConfigCenter();
					if (configCenter != null) {
						// 128: 全屏（插屏）广告
						if (configCenter.getAdType() == 128) {
							// The timer starts before the key is parsed so that it covers the
							// whole load; every failure branch below goes through sendResult,
							// which stops it.
							startTimer();
							String appId;
							String appSignature;

							try {
								// The ration key must be a JSON object with string fields AppID
								// and AppSignature; malformed JSON or a missing field throws and
								// fails the request.
								JSONObject jsonObject = new JSONObject(
										getRation().key);
								appId = jsonObject.getString("AppID");
								appSignature = jsonObject
										.getString("AppSignature");
							} catch (Exception e) {
								L.e("AdsMOGO SDK", "getkey err:" + e);
								sendResult(false);
								return;
							}

							// Fields that are present but empty do not throw, so they are rejected
							// here.
							if (!TextUtils.isEmpty(appId)
									&& !TextUtils.isEmpty(appSignature)) {
								try {
									cb = Chartboost.sharedChartboost();
									// The delegate passed here receives the cache, show, dismiss
									// and click events that drive the rest of this adapter.
									cb.onCreate(activity, appId, appSignature,
											chartBoostDelegate);
									// 初始化完成缓存广告，随后进行判断和获取
									cb.startSession();
									cb.cacheInterstitial();

								} catch (Exception e) {
									L.e("AdsMOGO SDK", "charboost err:" + e);
									sendResult(false);
								}
							} else {
								L.e("AdsMOGO SDK", "getkey is null");
								sendResult(false);
							}
						} else {
							L.e("AdsMOGO SDK", "nonsupport type");
							sendResult(false);
						}
					}

				}
			}
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	/**
	 * Allows every request and display Chartboost asks about, and maps interstitial events to
	 * mediation callbacks; More Apps events are only logged.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

		/**
		 * 是否显示插屏广告，始终允许
		 */
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i("AdsMOGO SDK", "SHOULD DISPLAY INTERSTITIAL '" + location
					+ "'?");
			return true;
		}

		/**
		 * 是否请求插屏广告，始终允许
		 */
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i("AdsMOGO SDK", "SHOULD REQUEST INSTERSTITIAL '" + location
					+ "'?");
			return true;
		}

		/**
		 * cb.cacheInterstitial（）调用成功后回调
		 */
		@Override
		public void didCacheInterstitial(String location) {
			Log.i("AdsMOGO SDK", "INTERSTITIAL '" + location + "' CACHED");
			sendReadyed();
		}

		/**
		 * cb.cacheInterstitial（）失败
		 */
		@Override
		public void didFailToLoadInterstitial(String location) {
			Log.i("AdsMOGO SDK", "INTERSTITIAL '" + location
					+ "' REQUEST FAILED");
			sendResult(false);

		}

		/**
		 * 插屏广告被关闭后回调，通知关闭
		 */
		@Override
		public void didDismissInterstitial(String location) {
			Log.i("AdsMOGO SDK", "INTERSTITIAL '" + location + "' DISMISSED");
			sendCloseed();

		}

		/**
		 * 关闭插页广告，mogo没有处理该方法
		 */
		@Override
		public void didCloseInterstitial(String location) {
			Log.i("AdsMOGO SDK", "INSTERSTITIAL '" + location + "' CLOSED");

		}

		/**
		 * 点击插页广告时调用
		 */
		@Override
		public void didClickInterstitial(String location) {
			Log.i("AdsMOGO SDK", "DID CLICK INTERSTITIAL '" + location + "'");
			sendCountClick();

		}

		/**
		 * Sent when a interstitial is shown
		 */
		@Override
		public void didShowInterstitial(String location) {
			Log.i("AdsMOGO SDK", "INTERSTITIAL '" + location + "' SHOWN");
			// Success is reported when the ad is actually displayed, not when it is cached; this
			// also stops the timer that showInterstitialAd restarted.
			sendResult(true);
		}

		// More Apps/插页广告2.0
		@Override
		public boolean shouldDisplayMoreApps() {
			Log.i("AdsMOGO SDK", "SHOULD DISPLAY MORE APPS?");
			return true;
		}

		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}

		@Override
		public void didFailToLoadMoreApps() {
			Log.i("AdsMOGO SDK", "MORE APPS REQUEST FAILED");

		}

		@Override
		public void didCacheMoreApps() {
			Log.i("AdsMOGO SDK", "MORE APPS CACHED");
		}

		@Override
		public void didDismissMoreApps() {
			Log.i("AdsMOGO SDK", "MORE APPS DISMISSED");
		}

		@Override
		public void didCloseMoreApps() {
			Log.i("AdsMOGO SDK", "MORE APPS CLOSED");

		}

		@Override
		public void didClickMoreApps() {
			Log.i("AdsMOGO SDK", "MORE APPS CLICKED");
		}

		@Override
		public void didShowMoreApps() {
			Log.i("AdsMOGO SDK", "MORE APPS SHOWED");
		}

		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			// 是否在会话开始启动加载
			return true;
		}

	};

	/**
	 * 统计点击
	 * */
	public void sendCountClick() {
		// Routes the click by ad type: 128 goes to the interstitial core, 2 and 16 go to the
		// general core, and any other type counts nothing; a core that has been collected is
		// skipped.
		if (configCenter.getAdType() == 128) {
			AdsMogoInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference
					.get();
			if (adsMogoInterstitialCore != null) {
				adsMogoInterstitialCore.countClick(getRation());
			}
		} else if (configCenter.getAdType() == 2
				|| configCenter.getAdType() == 16) {
			AdsMogoCore adsMogoCore = adsMogoCoreReference.get();
			if (adsMogoCore != null) {
				adsMogoCore.countClick(getRation());
			}
		}

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "charboost time out");
		sendResult(false);
	}

	/**
	 * 广告展示成功或失败调用
	 * 
	 * @param result
	 */
	private void sendResult(boolean result) {
		// Reports at most once: the listener is cleared after use, so a timeout that follows a
		// success, or the other way round, only stops the timer. Nothing is reported while the
		// activity is finishing.
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!result) {
					adsMogoCoreListener.requestAdFail(null);
				} else {
					adsMogoCoreListener.requestAdSuccess(null, 74);
				}
				adsMogoCoreListener = null;
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// Restarts the timer for the display phase; didShowInterstitial or a later failure stops
		// it.
		startTimer();
		if (cb != null) {
			cb.onStart(activity);
			cb.showInterstitial();
		}
	}

	/**
	 * 通知插屏广告已准备好
	 */
	private void sendReadyed() {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			// The ready flag is set and the listener cleared only while the activity is alive, so
			// a second cache callback does not notify again.
			setReadyed(true);
			if (adsMogoReadyCoreListener != null) {
				String adPlat = getRation().name;
				if (TextUtils.isEmpty(adPlat)) {
					// A ration without a name is reported under a fixed fallback label.
					adPlat = "补余";
				}
				adsMogoReadyCoreListener.onReadyed(adPlat);
			}
			adsMogoReadyCoreListener = null;
		}
	}

	/**
	 * 通知插屏广告已关闭
	 */
	private void sendCloseed() {
		shoutdownTimer();
		// Like sendReadyed, the close listener fires once and is then dropped, and only if the
		// activity is still alive.
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener
						.onInterstitialCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}
	}
}
