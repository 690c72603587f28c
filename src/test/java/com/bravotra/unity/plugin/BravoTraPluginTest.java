/*
 * Robolectric tests of the Unity plugin's banner and interstitial, checking where the banner sits
 * on screen and which messages reach the "BravoTraAds" game object, as read through UnityMessages.
 */
package com.bravotra.unity.plugin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.bravotra.sdk.bannerads.Banner;
import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The xhdpi qualifier fixes the density at 2, and the expected pixel sizes below depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BravoTraPluginTest {
    private UnityPlayerActivity game;
    private BravoTraPlugin plugin;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
        plugin = BravoTraPlugin.instance();
        plugin.setContext(game);
        plugin.setGameObject("BravoTraAds");
        // Each test starts with an empty log, because UnityMessages reads the sent messages from
        // it.
        ShadowLog.clear();
    }

    @Test
    public void bannerIsPlacedInPixelsAndReportsReadyOrError() {
        plugin.showBanner("inventory-hash", 10, 20, 320, 50);
        ViewGroup window = (ViewGroup) game.getWindow().getDecorView();
        // The banner is expected to be the last child added to the decor view.
        View banner = window.getChildAt(window.getChildCount() - 1);
        assertEquals(Banner.class, banner.getClass());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        // The arguments 10, 20, 320 and 50, doubled by the xhdpi density, give 640x100 at 20,40.
        assertEquals("640x100 at 20,40", params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin);
        assertEquals(List.of("BravoTraAds bannerReady BravoTraAdDidLoad msg"), UnityMessages.read());

        ShadowLog.clear();
        // An empty inventory hash must end in the no-fill error.
        plugin.showBanner("", 0, 0, 320, 50);
        assertEquals(List.of("BravoTraAds bannerError No fill"), UnityMessages.read());
        int banners = 0;
        for (int i = 0; i < window.getChildCount(); i++) {
            banners += window.getChildAt(i) instanceof Banner ? 1 : 0;
        }
        assertEquals("the new banner replaces the old one", 1, banners);
    }

    @Test
    public void interstitialReportsReadyThenShown() {
        plugin.createInterstitial("inventory-hash");
        assertEquals(List.of("BravoTraAds interstitialReady BravoTraInterstitialAdDidLoad msg"), UnityMessages.read());
        plugin.showInterstitial();
        // The log is not cleared after the first read, so index 1 is the second message, coming
        // after the ready one.
        assertEquals("BravoTraAds interstitialShown BravoTraInterstitialAdDidLoad msg", UnityMessages.read().get(1));
    }
}
