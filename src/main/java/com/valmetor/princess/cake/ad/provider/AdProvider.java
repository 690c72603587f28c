/*
 * Contract for an ad network backend that shows splash, banner and interstitial ads, loads and
 * shows reward videos, and releases per-activity state when an activity is destroyed, reporting
 * outcomes through ICallBack.
 */
package com.valmetor.princess.cake.ad.provider;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdProvider {
    /**
     * Failure events carry the provider plus the original activity and container, so a receiver
     * can repeat the same request on another provider.
     */
    public interface  ICallBack
    {
        public void OnSplashShow();
        public void OnSplashFailed(AdProvider adProvider, Activity activity, ViewGroup viewGroup);
        public void OnSplashClosed(Activity activity);
        public void OnBannerFailed(AdProvider adProvider, Activity activity, ViewGroup viewGroup);
        public void OnBannderClosed(AdProvider adProvider, Activity activity, ViewGroup viewGroup);
        public void OnIntFailed(AdProvider adProvider, Activity activity);
        public void OnIntClosed(Activity activity);
        public void OnLoadVideoFailed(AdProvider adProvider, Activity activity);
        public void OnRewardVideoFailed(AdProvider adProvider, Activity activity);
        public void OnRewardVideoSucess(AdProvider adProvider, Activity activity);
    }
    public void ShowSplash(Activity activity, ViewGroup viewGroup, ICallBack callBack);
    public void ShowBanner(Activity activity, ViewGroup viewGroup, ICallBack callBack);
    public void ShowInt(Activity activity, ICallBack callBack);
    /**
     * In QQProvider this checks for a loaded, unshown and unexpired video that ShowRewardVideo can
     * use.
     */
    public boolean CanShowRewardVideo(Activity activity);
    public void LoadRewardVideo(Activity activity, ICallBack callBack);
    public void ShowRewardVideo(Activity activity, ICallBack callBack);
    public void OnActivityDestory(Activity activity);

}
