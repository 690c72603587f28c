// Stand-in for Pangle's TTRewardVideoAd: the ad network is not rebuilt. Once shown it gives onAdShow,
// then its reward, complete and close calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
    }

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Fires every call before returning, while Pangle's arrive as the video plays.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        if (listener != null) {
            listener.onAdShow();
            listener.onRewardVerify(true, 1, scene, 0, "");
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
