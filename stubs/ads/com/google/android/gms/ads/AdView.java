// Stand-in for the Google Mobile Ads banner view: no ad service is reached and no ad is drawn.
// It is an empty view of the banner's height that takes the unit id, size and requests Skeet
// hands it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), adSize == null ? 0
				: Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "Banner " + adUnitId + " requested, " + adSize + ", child-directed: "
				+ request.isChildDirected());
	}
}
