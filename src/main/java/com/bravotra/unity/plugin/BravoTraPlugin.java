/*
 * Bridges an ad SDK's banner and interstitial ads to a Unity game. The game calls instance(),
 * setContext and setGameObject, then showBanner, or createInterstitial followed by
 * showInterstitial. Each SDK callback is forwarded with UnityPlayer.UnitySendMessage to the game
 * object named in mGameObjectId, using method names such as bannerReady or interstitialClosed, but
 * only once a context has been set. The context and game-object id are static and shared by all
 * instances, and showBanner needs the context to be an Activity.
 */
package com.bravotra.unity.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bravotra.sdk.bannerads.Banner;
import com.bravotra.sdk.bannerads.BannerListener;
import com.bravotra.sdk.interstitialads.InterstitialAd;
import com.bravotra.sdk.interstitialads.InterstitialAdListener;
import com.unity3d.player.UnityPlayer;

public class BravoTraPlugin {

private static final String MYTAG = "Unity";
private static BravoTraPlugin instance;
private static Context mContext = null;
private static String mGameObjectId;
private Banner mBanner = null;
private InterstitialAd mInterstitial = null;
/**
 * Forwards banner events to Unity; a no-fill reaches the game through the same bannerError method
 * as a load error, with the text "No fill".
 */
private BannerListener mBannerListener = new BannerListener() {
@Override
public void onBannerError(View banner, Exception e) {
Log.e(MYTAG, "dbg: ### onBannerError: "+e.getMessage());

if (mContext != null) { 
UnityPlayer.UnitySendMessage(mGameObjectId, "bannerError", e.getMessage());
}
}
@Override
public void onBannerLoaded(View banner) {
Log.v(MYTAG, "dbg: ### onBannerLoaded ###");

if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "bannerReady", "BravoTraAdDidLoad msg");
}
}
@Override
public void onBannerClosed(View bannerView) {
Log.v(MYTAG, "dbg: ### onBannerClosed ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "bannerClosed", "BravoTraAdDidLoad msg");

}
}
@Override
public void onBannerClicked(View bannerView) {
Log.v(MYTAG, "dbg: ### onBannerClicked ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "bannerClicked", "BravoTraAdDidLoad msg");

}
}
@Override
public void onBannerFinished() {
Log.v(MYTAG, "dbg: ### onBannerFinished ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "bannerFinished", "BravoTraAdDidLoad msg");

}
}
@Override
public void onNoFill(View adView) {
Log.e(MYTAG, "dbg: ### onNoFill ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "bannerError", "No fill");
}
}
};
private InterstitialAdListener mInterstitialListener = new InterstitialAdListener() {
@Override
public void onInterstitialLoaded(InterstitialAd interstitial) {
Log.v(MYTAG, "dbg: ### onInterstitialLoaded ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "interstitialReady", "BravoTraInterstitialAdDidLoad msg");

}
}
@Override
public void onInterstitialFailed(InterstitialAd interstitial, Exception e) {
Log.v(MYTAG, "dbg: ### onInterstitialFailed: "+e.getMessage());
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "interstitalError", e.getMessage());

}
}
@Override
public void onInterstitialClosed(InterstitialAd interstitial) {
Log.v(MYTAG, "dbg: ### onInterstitialClosed ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "interstitialClosed", "BravoTraInterstitialAdDidLoad msg");
        // Dropping the closed interstitial makes showInterstitial do nothing until
        // createInterstitial makes a new one.
        mInterstitial = null;
}
}
@Override
public void onInterstitialFinished() {
Log.v(MYTAG, "dbg: ### onInterstitialFinished ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "interstitialFinished", "BravoTraInterstitialAdDidLoad msg");

}
}
@Override
public void onInterstitialClicked(InterstitialAd interstitial) {
Log.v(MYTAG, "dbg: ### onInterstitialClicked ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "interstitialClicked", "BravoTraInterstitialAdDidLoad msg");

}
}
@Override
public void onInterstitialShown(InterstitialAd interstitial) {
Log.v(MYTAG, "dbg: ### onInterstitialShown ###");
if (mContext != null) {
UnityPlayer.UnitySendMessage(mGameObjectId, "interstitialShown", "BravoTraInterstitialAdDidLoad msg");

}
}
};
public BravoTraPlugin() {
// Any construction, not only instance(), replaces the shared instance.
instance = this;
}
public static int CalcDPIToReal(Context ctx, int dp) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// Converts dp to pixels, rounded to nearest: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0,
		// cast to 23; 50 dp at density 2.0 gives 100.5, cast to 100.
		return (int) (dp * metrics.density + 0.5);
}
public static BravoTraPlugin instance() {
if (instance == null) {
instance = new BravoTraPlugin();
}
return instance;
}
public void setContext(Context context) {
mContext = context;
}
public void showMessage(String message) {
Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
}
public void setGameObject(String gameObject) {
mGameObjectId = gameObject;
}

/**
 * Position and size arrive in dp and are converted to pixels for the layout size and margins,
 * while the Banner itself is built with the unconverted in_w and in_h.
 */
public void showBanner(String myHash,int in_x,int in_y,int in_w,int in_h) {

Log.v(MYTAG, "dbg: ### showBanner ###");
if (mContext != null) {
       int x=CalcDPIToReal(mContext,in_x);
		int y=CalcDPIToReal(mContext,in_y);
		int w=CalcDPIToReal(mContext,in_w);
		int h=CalcDPIToReal(mContext,in_h);

// The earlier banner is detached from its parent before it is replaced, so repeated calls leave
// only the newest banner from this plugin in the view tree.
if (mBanner != null) { 
        if (mBanner.getParent() != null) ((ViewGroup) mBanner.getParent()).removeView(mBanner);
        mBanner = null;
}

mBanner = new Banner(mContext, in_w, in_h);
if (mBanner != null) {
    
		// The cast needs mContext to be an Activity; a plain Context throws ClassCastException
		// here.
		View v1 = ((Activity)mContext).getWindow().getDecorView().getRootView();
		if(v1!=null)
		{
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(w, h);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Left and top margins of x and y put the banner's top-left corner that many pixels from
		// the root view's top-left corner.
		bannerParameters.setMargins(x,y,0,0);
        ViewGroup vg = (ViewGroup)v1;
        vg.addView(mBanner, bannerParameters);
		}
Log.v(MYTAG, "dbg: ### banner allocated ###");
mBanner.setListener(mBannerListener);
mBanner.setInventoryHash(myHash);
// The load outcome comes back through mBannerListener as bannerReady, bannerError or another Unity
// message.
mBanner.load();

}
}
}
public void createInterstitial(String myHash) {

if (mContext != null) {

Log.v(MYTAG, "dbg: ### createInterstitial ###");
if (mInterstitial != null) { 
        mInterstitial = null;
}

// Each call makes and loads a fresh interstitial; the previous reference is simply overwritten.
mInterstitial = new InterstitialAd(mContext);
if (mInterstitial != null) {
Log.v(MYTAG, "dbg: ### Interstitial allocated ###");
mInterstitial.setListener(mInterstitialListener);
mInterstitial.setInventoryHash(myHash);
mInterstitial.load();
}
}
}

public void showInterstitial() {
// Needs a context and an interstitial created by createInterstitial and not yet closed; otherwise
// the call does nothing.
if (mContext != null && mInterstitial != null) {
Log.v(MYTAG, "dbg: ### showInterstitial ###");
mInterstitial.show();
}
}

}
