/*
 * Hosts the game layout and hands it to AdManager for banner and ad views, then initializes the ad
 * SDK.
 */
package com.valmetor.princess.cake;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.valmetor.princess.cake.ad.AdManager;
import com.rainbow.gouwu.R;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        FrameLayout parentGroup = findViewById(R.id.content);
        AdManager.addBannerAndAdView(this,parentGroup);
        AdManager.InitTTSdk(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback calls the superclass first and then passes this activity to the
        // matching AdManager hook.
        AdManager.OnActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.OnActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.OnActivityDestory(this);
    }
}
