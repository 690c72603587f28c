/*
 * Adapts the ByteDance open ad SDK (TTAdSdk) to the AdProvider interface for splash, banner,
 * interstitial and rewarded video ads. The constructor initialises the SDK with the app id from
 * AdConfig. Each show method then builds an AdSlot from an AdConfig code id, creates a TTAdNative
 * for the activity, and loads the ad. Outcomes go back through the ICallBack passed to that call.
 * Rewarded video works in two phases: LoadRewardVideo caches the loaded ad per activity in a
 * static map and sets the videoLoaded flag, and ShowRewardVideo takes the ad from the map and
 * clears the flag. OnActivityDestory drops the activity's cached entry.
 */
package com.valmetor.princess.cake.ad.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valmetor.princess.cake.ad.AdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ToutiaoProvider implements AdProvider {
    ICallBack callBack = null;
    /**
     * One flag for the whole provider instance, not per activity. It is set when any rewarded
     * video loads and cleared when ShowRewardVideo is called.
     */
    boolean videoLoaded = false;
    /**
     * Static, so it is shared by all provider instances. Each activity holds at most one cached
     * rewarded video, and a later load replaces it.
     */
    static Map<Activity,TTRewardVideoAd> ttRewardVideoAdMap = new HashMap<>();
    public ToutiaoProvider(Activity activity)
    {
        // Starts the SDK with the AdConfig app id and the package name as app name. The SDK must
        // be initialised before getAdManager is used in the methods below.
        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId(AdConfig.GetTTKey())
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(activity.getPackageName())
                        .titleBarTheme(1)
                        .allowShowNotify(false) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build());
    }
    @Override
    public void ShowSplash(final Activity activity, final ViewGroup viewGroup, final ICallBack callBack) {
        // The splash slot asks for images sized 1080 by 1920 and allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.GetTTSplash())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // The last argument is a 3000 ms load timeout. An error and a timeout both report
        // OnSplashFailed, and a successful load shows the splash in the container.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("cake",s+i);
                callBack.OnSplashFailed(ToutiaoProvider.this,activity,viewGroup);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("cake","onSplashAdLoad");
                // A load that delivers a null ad is treated as a failure.
                if(ttSplashAd==null)
                {
                    callBack.OnSplashFailed(ToutiaoProvider.this,activity,viewGroup);
                }
                else {
                    View splashView = ttSplashAd.getSplashView();
                    // The splash view replaces whatever the container held. If the ad has no view,
                    // failure is reported, but the interaction listener below is still set.
                    if(splashView!=null) {
                        viewGroup.removeAllViews();
                        viewGroup.addView(splashView);
                    }
                    else {
                        callBack.OnSplashFailed(ToutiaoProvider.this,activity,viewGroup);
                    }

                    // A click, a skip and the end of the countdown each report OnSplashClosed.
                    // Showing only logs.
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            Log.d("cake","TT onAdClicked");
                            callBack.OnSplashClosed(activity);
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Log.d("cake","TT onAdShow");
                        }

                        @Override
                        public void onAdSkip() {
                            Log.d("cake","TT onAdSkip");
                            callBack.OnSplashClosed(activity);
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d("cake","TT onAdTimeOver");
                            callBack.OnSplashClosed(activity);
                        }
                    });
                }
            }
            @Override
            public void onTimeout()
            {
                callBack.OnSplashFailed(ToutiaoProvider.this,activity,viewGroup);
            }
        }, 3000);
    }

    @Override
    public void ShowBanner(final Activity activity, final ViewGroup viewGroup, final ICallBack callBack) {
        AdSlot adSlot = new AdSlot.Builder()
                //广告ID,必须传
                .setCodeId(AdConfig.GetTTBanner())
                //支持DeepLink
                .setSupportDeepLink(true)
                .setAdCount(1)
                //Banner广告的宽高，单位dp
                .setExpressViewAcceptedSize(350,0)
                //此参数为接受的广告图片宽高
                .setImageAcceptedSize(640,180)
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // Only the first ad of the returned list is used, matching the ad count of 1 in the slot.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("cake", "TT Banner load error : " + i + ", " + s);
                callBack.OnBannerFailed(ToutiaoProvider.this, activity, viewGroup);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failed load.
                if (ads == null || ads.size() == 0) {
                    callBack.OnBannerFailed(ToutiaoProvider.this, activity, viewGroup);
                } else {
                    Log.d("cake", "TT Bannere loaded");
                    TTNativeExpressAd ad = ads.get(0);
                    // 30 * 1000 gives a 30000 ms carousel interval.
                    ad.setSlideIntervalTime(30 * 1000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            Log.d("cake", "TT Bannere click");
                            // A click on the banner is reported as OnBannderClosed.
                            callBack.OnBannderClosed(ToutiaoProvider.this, activity, viewGroup);
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Log.d("cake", "TT Bannere show");
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            Log.e("cake", "TT Bannere render failed" + s + " code:" + i);
                            callBack.OnBannerFailed(ToutiaoProvider.this, activity, viewGroup);
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            Log.d("cake", "TT Bannere onRenderSuccess");
                            // The rendered view replaces the container's content, and the close
                            // image is then overlaid on it.
                            viewGroup.removeAllViews();
                            viewGroup.addView(view);

                            // The close image is loaded from the assets file close.png. The click
                            // listener set on it empties the container and reports
                            // OnBannderClosed.
                            Bitmap bitmap = AdManager.getImageFromAssetsFile(activity, "close.png");
                            ImageView imgClose = new ImageView(activity);
                            imgClose.setImageBitmap(bitmap);
                            imgClose.setScaleType(ImageView.ScaleType.FIT_XY);
                            imgClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    viewGroup.removeAllViews();
                                    callBack.OnBannderClosed(ToutiaoProvider.this, activity, viewGroup);
                                }
                            });
                            imgClose.setClickable(new Random().nextInt(100) > AdConfig.GetClickAble());

                            // 50 by 50 pixels, pinned left with 10 px margins on left, top and
                            // right.
                            FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(50, 50);
                            closeParam.gravity = Gravity.LEFT;
                            closeParam.setMargins(10, 10, 10, 0);
                            viewGroup.addView(imgClose, closeParam);
                        }
                    });
                    // Nothing appears until render finishes. The view is added only in
                    // onRenderSuccess, and onRenderFail reports a failure.
                    ad.render();
                }
            }
        });
    }

    @Override
    public void ShowInt(final Activity activity, final ICallBack callBack) {
        AdSlot adSlot = new AdSlot.Builder()
                //广告ID,必须传
                .setCodeId(AdConfig.GetTTInt())
                //支持DeepLink
                .setSupportDeepLink(true)
                .setAdCount(1)
                //插屏的宽度，单位dp
                .setExpressViewAcceptedSize(320,0)
                //此参数为接受的广告图片宽高
                .setImageAcceptedSize(640,320)
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // Only the first returned ad is used. It is rendered first and shown over the activity
        // only after rendering succeeds.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //请求失败
            @Override
            public void onError(int i, String s) {
                Log.d("cake", "TT Int load error : " + i + ", " + s);
                callBack.OnIntFailed(ToutiaoProvider.this, activity);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    callBack.OnIntFailed(ToutiaoProvider.this, activity);
                } else {
                    Log.d("cake", "TT Int loaded");
                    // Final so the listener below can destroy this same ad on click.
                    final TTNativeExpressAd expressAd = ads.get(0);
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            Log.d("cake", "TT Int click");
                            // A click destroys the ad before reporting OnIntClosed. A dismiss
                            // reports OnIntClosed without destroying it.
                            expressAd.destroy();
                            callBack.OnIntClosed(activity);
                        }

                        @Override
                        public void onAdDismiss() {
                            Log.d("cake", "TT Int dismiss");
                            callBack.OnIntClosed(activity);
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Log.d("cake", "TT Int show");
                        }

                        //模板广告渲染失败
                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            Log.d("cake", "TT Int render error : " + i + ", " + s);
                            callBack.OnIntFailed(ToutiaoProvider.this, activity);
                        }

                        //模板广告渲染成功
                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            Log.d("cake", "TT Int render success ");
                            // Showing waits for this callback, so an ad that fails to render is
                            // never shown.
                            expressAd.showInteractionExpressAd(activity);
                        }
                    });
                    expressAd.render();
                    Log.d("cake", "TT Int to render");
                }
            }
        });
    }
    @Override
    public void OnActivityDestory(Activity activity)
    {
        // Removes the cached video for this activity. The videoLoaded flag is left as it is.
        ttRewardVideoAdMap.remove(activity);
    }
    @Override
    public boolean CanShowRewardVideo(Activity activity) {
        // Returns the instance-wide flag, whichever activity is passed.
        return videoLoaded;
    }
    @Override
    public void LoadRewardVideo(final Activity activity, final ICallBack callBack)
    {
        // A new load is skipped while the flag is set, even if the cached ad belongs to a
        // different activity.
        if(CanShowRewardVideo(activity)){
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                //广告ID,必须传
                .setCodeId(AdConfig.GetTTVideo())
                .setOrientation(1)//期望视频的播放方向
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // On error the flag stays false, so a later call tries to load again.
                callBack.OnLoadVideoFailed(ToutiaoProvider.this,activity);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The flag is set as soon as the ad loads. Both cached callbacks below do nothing.
                videoLoaded = true;
                ttRewardVideoAdMap.put(activity,ttRewardVideoAd);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad){
            }
        });
    }
    @Override
    public void ShowRewardVideo(final Activity activity, final ICallBack callBack) {
        // The flag is cleared before the null check, so a call with no cached video still lets the
        // next LoadRewardVideo run.
        TTRewardVideoAd video = ttRewardVideoAdMap.get(activity);
        videoLoaded = false;
        if(video == null){
            return;
        }
        video.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Per-show state: once a verified reward arrives, a later close or video error no
            // longer reports failure.
            boolean reward = false;
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // Closing without a verified reward reports OnRewardVideoFailed.
                if (!reward)
                    callBack.OnRewardVideoFailed(ToutiaoProvider.this, activity);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                if (!reward)
                    callBack.OnRewardVideoFailed(ToutiaoProvider.this, activity);
            }

            //奖励校验
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // An unverified result is ignored here, so the following close reports failure
                // instead.
                if (rewardVerify){
                    reward = true;
                    callBack.OnRewardVideoSucess(ToutiaoProvider.this, activity);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Shows the cached ad with the SDK's custom scene type and the scene name "scenes".
        video.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes");
    }
}
