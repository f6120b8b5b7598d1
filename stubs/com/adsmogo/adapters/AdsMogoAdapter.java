package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the mediation SDK's adapter base: it holds what an adapter reads and what the
 * SDK hands in (the cores and listeners), and times each request on the main looper.
 */
public abstract class AdsMogoAdapter {

	/** The result of a request. */
	public interface AdsMogoCoreListener {
		void requestAdSuccess(ViewGroup layout, int adType);

		void requestAdFail(ViewGroup layout);
	}

	/** An interstitial is ready to show. */
	public interface AdsMogoReadyCoreListener {
		void onReadyed(String adPlat);
	}

	/** An interstitial was closed. */
	public interface AdsMogoInterstitialCloseedListener {
		void onInterstitialCloseed();
	}

	/** How long a request may take before requestTimeOut, in milliseconds. */
	public static final long TIMEOUT = 30000;

	public WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	public WeakReference<AdsMogoCore> adsMogoCoreReference = new WeakReference<>(null);
	public WeakReference<AdsMogoInterstitialCore> adsMogoInterstitialCoreReference = new WeakReference<>(null);
	public AdsMogoCoreListener adsMogoCoreListener;
	public AdsMogoReadyCoreListener adsMogoReadyCoreListener;
	public AdsMogoInterstitialCloseedListener adsMogoInterstitialCloseedListener;

	private final Ration ration;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = this::requestTimeOut;
	private boolean readyed;

	public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<>(adsMogoConfigInterface);
		this.ration = ration;
	}

	public abstract void handle();

	public abstract Ration click();

	public abstract void finish();

	public abstract void requestTimeOut();

	public Ration getRation() {
		return ration;
	}

	public boolean isReadyed() {
		return readyed;
	}

	public void setReadyed(boolean readyed) {
		this.readyed = readyed;
	}

	public void showInterstitialAd() {
	}

	protected void startTimer() {
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, TIMEOUT);
	}

	protected void shoutdownTimer() {
		handler.removeCallbacks(timeout);
	}
}
