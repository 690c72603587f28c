/*
 * Rebuilds the banner as a Runnable that works on the shared AdMobBannerManager owner, using a
 * preset size picked by index. It detaches and empties the owner's layout, releases the old
 * AdView, and creates a new one. The layout is attached full-screen and the ad is placed by plain
 * left and top margins instead of alignment rules. It then sets visibility, loads the request, and
 * stores the request settings on the owner.
 */
package com.evvivan.u3d.plugins.google.admob;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

class AdMobMarginBannerLoader implements Runnable {
	final AdMobBannerManager owner;
	private final boolean hidden;
	/**
	 * 0 smart banner, 1 banner, 2 medium rectangle, 3 full banner, 4 leaderboard, 5 wide
	 * skyscraper. Any other value falls back to smart banner.
	 */
	private final int sizeIndex;
	/**
	 * Used directly as layout margins, so both margins are in pixels and measured from the
	 * top-left of the full-screen layout.
	 */
	private final int leftMargin;
	private final int topMargin;
	private final AdMobExtras networkExtras;
	private final int childDirectedTag;
	
	AdMobMarginBannerLoader(AdMobBannerManager owner, boolean hidden, int size, int left, int top,
			AdMobExtras networkExtrasBundle, int childDirectedTag) {
		this.owner = owner;
		this.hidden = hidden;
		sizeIndex = size;
		leftMargin = left;
		topMargin = top;
		networkExtras = networkExtrasBundle;
		this.childDirectedTag = childDirectedTag;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void run() {
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(owner.bannerLayout == null) {
			owner.bannerLayout = new RelativeLayout(owner.activity);
		}else {
	        // The layout is detached so addContentView can attach it again without an exception
	        // for a view that already has a parent.
	        FrameLayout parent = (FrameLayout) owner.bannerLayout.getParent();
	        if (parent != null) {
	        	parent.removeView(owner.bannerLayout);
	        }
	        owner.bannerLayout.removeAllViews();
		}
		if(owner.adView != null) {
			// The previous ad is released before a new AdView replaces the owner's reference.
			owner.releaseAdView();
		}
		owner.bannerHidden = hidden;
		owner.adView = new AdView(owner.activity);
		owner.adView.setAdUnitId(owner.adUnitId);
		owner.adView.setBackgroundColor(Color.TRANSPARENT);
		// The default branch makes out-of-range indexes behave like 0, for example 9 gives a smart
		// banner. The margin check below still tests the raw index, so with 9 the left margin is
		// applied.
		switch(sizeIndex) {
		case 0:
			owner.adView.setAdSize(AdSize.SMART_BANNER);
			break;
		case 1:
			owner.adView.setAdSize(AdSize.BANNER);
			break;
		case 2:
			owner.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			break;
		case 3:
			owner.adView.setAdSize(AdSize.FULL_BANNER);
			break;
		case 4:
			owner.adView.setAdSize(AdSize.LEADERBOARD);
			break;
		case 5:
			owner.adView.setAdSize(AdSize.WIDE_SKYSCRAPER);
			break;
		default:
			owner.adView.setAdSize(AdSize.SMART_BANNER);
            break;
		}
		owner.activity.addContentView(owner.bannerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// smart banners span the full width, so no left margin is applied to them
		if(sizeIndex != 0) {
			bannerParams.leftMargin = leftMargin;
		}
		// No alignment rules are added, so the ad sits at the layout's top-left, shifted by these
		// margins.
		bannerParams.topMargin = topMargin;
		owner.bannerLayout.addView(owner.adView, bannerParams);
        owner.bannerLayout.setVisibility(View.VISIBLE);
        if(!owner.bannerHidden) {
	        owner.adView.setVisibility(View.VISIBLE);
        }else {
        	// GONE keeps the ad out of layout while it still loads in the background.
        	owner.adView.setVisibility(View.GONE);
        }
        AdRequest.Builder adReqBuilder = new AdRequest.Builder();
		if(networkExtras != null) {
        	adReqBuilder.addNetworkExtras(networkExtras);
		}
		if(childDirectedTag == 1) {	// YES
        	adReqBuilder.tagForChildDirectedTreatment(true);
		}else if(childDirectedTag == 2) {	// NO
        	adReqBuilder.tagForChildDirectedTreatment(false);
		}
		// The emulator is always a test device. The owner's device id is added only in test mode,
		// when it is non-empty and not skipped.
		adReqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        if(owner.testMode && !AdMobUtils.isNullOrEmpty(owner.testDeviceId) && !AdMobUtils.shouldSkipTestDevice()) {
        	adReqBuilder.addTestDevice(owner.testDeviceId);
        }
        owner.adView.setAdListener(new AdMobListener());
        owner.adView.loadAd(adReqBuilder.build());
        // Recorded after loadAd so the owner keeps the extras and tag of the most recent request.
        owner.requestConfig = new AdMobRequestConfig(owner);
        owner.requestConfig.networkExtras = networkExtras;
        owner.requestConfig.childDirectedTag = childDirectedTag;
	}
}
