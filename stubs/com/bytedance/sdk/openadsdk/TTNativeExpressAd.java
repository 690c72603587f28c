// Stand-in for Pangle's TTNativeExpressAd (banner and interstitial): the ad network is not rebuilt.
// render answers later on the main looper with its blank view; showInteractionExpressAd gives onAdShow.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String message, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdNative.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The reported size is the blank view's current size, 0 by 0 until it is laid
                    // out, not a rendered ad's size.
                    listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
                }
            }
        });
    }

    /**
     * No dialog appears; only onAdShow is called, unlike Pangle, which shows the interstitial.
     */
    public void showInteractionExpressAd(Activity activity) {
        if (listener != null) {
            listener.onAdShow(view, 0);
        }
    }

    public void destroy() {
        listener = null;
    }
}
