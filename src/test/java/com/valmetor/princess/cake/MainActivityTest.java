/*
 * Robolectric tests of the launch screen: the first-launch privacy notice with its two links, OK
 * leading through a splash ad to the Unity game activity, cancel closing the app, and later
 * launches showing loading instead. setUp grants the phone state, storage and location permissions
 * before each launch.
 */
package com.valmetor.princess.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rainbow.gouwu.R;
import com.unity3d.player.UnityPlayerActivity;
import com.valmetor.princess.cake.ad.AdTestSupport;
import com.valmetor.princess.cake.ad.provider.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The ad container is child 1 of the content view's first child.
     */
    private static ViewGroup adParent(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    /**
     * After one idle, the splash view alone fills the ad container and the activity is still open;
     * 3600 ms later, the Unity game activity has been started and this activity is finishing.
     */
    private static void splashThenGame(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the splash is shown in the ad container", 1, adParent(activity).getChildCount());
        assertTrue(!activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsNoticeAndOkGoesThroughSplashToGame() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("欢迎您使用宝宝购物", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        Spanned notice = (Spanned) ((TextView) activity.findViewById(R.id.privancy)).getText();
        // The notice must carry two URLSpans: the first points at the privacy policy URL and the
        // second at the user licence URL, each spanning its own bracketed title.
        URLSpan[] links = notice.getSpans(0, notice.length(), URLSpan.class);
        assertEquals(AdConfig.GetPrivancy(), links[0].getURL());
        assertEquals("《隐私政策》", notice.subSequence(notice.getSpanStart(links[0]), notice.getSpanEnd(links[0])).toString());
        assertEquals(AdConfig.GetUserLicence(), links[1].getURL());
        assertEquals("《用户协议》", notice.subSequence(notice.getSpanStart(links[1]), notice.getSpanEnd(links[1])).toString());
        // The permission explanation must mention storage space.
        assertTrue(((TextView) activity.findViewById(R.id.permission_txt)).getText().toString().contains("存储空间"));

        activity.findViewById(R.id.ok).performClick();
        splashThenGame(activity);
    }

    @Test
    public void withNoAdNetworkOkGoesStraightToTheGame() {
        // With the TT key empty, 500 ms after OK the ad container is still empty and the game
        // activity has already been started.
        AdConfig.SetTTKey("");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, adParent(activity).getChildCount());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Cancel finishes the activity at once, with no idling needed.
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchShowsLoadingAndGoesOnToTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // Storing show_privacy as false in the package-named preferences makes this a later
        // launch: loading is visible and the permission panel is invisible.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("show_privacy", false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.permission).getVisibility());
        splashThenGame(activity);
    }
}
