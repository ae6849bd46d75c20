// Stand-in for the Google Mobile Ads interstitial: no ad service is reached and nothing is shown
// on screen. A loaded interstitial "shows" once (a log line), then reports closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		Log.i("Ads", "Interstitial " + adUnitId + " shown");
		if (listener != null)
			listener.onAdClosed();
	}
}
