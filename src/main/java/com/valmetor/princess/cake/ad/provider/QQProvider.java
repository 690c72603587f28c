/*
 * Adapts the com.qq.e ad SDK to AdProvider, turning SDK listener events into ICallBack calls. SDK
 * ad objects sit in static maps keyed by Activity, so listeners that fire later can find the
 * object to display and OnActivityDestory can release it. Reward video works in two stages:
 * LoadRewardVideo registers an ad in rewardVideoAdMap, the load or cache event moves it into
 * rewardLoadedVideoAdMap, and ShowRewardVideo consumes it from there. The instance flag
 * showingRewardAd tells the listeners whether a close or error happened during loading or after a
 * show.
 */
package com.valmetor.princess.cake.ad.provider;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class QQProvider  implements AdProvider{

    /**
     * Static, so shared by every instance; each map keeps one entry per activity, and a new
     * request for the same activity replaces the earlier object.
     */
    static Map<Activity, UnifiedBannerView> QQBannerMap = new HashMap<>();
    static Map<Activity, UnifiedInterstitialAD> QQIntMap = new HashMap<>();
    static Map<Activity, RewardVideoAD> rewardVideoAdMap = new HashMap<>();
    static Map<Activity, RewardVideoAD> rewardLoadedVideoAdMap = new HashMap<>();
    boolean showingRewardAd = false;
    public QQProvider(Activity activity)
    {
        // Initializes the SDK with the application context and the QQ key as it is at
        // construction, so AdConfig must hold the key before this runs.
        GDTADManager.getInstance().initWith(activity.getApplication(), AdConfig.GetQQKey());
    }

    @Override
    public void ShowSplash(Activity activity, ViewGroup viewGroup, ICallBack callBack)
    {
        // SplashAD fetches and renders into viewGroup in one step. A click and a dismiss both end
        // the splash through OnSplashClosed, and onNoAD hands the same container back for the next
        // provider.
        new SplashAD(activity, viewGroup, AdConfig.GetQQKey(), AdConfig.GetQQSplash(), new SplashADListener() {
            @Override
            public void onADClicked() {
                Log.d("cake", "TT onAdClicked");
                callBack.OnSplashClosed(activity);
            }

            @Override
            public void onADDismissed() {
                Log.d("cake", "TT onAdTimeOver");
                callBack.OnSplashClosed(activity);
            }

            @Override
            public void onADExposure() {
                Log.i("cake", "qq splash onADExposure");
            }

            @Override
            public void onADLoaded(long l) {
                Log.i("cake", "qq splash onADLoaded");
            }

            @Override
            public void onADPresent() {
                callBack.OnSplashShow();
            }

            @Override
            public void onADTick(long l) {
                Log.i("cake", "qq splash onADTick");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d("cake", "TT onAdTimeOver");
                callBack.OnSplashFailed(QQProvider.this, activity, viewGroup);
            }
        }, 0).fetchAndShowIn(viewGroup);
    }

    @Override
    public void ShowBanner(Activity activity, ViewGroup viewGroup, ICallBack callBack) {
        UnifiedBannerView bv = new UnifiedBannerView(activity, AdConfig.GetQQBanner(), new UnifiedBannerADListener() {
            @Override
            public void onADCloseOverlay() {
                    // Both overlay close and banner close report OnBannderClosed, which in
                    // ProviderCallBack loads the next provider's banner.
                    callBack.OnBannderClosed(QQProvider.this, activity, viewGroup);
            }

            @Override
            public void onADClosed() {
                callBack.OnBannderClosed(QQProvider.this, activity, viewGroup);
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            // The container is emptied before the stored banner is added, so it holds one banner
            // at a time; if OnActivityDestory already removed the entry, nothing is added.
            @Override
            public void onADReceive() {
                // 将广告条加入到容器
                if (QQBannerMap.containsKey(activity)) {
                    // 展示广告条
                    viewGroup.removeAllViews();
                    viewGroup.addView(QQBannerMap.get(activity));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                callBack.OnBannerFailed(QQProvider.this, activity, viewGroup);
            }
        });
        bv.loadAD();
        QQBannerMap.put(activity, bv);
    }

    @Override
    public void ShowInt(Activity activity, ICallBack callBack) {
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(activity, AdConfig.GetQQInt(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (QQIntMap.containsKey(activity)) {
                    UnifiedInterstitialAD ad = QQIntMap.get(activity);
                    ad.showAsPopupWindow(activity);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                callBack.OnIntFailed(QQProvider.this, activity);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                    callBack.OnIntClosed(activity);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
            callBack.OnIntClosed(activity);
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                callBack.OnIntFailed(QQProvider.this, activity);
            }
        });
        iad.loadAD();
        QQIntMap.put(activity, iad);
    }

    @Override
    public boolean CanShowRewardVideo(Activity activity)
    {
        RewardVideoAD rvd = rewardLoadedVideoAdMap.get(activity);
        // Needs a 30 s margin before expiry: with an expire timestamp of 100000 ms and
        // elapsedRealtime 75000, the test 75000 < 70000 fails, so the video counts as unusable.
        return rvd != null && !rvd.hasShown() && SystemClock.elapsedRealtime() < (rvd.getExpireTimestamp() - (30 * 1000) );
    }

    @Override
    public void LoadRewardVideo(Activity activity, ICallBack callBack)
    {
        // Cleared first so that a close or error from this new load is read as a load failure, not
        // a failed reward.
        showingRewardAd = false;
        // An unshown video still valid for more than 30 s is kept; no new request is made and the
        // callback is not called.
        if(CanShowRewardVideo(activity))
        {
            return;
        }
        RewardVideoAD ad = new RewardVideoAD(activity, AdConfig.GetQQVideo(), new RewardVideoADListener() {
            // Per-listener flag: the success callback fires at most once per ad, and a close after
            // a reward reports nothing further.
            boolean reward = false;
            @Override
            public void onADLoad() {
                // Load and cache events both promote the registered ad to the loaded map, the
                // second overwriting the first; nothing is copied once the activity's entry is
                // gone.
                if(rewardVideoAdMap.containsKey(activity)) {
                    rewardLoadedVideoAdMap.put(activity, rewardVideoAdMap.get(activity));
                }
            }

            @Override
            public void onVideoCached() {
                if(rewardVideoAdMap.containsKey(activity)) {
                    rewardLoadedVideoAdMap.put(activity, rewardVideoAdMap.get(activity));
                }
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                if(!reward) {
                    callBack.OnRewardVideoSucess(QQProvider.this, activity);
                    reward = true;
                }
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                // Before a show, a close means the load failed and the next provider's
                // LoadRewardVideo is tried; after a show without a reward, it reports a failed
                // reward.
                if(!showingRewardAd)
                {
                    callBack.OnLoadVideoFailed(QQProvider.this, activity);
                } else if(!reward){
                    callBack.OnRewardVideoFailed(QQProvider.this, activity);
                }
            }

            @Override
            public void onError(AdError adError) {
                if(!showingRewardAd)
                {
                    callBack.OnLoadVideoFailed(QQProvider.this, activity);
                } else if(!reward){
                    callBack.OnRewardVideoFailed(QQProvider.this, activity);
                }
            }
        });
        ad.loadAD();
        rewardVideoAdMap.put(activity, ad);
    }

    @Override
    public void ShowRewardVideo(Activity activity, ICallBack callBack)
    {
        boolean showOK = false;
        RewardVideoAD rvd = rewardLoadedVideoAdMap.get(activity);
        // Removed before the checks, so a loaded video is used at most once even if it turns out
        // stale.
        if(rvd != null) {
            rewardLoadedVideoAdMap.remove(activity);
            // Only a 1 s margin here: at elapsedRealtime 95000 with expiry 100000,
            // CanShowRewardVideo refuses but this check still shows the video.
            if (!rvd.hasShown() && SystemClock.elapsedRealtime() < (rvd.getExpireTimestamp() - (1 * 1000))) {
                showingRewardAd = true;
                rvd.showAD();
                showOK = true;
            }
        }
        // A missing video, an already shown one or one within 1 s of expiry all end in
        // OnRewardVideoFailed, with no fallback to another provider.
        if(!showOK)
        {
            callBack.OnRewardVideoFailed(this, activity);
        }
    }

    @Override
    public void OnActivityDestory(Activity activity)
    {
        // Drops all four map entries so later listener events for this activity find nothing to
        // show; showingRewardAd is left as it is.
        QQIntMap.remove(activity);
        QQBannerMap.remove(activity);
        rewardVideoAdMap.remove(activity);
        rewardLoadedVideoAdMap.remove(activity);
    }
}
