/*
 * Robolectric tests of AdMobBannerManager: where each kind of banner sits inside the
 * RelativeLayout added to the content view, its visibility, how a second banner replaces the
 * first, and what reaches Unity. Each show call is checked right after it returns, with no looper
 * idling; this relies on runOnUiThread running the loader at once on the main thread the test runs
 * on.
 */
package com.evvivan.u3d.plugins.google.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobBannerManagerTest {
    private UnityPlayerActivity game;
    private AdMobBannerManager banners;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
        // Test mode is on, and the game object name "AdMobBanner" prefixes every expected message.
        banners = new AdMobBannerManager(game, "ca-app-pub-0/1", true, "test-device", "AdMobBanner");
        ShadowLog.clear();
    }

    private RelativeLayout bannerLayout() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner layout is taken to be the last child of the content view.
        return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private AdView adView() {
        // This also checks that the layout holds exactly one ad view, so any replaced view must
        // have been removed.
        assertEquals(1, bannerLayout().getChildCount());
        return (AdView) bannerLayout().getChildAt(0);
    }

    /**
     * Formats the ad view's layout as the names of its set parent rules, each followed by a space,
     * then the left, top, right and bottom margins; for example "top hcenter 10,20,0,0".
     */
    private String placement() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView().getLayoutParams();
        StringBuilder rules = new StringBuilder();
        int[] verbs = {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.CENTER_VERTICAL, RelativeLayout.CENTER_IN_PARENT};
        String[] names = {"top", "bottom", "left", "right", "hcenter", "vcenter", "center"};
        for (int i = 0; i < verbs.length; i++) {
            if (params.getRules()[verbs[i]] == RelativeLayout.TRUE) {
                rules.append(names[i]).append(' ');
            }
        }
        return rules + "" + params.leftMargin + "," + params.topMargin + "," + params.rightMargin + ","
                + params.bottomMargin;
    }

    @Test
    public void presetBannerTakesTheRulesAndMarginsOfItsPlace() {
        // Gravity 0 aligns to the top and centres horizontally, with the margins on the left and
        // top. Gravity 5 goes bottom right and moves the same margins to the right and bottom
        // edges. Gravity 6 centres the view and keeps the margins on the left and top.
        banners.showPresetBanner(false, 1, 0, 10, 20, null, 0);
        assertEquals("top hcenter 10,20,0,0", placement());
        banners.showPresetBanner(false, 1, 5, 10, 20, null, 0);
        assertEquals("bottom right 0,0,10,20", placement());
        banners.showPresetBanner(false, 1, 6, 10, 20, null, 0);
        assertEquals("center 10,20,0,0", placement());
        assertEquals(View.VISIBLE, adView().getVisibility());
    }

    @Test
    public void marginBannerKeepsLeftMarginExceptSmartBanner() {
        banners.showMarginBanner(false, 1, 30, 40, null, 0);
        assertEquals("30,40,0,0", placement());
        // Size 0 sets the left margin to 0, while the top margin stays at 40.
        banners.showMarginBanner(false, 0, 30, 40, null, 0);
        assertEquals("0,40,0,0", placement());
    }

    @Test
    public void hiddenBannerIsGone() {
        banners.showCustomSizeBanner(true, 300, 250, 3, 0, 0, null, 1);
        assertEquals(View.GONE, adView().getVisibility());
    }

    @Test
    public void newBannerReplacesOldOneWhichIsReleased() {
        banners.showPresetBanner(false, 1, 0, 0, 0, null, 0);
        RelativeLayout layout = bannerLayout();
        AdView first = adView();
        banners.showMarginBanner(false, 2, 0, 0, null, 2);
        assertSame(layout, bannerLayout());
        assertNotSame(first, adView());
        assertNull(first.getParent());
        // Only one onAdLoaded arrives, so the load of the released first view never reaches Unity.
        assertEquals("the released banner's load is dropped", List.of("AdMobBanner onAdLoaded "), UnityMessages.read());
    }

    @Test
    public void bannerWithoutAdUnitIdSendsTheFailure() {
        // An empty ad unit id yields onAdFailedToLoad with error code 3.
        new AdMobBannerManager(game, "", false, null, "AdMobBanner").showPresetBanner(false, 1, 3, 0, 0, null, 0);
        assertEquals(List.of("AdMobBanner onAdFailedToLoad 3"), UnityMessages.read());
    }
}
