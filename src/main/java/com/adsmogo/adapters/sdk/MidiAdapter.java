/*
 * Requests a Cyneza banner for the mediation layer and supports only ad type 2. handle() reads
 * appID and appPassword from the ration key, initializes the banner manager, requests an ad and
 * adds the view to the layout, centered. The SDK replies through the IAdViewNotifier callbacks:
 * onSwitchAdCb reports success and onFailedAdCb reports failure, both through sendResult, which
 * stops the timer and reports only once.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

import net.cyneza.ad.banner.AdBannerManager;
import net.cyneza.ad.banner.AdView;
import net.cyneza.ad.banner.IAdViewNotifier;

import org.json.JSONObject;

public class MidiAdapter extends AdsMogoAdapter implements IAdViewNotifier {
	private Activity activity;
	
	/** The adsmogo config interface. */
	private AdsMogoConfigInterface adsMogoConfigInterface;
	
	private AdsMogoConfigCenter configCenter;
	
	private AdView adView = null;
	
	/**
	 * 构造函数
	 * 
	 * @param adsMogoConfigInterface
	 * @param ration
	 */
	public MidiAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		
	}
	
	@Override
	public void handle() {
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if(adsMogoConfigInterface!=null){
			WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
			if(activityReference!=null){
				activity = activityReference.get();
				if(activity!=null){
					configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
					if(configCenter!=null){
						// The timer starts before the type check, so the unsupported-type path
						// also stops it through sendResult.
						startTimer();
						String appID = null;
						String appPassword = null;
						// 2: 横幅广告
						if(configCenter.getAdType()==2){
							try {
								// The key must be JSON with non-empty string fields appID and
								// appPassword.
								JSONObject jsonObject = new JSONObject(getRation().key);
								appID = jsonObject.getString("appID");
								appPassword = jsonObject.getString("appPassword");
								if(TextUtils.isEmpty(appID)||TextUtils.isEmpty(appPassword)){
									sendResult(false,null);
									return;
								}
							} catch (Exception e) {
								// A key parse error fails the request, like an empty field.
								L.e("AdsMOGO SDK", "Cyneza get key err");	
								sendResult(false,null);
								return;
							}
							try {
								// The ration's testmodel value is passed straight to the SDK.
								AdBannerManager.init(activity, appID, appPassword, getRation().testmodel);
								adView = new AdView(activity);
								if(adView!=null){
									adView.setAdViewListener(this);
									// The ad is requested before the view is attached; the outcome
									// arrives later through the notifier callbacks on this
									// adapter.
									adView.requestAd();
									RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
									layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
									adsMogoConfigInterface.addMogoView(adView, layoutParams);
								}
							} catch (Exception e) {
								// Exceptions from the SDK here are only printed; no result is sent
								// from this branch.
								e.printStackTrace();
							}
						}else{
							L.e("AdsMOGO SDK", "nonsupport type");
							sendResult(false,null);
						}
					}
				}
			}
		}
	}

	@Override
	public Ration click() {
		// Returns the ration so that the caller can attribute the click to it.
		return getRation();
	}

	@Override
	public void finish() {
		
	}
	
	/**
	 * Stops the timer, then passes the banner view along with the outcome; the listener is cleared
	 * after the first call, so later callbacks or a timeout are not reported again.
	 */
	private void sendResult(boolean result,ViewGroup layout){
		shoutdownTimer();
		if(activity!=null&&!activity.isFinishing()){
			if(adsMogoCoreListener!=null){
				if(!result){
					adsMogoCoreListener.requestAdFail(layout);
				}else{
					adsMogoCoreListener.requestAdSuccess(layout, 63);
				}
				adsMogoCoreListener = null;
			}
		}
				
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "Midi time out");
		// Passes adView, which is still null if the timeout comes before the view was created.
		sendResult(false,adView);
	}

	@Override
	public void onClickedAdCb(AdView view) {
	}

	@Override
	public void onFailedAdCb(String error) {
		L.v("AdsMOGO SDK", "Cyneza Failed:"+error);
		sendResult(false,adView);
	}

	@Override
	public void onSwitchAdCb(AdView view) {
		L.v("AdsMOGO SDK", "Cyneza succeed");
		// A switched (displayed) banner counts as a successful request.
		sendResult(true,adView);
	}

}
