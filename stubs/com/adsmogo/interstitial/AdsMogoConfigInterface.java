package com.adsmogo.interstitial;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;

import java.lang.ref.WeakReference;

/**
 * Stand-in for what the mediation SDK's host gives an adapter: its activity, its configuration
 * and the layout that ad views are placed in.
 */
public interface AdsMogoConfigInterface {

	WeakReference<Activity> getActivityReference();

	AdsMogoConfigCenter getAdsMogoConfigCenter();

	void addMogoView(View view, RelativeLayout.LayoutParams layoutParams);
}
