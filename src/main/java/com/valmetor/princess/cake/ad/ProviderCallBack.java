/*
 * Relays ad-provider events to an AdManager.AdCallback and treats the order of
 * AdManager.adProviders as a fallback chain. Each failure handler finds the failing provider's
 * index and repeats the same request on the next entry. It passes itself along, so a further
 * failure keeps walking the list. A splash failure past the last provider reaches the callback's
 * onAdFailed, while banner, interstitial and video-load failures past the end stop silently.
 * Reward video results bypass the callback and go to static AdManager methods.
 */
package com.valmetor.princess.cake.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.valmetor.princess.cake.ad.provider.AdProvider;

class ProviderCallBack implements AdProvider.ICallBack {
    public ProviderCallBack(AdManager.AdCallback callback)
    {
        this.callback = callback;
    }
    AdManager.AdCallback callback = null;
    void SetCallback(AdManager.AdCallback callback)
    {
        this.callback = callback;
    }
    @Override
    public void OnSplashShow()
    {
        callback.onAdShow();
    }
    @Override
    public void OnSplashFailed(AdProvider adProvider, Activity activity, ViewGroup viewGroup)
    {
        int current = AdManager.adProviders.indexOf(adProvider);
        // indexOf gives -1 for a provider not in the list, so 1 + current > 0 rejects it. With
        // three providers, a failure at index 1 moves on to index 2. A failure at index 2 gives 3,
        // which is not below size, so the callback is told.
        if(1 + current > 0 && 1 + current < AdManager.adProviders.size())
        {
            AdManager.adProviders.get(current + 1).ShowSplash(activity, viewGroup, this);
        } else {
            if(callback != null)
            {
                callback.onAdFailed();
            }
        }
    }

    @Override
    public void OnSplashClosed(Activity activity)
    {
        if(callback != null)
        {
            callback.onAdDismissed();
        }
    }

    @Override
    public void OnBannerFailed(AdProvider adProvider, Activity activity, ViewGroup viewGroup)
    {
        int current = AdManager.adProviders.indexOf(adProvider);
        if(1 + current > 0 && 1 + current < AdManager.adProviders.size())
        {
            AdManager.adProviders.get(current + 1).ShowBanner(activity, viewGroup, this);
        }
    }

    /**
     * A closed banner is replaced by the next provider's banner in the same container.
     */
    @Override
    public void OnBannderClosed(AdProvider adProvider, Activity activity, ViewGroup viewGroup)
    {
        int current = AdManager.adProviders.indexOf(adProvider);
        if(1 + current > 0 && 1 + current < AdManager.adProviders.size())
        {
            AdManager.adProviders.get(current + 1).ShowBanner(activity, viewGroup, this);
        }
    }

    @Override
    public void OnIntFailed(AdProvider adProvider, Activity activity)
    {
        int current = AdManager.adProviders.indexOf(adProvider);
        if(1 + current > 0 && 1 + current < AdManager.adProviders.size())
        {
            AdManager.adProviders.get(current + 1).ShowInt(activity, this);
        }
    }

    @Override
    public void OnIntClosed(Activity activity){}

    @Override
    public void OnLoadVideoFailed(AdProvider adProvider, Activity activity)
    {
        int current = AdManager.adProviders.indexOf(adProvider);
        if(1 + current > 0 && 1 + current < AdManager.adProviders.size())
        {
            AdManager.adProviders.get(current + 1).LoadRewardVideo(activity, this);
        }
    }

    /**
     * Reward results ignore the stored callback and go to AdManager's static handlers.
     */
    @Override
    public void OnRewardVideoFailed(AdProvider adProvider, Activity activity)
    {
        AdManager.RewardVideoFailed(activity);
    }
    @Override
    public void OnRewardVideoSucess(AdProvider adProvider, Activity activity)
    {
        AdManager.RewardVideoSuccess(activity);
    }
}
