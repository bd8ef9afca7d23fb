/*
 * Stand-in for the ad service's banner view (com.google.ads), which is not rebuilt here.
 * The main layout builds it as a plain, empty View; loadAd shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
