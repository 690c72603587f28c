/*
 * Rebuilds the banner as a Runnable whose state lives on the shared AdMobBannerManager owner, with
 * the banner size given in pixels. It reuses or creates the owner's RelativeLayout, detaches it
 * and empties it, then releases any previous AdView. It makes a new AdView sized in dp from the
 * pixel size and attaches the layout full-screen. It places the ad by a gravity index with
 * margins, applies the hidden flag, and builds and loads the ad request. Last, it records the
 * request settings on the owner. It creates and attaches views, so it must run on the thread that
 * owns the activity's views.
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

class AdMobCustomSizeBannerLoader implements Runnable {
	final AdMobBannerManager owner;
	private final boolean hidden;
	private final int widthPx;
	private final int heightPx;
	private final int gravityIndex;
	private final int horizontalMargin;
	private final int verticalMargin;
	private final AdMobExtras networkExtras;
	/**
	 * 1 tags the request as child-directed, 2 tags it as not child-directed, and any other value
	 * leaves the request untagged.
	 */
	private final int childDirectedTag;
	
	AdMobCustomSizeBannerLoader(AdMobBannerManager owner, boolean hidden, int szWidth, int szHeight,
			int gravity, int margin_x, int margin_y, AdMobExtras networkExtrasBundle, int childDirectedTag) {
		this.owner = owner;
		this.hidden = hidden;
		widthPx = szWidth;
		heightPx = szHeight;
		// Accepted values are 0 to 8. Any other value adds no alignment rule and no margins, so
		// RelativeLayout puts the ad at its top-left.
		gravityIndex = gravity;
		horizontalMargin = margin_x;
		verticalMargin = margin_y;
		networkExtras = networkExtrasBundle;
		this.childDirectedTag = childDirectedTag;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void run() {
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A reused layout must be taken off its parent, because addContentView below adds it
		// again, and Android throws if a view that already has a parent is added.
		if(owner.bannerLayout == null) {
			owner.bannerLayout = new RelativeLayout(owner.activity);
		}else {
	        FrameLayout parent = (FrameLayout) owner.bannerLayout.getParent();
	        if (parent != null) {
	        	parent.removeView(owner.bannerLayout);
	        }
	        // Drops the old AdView from the layout before the new one is added.
	        owner.bannerLayout.removeAllViews();
		}
		if(owner.adView != null) {
			// The previous ad is released before its reference is overwritten on the next line.
			owner.releaseAdView();
		}
		// Stored before the visibility branch below, which reads the owner's field rather than the
		// local one.
		owner.bannerHidden = hidden;
		owner.adView = new AdView(owner.activity);
		owner.adView.setAdUnitId(owner.adUnitId);
		owner.adView.setBackgroundColor(Color.TRANSPARENT);
		// Converts pixels to dp, rounding to nearest. For example, 640 px at density 2.0 gives 320
		// + 0.5, truncated to 320 dp, and 481 px at density 1.5 gives 320.67 + 0.5, truncated to
		// 321 dp.
		int szWidthInDp = (int) (widthPx / owner.density + 0.5f);
		int szHeightInDp = (int) (heightPx / owner.density + 0.5f);
		owner.adView.setAdSize(new AdSize(szWidthInDp, szHeightInDp));
		// The layout fills the whole content area, so the gravity rules below position the ad
		// against the full screen.
		owner.activity.addContentView(owner.bannerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		switch(gravityIndex) {
		case 0:	// middle-top
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The horizontal margin goes on the left for left-aligned and centred cases and on the
			// right for right-aligned cases. The vertical margin goes on the top for top and
			// centre rows and on the bottom for bottom rows.
			bannerParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 1:	// left-top
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bannerParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 2:	// right-top
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bannerParams.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		case 3:	// middle-bottom
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case 4:	// left-bottom
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bannerParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case 5:	// right-bottom
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bannerParams.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case 6:	// center-center
			bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			bannerParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 7:	// left-center
			bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bannerParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 8:	// right-center
			bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bannerParams.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		default:
			break;
		}
        owner.bannerLayout.addView(owner.adView, bannerParams);
        // The layout itself is always shown. Hiding is done only through the AdView, so a hidden
        // banner can be shown later without rebuilding.
        owner.bannerLayout.setVisibility(View.VISIBLE);
        if(!owner.bannerHidden) {
	        owner.adView.setVisibility(View.VISIBLE);
        }else {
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
		// The emulator is always a test device. The owner's own test device id is added only in
		// test mode, when it is non-empty and shouldSkipTestDevice returns false.
		adReqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        if(owner.testMode && !AdMobUtils.isNullOrEmpty(owner.testDeviceId) && !AdMobUtils.shouldSkipTestDevice()) {
        	adReqBuilder.addTestDevice(owner.testDeviceId);
        }
        owner.adView.setAdListener(new AdMobListener());
        owner.adView.loadAd(adReqBuilder.build());
        // Replaces any earlier config after the load starts, so the extras and child-directed tag
        // of the latest request can be read back from the owner.
        owner.requestConfig = new AdMobRequestConfig(owner);
        owner.requestConfig.networkExtras = networkExtras;
        owner.requestConfig.childDirectedTag = childDirectedTag;
	}
}
