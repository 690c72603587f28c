/*
 * Robolectric tests of the game screen: its banner with a close image, the overlay's more-apps and
 * settings buttons, the timed interstitial and reward video, and the no-ad period.
 * AdTestSupport.reset runs before each test, so the ad configuration and the config server's
 * requests and answer start fresh.
 */
package com.valmetor.princess.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.valmetor.princess.cake.ad.AdManager;
import com.valmetor.princess.cake.ad.AdTestSupport;
import com.valmetor.princess.cake.ad.provider.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The content view's first child is the game root; its child 0 is the game content, child 1
     * the banner container and child 2 the button overlay.
     */
    private static ViewGroup screen(GameActivity activity, int child) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(child);
    }

    private static ViewGroup banner(GameActivity activity) {
        return screen(activity, 1);
    }

    private static ViewGroup overlay(GameActivity activity) {
        return screen(activity, 2);
    }

    private static GameActivity start() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // Idles the main looper after setup so that posted ad work has finished before any
        // assertion.
        idle();
        return activity;
    }

    @Test
    public void gameScreenHasBannerWithCloseImageAndOverlayButtons() {
        GameActivity activity = start();
        assertEquals(com.rainbow.gouwu.R.id.content, screen(activity, 0).getId());
        ViewGroup banner = banner(activity);
        assertEquals("TT banner and its close image", 2, banner.getChildCount());
        assertTrue(banner.getChildAt(1) instanceof ImageView);
        assertEquals("more apps and settings buttons", 2, overlay(activity).getChildCount());

        // Clicking the close image, which is child 1, must empty the whole banner container.
        banner.getChildAt(1).performClick();
        assertEquals(0, banner.getChildCount());
    }

    /**
     * Clicks the settings button (overlay child 1), then fires the menu listener of the newest
     * popup menu for the item with the given id.
     */
    private static void chooseSetting(GameActivity activity, int item) {
        overlay(activity).getChildAt(1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Formats the next intent the activity started as its action, a space, then its data string.
     */
    private static String nextStarted(GameActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void settingsMenuOpensPrivacyDialogAndReportPage() {
        GameActivity activity = start();
        // Item 1 shows a dialog whose positive button opens the privacy page; item 3 opens the
        // report page straight away.
        chooseSetting(activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW + " " + AdConfig.GetPrivancy(), nextStarted(activity));

        chooseSetting(activity, 3);
        assertEquals(Intent.ACTION_VIEW + " " + AdConfig.GetReport(), nextStarted(activity));
    }

    @Test
    public void moreAppsReportsPackageAndOpensMarketOrLink() {
        GameActivity activity = start();
        AdTestSupport.requests.clear();
        overlay(activity).getChildAt(0).performClick();
        // The click first sends one request to the config server with app, id and c parameters,
        // then opens the store listing for the custom package.
        assertEquals(1, AdTestSupport.requests.size());
        assertEquals(AdConfig.GetUrl() + "custom?app=" + AdConfig.GetPackageName() + "&id="
                + AdManager.getUniqueId(activity) + "&c=" + AdConfig.GetCustomPackage(), AdTestSupport.requests.get(0));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + AdConfig.GetCustomPackage(), nextStarted(activity));

        // When the custom package is an http link, it is opened as a web page, and the request
        // count staying at 1 shows that no second report is sent.
        AdConfig.SetCustomPackage("http://apps.example/more");
        overlay(activity).getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://apps.example/more", nextStarted(activity));
        assertEquals(1, AdTestSupport.requests.size());
    }

    @Test
    public void everyFiveMinutesInterstitialAndRewardVideoUntilPaused() {
        GameActivity activity = start();
        // Five minutes of looper time trigger the TT interstitial and the reward video, and the
        // reward empties the banner container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(AdTestSupport.ttInterstitialShown());
        assertEquals("the reward removes the banner", 0, banner(activity).getChildCount());

        // Clearing the log makes ttInterstitialShown see only what happens after this point.
        ShadowLog.clear();
        // A second activity, paused right after setup, must show nothing over six minutes and keep
        // both its banner and its close image.
        ActivityController<GameActivity> paused = Robolectric.buildActivity(GameActivity.class).setup().pause();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(AdTestSupport.ttInterstitialShown());
        assertEquals(2, banner(paused.get()).getChildCount());
    }

    @Test
    public void noAdPeriodLoadsNoBanner() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        // The no-ad period is recorded after create but before start and resume, and after that no
        // banner is added.
        AdManager.UpdateNoAd(controller.get());
        controller.start().resume();
        idle();
        assertTrue(AdManager.IsNoAd(controller.get()));
        assertEquals(0, banner(controller.get()).getChildCount());
    }
}
