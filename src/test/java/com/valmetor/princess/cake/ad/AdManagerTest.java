/*
 * Robolectric tests of AdManager and its providers. They cover remote settings fetched from the
 * local config server, stored in shared preferences and applied again later. They also cover the
 * fallback from one ad provider to the next for splash, banner, interstitial and reward video.
 * Each test starts from AdTestSupport.reset, and the last test checks through reflection that a
 * destroyed game screen is removed from every per-activity static map.
 */
package com.valmetor.princess.cake.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;

import com.valmetor.princess.cake.GameActivity;
import com.valmetor.princess.cake.ad.provider.AdConfig;
import com.valmetor.princess.cake.ad.provider.AdProvider;
import com.valmetor.princess.cake.ad.provider.QQProvider;
import com.valmetor.princess.cake.ad.provider.ToutiaoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * A full settings answer covering every value that settings() reads; its values, taken in that
     * order, form APPLIED.
     */
    private static final String CONFIG = "{\"version_code\":7,\"click_able\":55,"
            + "\"custom\":{\"v\":3,\"packet\":\"com.example.more\"},\"qq_first\":true,"
            + "\"qq\":{\"key\":\"qk\",\"int\":\"qi\",\"splash\":\"qs\",\"banner\":\"qb\",\"video\":\"qv\"},"
            + "\"tt\":{\"key\":\"tk\",\"int\":\"ti\",\"splash\":\"ts\",\"banner\":\"tb\",\"video\":\"tv\"}}";

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every applied setting with spaces, in the same order as APPLIED.
     */
    private static String settings() {
        return AdConfig.GetVersionCode() + " " + AdConfig.GetClickAble() + " " + AdConfig.GetCustomVersion() + " "
                + AdConfig.GetCustomPackage() + " " + AdConfig.QQFirst() + " " + AdConfig.GetQQKey() + " "
                + AdConfig.GetQQInt() + " " + AdConfig.GetQQSplash() + " " + AdConfig.GetQQBanner() + " "
                + AdConfig.GetQQVideo() + " " + AdConfig.GetTTKey() + " " + AdConfig.GetTTInt() + " "
                + AdConfig.GetTTSplash() + " " + AdConfig.GetTTBanner() + " " + AdConfig.GetTTVideo();
    }

    private static final String APPLIED = "7 55 3 com.example.more true qk qi qs qb qv tk ti ts tb tv";

    @Test
    public void remoteSettingsAreReadOnceADayStoredAndAppliedAgainLater() throws Exception {
        AdTestSupport.answer = CONFIG;
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        idle();
        // The first launch makes exactly one request, to the base URL plus the package name and
        // the device's unique id.
        assertEquals(1, AdTestSupport.requests.size());
        assertEquals(AdConfig.GetUrl() + AdConfig.GetPackageName() + "?id=" + AdManager.getUniqueId(activity),
                AdTestSupport.requests.get(0));
        assertEquals(APPLIED, settings());
        // The settings are kept in preferences named after the package, one key per value, such as
        // qq_video.
        SharedPreferences shared = activity.getSharedPreferences(activity.getPackageName(), 0);
        assertEquals("qv", shared.getString("qq_video", ""));
        assertEquals("tv", shared.getString("tt_video", ""));

        // The reset puts AdConfig back to its defaults, so APPLIED after the second launch can
        // only come from the stored preferences, and the count of 0 shows that no new fetch was
        // made.
        AdTestSupport.reset();
        Robolectric.setupActivity(GameActivity.class);
        idle();
        assertEquals("read once a day", 0, AdTestSupport.requests.size());
        assertEquals(APPLIED, settings());
        // With qq_first restored as true, the QQ provider comes first.
        assertTrue("saved keys pick the providers", AdManager.adProviders.get(0) instanceof QQProvider);
    }

    @Test
    public void emptyOrBrokenSettingsChangeNothing() throws Exception {
        // This is captured after setUp's reset, so it holds AdConfig's defaults.
        String before = settings();
        // Covers an empty body and a truncated JSON object.
        for (String answer : new String[]{"", "{\"qq\":"}) {
            AdTestSupport.reset();
            Application app = RuntimeEnvironment.getApplication();
            // With the preferences cleared there is no stored copy, so each pass makes one
            // request, and neither answer may change a setting or store version_code.
            app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
            AdTestSupport.answer = answer;
            Activity activity = Robolectric.setupActivity(GameActivity.class);
            idle();
            assertEquals(1, AdTestSupport.requests.size());
            assertEquals(before, settings());
            assertFalse(activity.getSharedPreferences(activity.getPackageName(), 0).contains("version_code"));
        }
    }

    /**
     * Records the splash callback events in the order they are called.
     */
    private static class SplashCallback implements AdManager.AdCallback {
        final List<String> events = new ArrayList<>();

        public void onAdDismissed() {
            events.add("dismissed");
        }

        public void onAdFailed() {
            events.add("failed");
        }

        public void onAdClicked() {
            events.add("clicked");
        }

        public void onAdShow() {
            events.add("show");
        }
    }

    /**
     * With QQ first and a QQ app key set, initialising the SDK puts QQ before Toutiao in the
     * provider list.
     */
    private static Activity qqFirstWithKey() {
        AdConfig.SetQQFirst(true);
        AdConfig.SetQQKey("qq-app");
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdManager.InitTTSdk(activity);
        idle();
        assertTrue(AdManager.adProviders.get(0) instanceof QQProvider);
        assertTrue(AdManager.adProviders.get(1) instanceof ToutiaoProvider);
        return activity;
    }

    @Test
    public void failedSplashMovesToNextProviderAndLastFailureIsReported() {
        Activity activity = qqFirstWithKey();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashCallback callback = new SplashCallback();
        // The QQ splash fails and the TT splash fills the container; after three seconds,
        // dismissed is the only event reported.
        assertTrue(AdManager.ShowSplashAd(activity, container, callback));
        idle();
        assertEquals("TT splash shown", 1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("dismissed"), callback.events);

        // With the TT splash id also empty, the last provider fails too, and the callback receives
        // failed alone.
        AdConfig.SetTTSplash("");
        SplashCallback failing = new SplashCallback();
        AdManager.ShowSplashAd(activity, new FrameLayout(activity), failing);
        idle();
        assertEquals(List.of("failed"), failing.events);
    }

    @Test
    public void failedBannerInterstitialAndVideoMoveToNextProvider() {
        AdConfig.SetQQFirst(true);
        AdConfig.SetQQKey("qq-app");
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        idle();
        FrameLayout root = game.findViewById(android.R.id.content);
        FrameLayout banner = (FrameLayout) ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        // QQ comes first, yet the container holds the TT banner and its close image, so the banner
        // went on to TT.
        assertEquals("TT banner and its close image", 2, banner.getChildCount());
        assertTrue(AdManager.adProviders.get(1).CanShowRewardVideo(game));

        // The interstitial likewise ends with TT, as the log shows.
        AdManager.ShowIntAd(game);
        idle();
        assertTrue(AdTestSupport.ttInterstitialShown());
    }

    @Test
    public void qqRewardVideoReportsItsRewardAloneWhenTheRewardFollowsTheVideo() {
        AdConfig.SetQQVideo("qq-video");
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> calls = new ArrayList<>();
        // The callback is a dynamic proxy that records the name of each method called on it.
        AdProvider.ICallBack recorder = (AdProvider.ICallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdProvider.ICallBack.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        QQProvider qq = new QQProvider(activity);
        qq.LoadRewardVideo(activity, recorder);
        idle();
        qq.ShowRewardVideo(activity, recorder);
        // Loading and then showing must report only OnRewardVideoSucess, with no other callback
        // before or after it.
        assertEquals(List.of("OnRewardVideoSucess"), calls);
    }

    /**
     * Reads a private static map by its field name through reflection.
     */
    private static Map<?, ?> staticMap(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<?, ?>) field.get(null);
    }

    @Test
    public void destroyedGameScreenIsDroppedEverywhere() throws Exception {
        AdConfig.SetQQFirst(true);
        AdConfig.SetQQKey("qq-app");
        AdConfig.SetQQBanner("qq-banner");
        AdConfig.SetQQInt("qq-int");
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        AdManager.ShowIntAd(game);
        idle();
        // Pairs each private static map with its owner class below; after setup and one
        // interstitial, every map must hold the game activity as a key.
        String[][] maps = {{"AdManager", "bannerMap"}, {"AdManager", "customAdMap"},
                {"QQProvider", "QQBannerMap"}, {"QQProvider", "QQIntMap"}, {"QQProvider", "rewardVideoAdMap"},
                {"ToutiaoProvider", "ttRewardVideoAdMap"}};
        Class<?>[] owners = {AdManager.class, AdManager.class, QQProvider.class, QQProvider.class,
                QQProvider.class, ToutiaoProvider.class};
        for (int i = 0; i < maps.length; i++) {
            assertTrue(maps[i][1], staticMap(owners[i], maps[i][1]).containsKey(game));
        }
        // After the full pause, stop and destroy sequence, none of the maps may still hold the
        // activity.
        controller.pause().stop().destroy();
        for (int i = 0; i < maps.length; i++) {
            assertFalse(maps[i][1], staticMap(owners[i], maps[i][1]).containsKey(game));
        }
    }
}
