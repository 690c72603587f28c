// Stand-in for Tencent GDT's GDTADManager: the ad network is not rebuilt. It loads for the ads: a load answers
// later on the main looper, an empty placement id with a no-ad error, any other with the ad.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class GDTADManager {
    private static final AdError NO_AD = new AdError(5004, "no ad");
    private static final GDTADManager instance = new GDTADManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        return appId != null && !appId.isEmpty();
    }

    public interface Load {
        void onLoaded();
        void onNoAD(AdError error);
    }

    public void load(final String posId, final Load load) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    load.onNoAD(NO_AD);
                } else {
                    load.onLoaded();
                }
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }
}
