/*
 * Manages ad display for the app's activities through an ordered list of AdProvider instances. The
 * first entry serves splash, banner, interstitial and reward-video loads, while reward playback
 * goes to the first provider able to show it. InitTTSdk must run first: it loads cached config
 * into AdConfig, starts a once-per-day config download, and builds the provider list from
 * whichever keys are set. addBannerAndAdView wraps an activity's view and registers its banner and
 * overlay containers in static maps; OnActivityResume reads them and OnActivityDestory clears
 * them. Ad paths are gated by CanShowAd, and several also by the IsNoAd window kept in shared
 * preferences.
 */
package com.valmetor.princess.cake.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.valmetor.princess.cake.ad.provider.AdConfig;
import com.valmetor.princess.cake.ad.provider.AdProvider;
import com.valmetor.princess.cake.ad.provider.QQProvider;
import com.valmetor.princess.cake.ad.provider.ToutiaoProvider;
import com.valmetor.princess.cake.ad.util.AppMarketUtils;
import com.valmetor.princess.cake.ad.util.RomUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Read once at class load; when true, CanShowAd and CanShowCustomAd always pass, and the no-ad
     * window shrinks to 30 ms.
     */
    public static boolean debug = AdConfig.IsDebug();

    /**
     * Guards provider creation so repeated InitTTSdk calls do not add duplicate providers to
     * adProviders.
     */
    private static boolean g_tt_init = false;
    /**
     * Process-wide flag that picks the plain or tip icon for the custom button; it is not
     * persisted, so it resets on each process start.
     */
    private static boolean g_custom_clicked = false;
    /**
     * In-memory cache for getUniqueId, so preferences and hashing are touched at most once per
     * process.
     */
    static String g_uid = null;
    /**
     * Containers keyed by Activity instance; entries keep the activity reachable until
     * OnActivityDestory removes them.
     */
    static Map<Activity, FrameLayout> bannerMap = new HashMap<Activity, FrameLayout>();
    static Map<Activity, FrameLayout> customAdMap = new HashMap<Activity, FrameLayout>();
    static Map<Activity, FrameLayout> infoMap = new HashMap<Activity, FrameLayout>();
    /**
     * Order matters: index 0 is the provider for splash, banner, interstitial and reward loading.
     */
    static Vector<AdProvider> adProviders = new Vector<AdProvider>();

    /**
     * Stores the first-launch time under "daynum" only when the key is still empty, so later
     * launches never overwrite it.
     */
    private static void setTimestamp(Activity activity) {
        SharedPreferences shared = activity.getSharedPreferences(
                activity.getPackageName(), Activity.MODE_PRIVATE);
        String n = shared.getString("daynum", "");
        if (n.isEmpty()) {
            shared.edit().putString("daynum", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date())).commit();
        }
    }

    /**
     * Config is loaded before the providers are built, so keys cached from an earlier download
     * decide which providers exist. A download that finishes later only updates AdConfig; it adds
     * no provider, because g_tt_init is already set.
     */
    public static void InitTTSdk(Activity activity) {
        setTimestamp(activity);
        AdManager.getAdConfig(activity);
        if (!g_tt_init) {
            g_tt_init = true;
            AdProvider tt = new ToutiaoProvider(activity);
            AdProvider qq = new QQProvider(activity);
            // A provider is added only when its key is non-empty. With both keys set and QQFirst
            // true, the list is [qq, tt]; otherwise it is [tt, qq].
            if (!AdConfig.GetTTKey().isEmpty()) {
                adProviders.add(tt);
            }
            if (!AdConfig.GetQQKey().isEmpty()) {
                if (AdConfig.QQFirst()) {
                    adProviders.add(0, qq);
                } else {
                    adProviders.add(qq);
                }
            }
        }
    }

    /**
     * Receives the String produced by a task's doInBackground; invoked from onPostExecute on the
     * main thread.
     */
    public interface Callback {
        public void onResponse(final String s);
    }

    /**
     * Fire-and-forget GET to the URL in s[0]. The result is always the empty string, whether the
     * request succeeds or not.
     */
    public static class StatTask extends AsyncTask<String, Void, String> {
        Callback callback = null;

        @Override
        protected String doInBackground(String... s) {
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(s[0]).openConnection();
                con.setConnectTimeout(60 * 1000);
                con.setReadTimeout(60 * 1000);
                con.setUseCaches(false);
                con.setRequestMethod("GET");
                con.connect();
                // Reading the response code makes the request actually complete; the code itself
                // is discarded and IO failures are only logged.
                con.getResponseCode();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            } finally {
                if (con != null)
                    con.disconnect();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            if (callback != null) {
                callback.onResponse(s);
            }
        }
    }

    /**
     * Downloads the body at s[0] off the main thread via DownloadConfig and hands it, possibly
     * empty, to the callback on the main thread.
     */
    public static class UrlTask extends AsyncTask<String, Void, String> {
        Callback callback = null;

        @Override
        protected String doInBackground(String... s) {
            return DownloadConfig(s[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            if (callback != null) {
                callback.onResponse(s);
            }
        }
    }

    /**
     * Returns true in any of three cases: debug mode; an installed version code of at least 1 that
     * is no higher than AdConfig.GetVersionCode(); or a configured ad time already in the past.
     * Example: installed 12 and configured 11 fails the version test, so the result rests on the
     * date.
     */
    public static boolean CanShowAd(Context context) {
        if (debug) {
            return true;
        }
        long appVersionCode = AdManager.getAppVersionCode(context);
        // getAppVersionCode returns 0 when the package lookup fails, and the > 0 test then skips
        // this branch.
        if (appVersionCode > 0 && appVersionCode <= AdConfig.GetVersionCode()) {
            return true;
        }
        Date dataone = null;
        try {
            // The time must match "yyyy-MM-dd HH:mm:ss"; a parse failure leaves dataone null, and
            // the method returns false unless an earlier branch passed.
            dataone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(AdConfig.GetAdTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date datetwo = new Date();
        if (dataone != null) {
            if (dataone.before(datetwo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only while the stored "noad" epoch-millisecond deadline lies in the future; a missing
     * key reads as 0 and means ads are allowed.
     */
    public static boolean IsNoAd(Context context) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Activity.MODE_PRIVATE);
        long endtime = shared.getLong("noad", 0);
        if (endtime > 0) {
            if (endtime > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a no-ad window starting now and persists it with a synchronous commit.
     */
    public static void UpdateNoAd(Context context) {
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Activity.MODE_PRIVATE);
        // 2500 * 10 * 360 = 9,000,000 ms, i.e. 150 minutes or 2.5 hours.
        long endtime = System.currentTimeMillis() + 2500 * 10 * 360;
        if (debug) {
            endtime = System.currentTimeMillis() + 30;
        }
        shared.edit().putLong("noad", endtime).commit();
    }
    /**
     * Callback handed to providers through ProviderCallBack; the splash path passes the caller's
     * instance, and the other paths pass null.
     */
    public interface AdCallback {
        public void onAdDismissed();
        public void onAdFailed();
        public void onAdClicked();
        public void onAdShow();
    }

    /**
     * Returns false without touching the container when ads are gated off or no provider exists,
     * so the caller can skip the splash at once. This path does not check IsNoAd.
     */
    public static boolean ShowSplashAd(final Activity activity, final ViewGroup container, final AdCallback callback) {
        if (!CanShowAd(activity)) {
            return false;
        }
        if (adProviders.isEmpty()) {
            return false;
        }
        // Only the first provider is asked; there is no fallback to the second one here.
        adProviders.get(0).ShowSplash(activity, container, new ProviderCallBack(callback));
        return true;
    }

    /**
     * Does nothing unless addBannerAndAdView registered a banner container for this exact activity
     * instance.
     */
    public static void ShowBannerAd(Activity activity) {
        final ViewGroup banner = bannerMap.get(activity);

            if (!CanShowAd(activity)) {
                return;
            }
            if (banner == null) {
                return;
            }
            if (adProviders.isEmpty()) {
                return;
            }
            if (IsNoAd(activity)) {
                return;
            }
            // The provider fills the FrameLayout that addBannerAndAdView placed at the bottom of
            // the content view.
            adProviders.get(0).ShowBanner(activity, banner, new ProviderCallBack(null));

    }

    /**
     * Interstitial shown by the first provider, subject to both the CanShowAd gate and the no-ad
     * window.
     */
    public static void ShowIntAd(Activity activity) {
        if (!CanShowAd(activity)) {
            return;
        }
        if (adProviders.isEmpty()) {
            return;
        }
        if (IsNoAd(activity)) {
            return;
        }
        adProviders.get(0).ShowInt(activity, new ProviderCallBack(null));
    }

    /**
     * Unlike the other show paths, this one walks all providers and plays the video from the first
     * that reports one ready, stopping there. It does not consult IsNoAd.
     */
    public static void ShowRewardVideo(Activity activity) {
        if (!CanShowAd(activity)) {
            return;
        }
        if (adProviders.isEmpty()) {
            return;
        }
        for (int i = 0; i < adProviders.size(); i++) {
            if (adProviders.get(i).CanShowRewardVideo(activity)) {
                adProviders.get(i).ShowRewardVideo(activity, new ProviderCallBack(null));
                return;
            }
        }
    }

    /**
     * Same provider scan as ShowRewardVideo, but it returns the answer and adds the no-ad check
     * first.
     */
    static boolean CanShowReward(Activity activity) {
        if (IsNoAd(activity)) {
            return false;
        }
        if (!CanShowAd(activity)) {
            return false;
        }
        for (int i = 0; i < adProviders.size(); i++) {
            if (adProviders.get(i).CanShowRewardVideo(activity)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Only an empty custom package hides the custom button; any non-empty value, whether a package
     * name or an http link, shows it.
     */
    static boolean CanShowCustomAd(Activity activity) {
        if (debug) {
            return true;
        }
        if (AdConfig.GetCustomPackage().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the overlay from scratch on each call: a settings icon that opens a popup menu and,
     * when allowed, a custom-ad icon stacked below it. removeAllViews comes first, so repeated
     * resumes do not pile up icons.
     */
    public static void ShowCustomAdAndInfo(final Activity activity) {
        final ViewGroup cu = customAdMap.get(activity);
        if (cu == null) {
            return;
        }
        cu.removeAllViews();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int sw = dm.widthPixels;
        int sh = dm.heightPixels;
        // Icons are one sixteenth of the screen width; e.g. a 1080x1920 screen gives 67 px.
        int iconSize = sw / 16;
        // Puts the settings icon just above mid-screen; with 1920 px height and a 67 px icon, 960
        // - 50 - 67 = 843.
        int toppos = sh / 2 - 50 - iconSize;
        // settings button
        Bitmap settingsBitmap = getImageFromAssetsFile(activity, "settings.png");
        final ImageView settings = new ImageView(activity);
        settings.setImageBitmap(settingsBitmap);
        settings.setScaleType(ImageView.ScaleType.FIT_XY);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, settings);
                Menu menu = popup.getMenu();
                menu.add(0, 1, 0, "隐私政策");
                menu.add(0, 2, 1, "用户协议");
                menu.add(0, 3, 2, "联系我们");
                CanShowReward(activity);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();

                        // Items 1 and 2 both open the same privacy dialog.
                        if ((id == 1) || (id == 2)) {
                            ShowPrivaceDialog(activity, new DialogCallback() {
                                @Override
                                public void OnDialogClosed() {
                                }
                            });
                        } else if (id == 3) {
                            // Falls back in order: open the report URL, then a mail compose
                            // intent, then a dialog showing the address. Each step runs only if
                            // startActivity threw a RuntimeException, e.g. when no app handles the
                            // intent.
                            try {
                                Uri uri = Uri.parse(AdConfig.GetReport());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            } catch (RuntimeException e) {
                                try {
                                    Intent data = new Intent(Intent.ACTION_SENDTO);
                                    data.setData(Uri.parse("mailto:support@mail.example"));
                                    data.putExtra(Intent.EXTRA_SUBJECT, "");
                                    data.putExtra(Intent.EXTRA_TEXT, "");
                                    activity.startActivity(data);
                                } catch (RuntimeException e1) {
                                    ShowMailDialog(activity);
                                }
                            }
                        } else if (id == 4) {
                            ShowRewardVideo(activity);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        FrameLayout.LayoutParams cup = new FrameLayout.LayoutParams(iconSize, iconSize);
        cup.gravity = Gravity.RIGHT;
        cup.setMargins(50, toppos, 50, 0);
        // Advances past this icon plus a 50 px gap, so the custom icon starts at mid-screen; with
        // the numbers above, 843 + 50 + 67 = 960.
        toppos += 50 + iconSize;
        // Index 0 inserts the view at the bottom of the container's child order.
        cu.addView(settings, 0, cup);
        // custom
        if (CanShowAd(activity)) {
            if (CanShowCustomAd(activity)) {
                // Shows the tip variant until the user has clicked once in this process.
                Bitmap btm = getImageFromAssetsFile(activity, g_custom_clicked ? "more_apps.png" : "more_apps_tip.png");
                final ImageView custom = new ImageView(activity);
                custom.setImageBitmap(btm);
                custom.setScaleType(ImageView.ScaleType.FIT_XY);
                custom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before reloading the bitmap, so the icon switches to the
                        // plain variant immediately.
                        g_custom_clicked = true;
                        Bitmap btm = getImageFromAssetsFile(activity, g_custom_clicked ? "more_apps.png" : "more_apps_tip.png");
                        custom.setImageBitmap(btm);
                        OnClickCustomAd(activity);
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize);
                lp.gravity = Gravity.RIGHT;
                lp.setMargins(50, toppos, 50, 0);
                cu.addView(custom, 0, lp);
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened, and ImageView then shows nothing. The stream
     * is left unclosed if decodeStream throws.
     */
    public static Bitmap getImageFromAssetsFile(Activity context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;

    }

    public interface DialogCallback {
        void OnDialogClosed();
    }

    /**
     * Call from each activity's onResume. It restarts the five-minute interstitial timer,
     * refreshes the banner and overlay, preloads a reward video, and runs the daily config check.
     */
    public static void OnActivityResume(Activity activity) {
        ShowIntAdDelay(activity);
        ShowBannerAd(activity);
        ShowCustomAdAndInfo(activity);
        LoadRewardVideo(activity);
        AdManager.getAdConfig(activity);
    }

    /**
     * Preloading always goes to the first provider, even though ShowRewardVideo may later pick
     * another one that reports ready.
     */
    public static void LoadRewardVideo(Activity activity) {
        if (!CanShowAd(activity)) {
            return;
        }
        if (adProviders.isEmpty()) {
            return;
        }
        if (IsNoAd(activity)) {
            return;
        }
        adProviders.get(0).LoadRewardVideo(activity, new ProviderCallBack(null));
    }

    /**
     * Cancels the pending interstitial so no ad fires while the activity is in the background; the
     * loop resumes with ShowIntAdDelay on the next resume.
     */
    public static void OnActivityPause(Activity activity) {
        handler.removeMessages(0);
    }

    /**
     * Drops this activity from every map and lets each provider release its per-activity state;
     * without it the maps keep destroyed activities alive.
     */
    public static void OnActivityDestory(Activity activity) {
        bannerMap.remove(activity);
        customAdMap.remove(activity);
        infoMap.remove(activity);
        for (AdProvider provider : adProviders) {
            provider.OnActivityDestory(activity);
        }
    }

    /**
     * Removing first keeps a single pending message, so repeated resumes do not stack timers. The
     * delay is 1000 * 60 * 5 = 300,000 ms.
     */
    public static void ShowIntAdDelay(Activity activity) {
        handler.removeMessages(0);
        // 5 minute
        handler.sendMessageDelayed(handler.obtainMessage(0, activity), 1000 * 60 * 5);
    }

    /**
     * Bound to the main looper, so ads are shown on the UI thread. msg.obj carries the activity
     * that scheduled the message.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each tick tries an interstitial and then a reward video; both calls apply their own
            // gates, so a tick may show nothing.
            ShowIntAd((Activity) msg.obj);
            Random rand = new Random();
            int click_rand = rand.nextInt(100);
            if (click_rand <= AdConfig.GetClickAble()) {

            }
            ShowRewardVideo((Activity) msg.obj);
            // Reschedules itself with the same activity, making this a repeating five-minute loop
            // until OnActivityPause or ShowIntAdDelay removes message 0.
            handler.removeMessages(0);
            //每隔5分钟显示一次插屏广告
            handler.sendMessageDelayed(handler.obtainMessage(0, msg.obj), 1000 * 60 * 5);
        }
    };

    /**
     * Replaces the activity's content with a full-size FrameLayout holding adView, a bottom banner
     * slot and a full-screen overlay slot. It then registers both slots for ShowBannerAd and
     * ShowCustomAdAndInfo.
     */
    public static void addBannerAndAdView(Activity activity, View adView) {
        // A View can have only one parent, so adView is detached before being added to the new
        // container.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        //介绍view
        FrameLayout content_framelayout = new FrameLayout(activity);// 创建一个框架容器
        FrameLayout.LayoutParams content_framelayoutlp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        content_framelayout.addView(adView, 0, content_framelayoutlp);

        //banner广告
        FrameLayout banner_framelayout = new FrameLayout(activity);// 创建一个框架容器

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int sw = dm.widthPixels;
        // Banner width is 300 dp capped at screen width; e.g. density 3.0 gives 900 px, which fits
        // a 1080 px screen unchanged.
        int width = (int) (300 * dm.density);
        if (width > sw) {
            width = sw;
        }
        FrameLayout.LayoutParams banner_framelayoutlp =
                new FrameLayout.LayoutParams(
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        banner_framelayoutlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Left margin of a quarter of the screen width, 270 px on a 1080 px screen, applied
        // together with bottom-center gravity.
        banner_framelayoutlp.setMargins(sw / 4, 0, 0, 0);
        content_framelayout.addView(banner_framelayout, banner_framelayoutlp);
        //custom广告
        FrameLayout custom_framelayout = new FrameLayout(activity);// 创建一个框架容器

        DisplayMetrics ndm = activity.getResources().getDisplayMetrics();
        int nsw = ndm.widthPixels;
        int nsh = ndm.heightPixels;
        // The overlay takes the full display size in pixels, so the icons placed by
        // ShowCustomAdAndInfo can be positioned from screen height.
        FrameLayout.LayoutParams custom_framelayoutlp =
                new FrameLayout.LayoutParams(
                        nsw,
                        nsh);

        custom_framelayoutlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        content_framelayout.addView(custom_framelayout, custom_framelayoutlp);

        // Must follow the addView calls; the maps are updated afterwards with the same containers
        // now on screen.
        activity.setContentView(content_framelayout);
        bannerMap.put(activity, banner_framelayout);
        customAdMap.put(activity, custom_framelayout);
    }

    /**
     * Handles a tap on the custom icon. It records the clicked custom version, then either opens
     * an http link directly or reports the click and opens the app market for the package.
     */
    private static void OnClickCustomAd(Activity activity) {
        activity.getSharedPreferences(
                activity.getPackageName(), Activity.MODE_PRIVATE)
                .edit().putInt("click_custom_version", AdConfig.GetCustomVersion()).commit();
        // A value containing "http" is treated as a link and opened with ACTION_VIEW; a failure to
        // open it is silently ignored, and no click is reported.
        if (AdConfig.GetCustomPackage().contains("http")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(AdConfig.GetCustomPackage()));
                activity.startActivity(intent);
            } catch (RuntimeException e) {

            }
            return;
        }
        // ROM suffix is the first match in this order: vivo, 360, Emui, Flyme, Miui, Oppo, else
        // empty. Example: package "a.b" on Miui gives GetUrl() + "custom?app=a.b_xiaomi".
        String update_url = AdConfig.GetUrl() + "custom" + "?app=" + AdConfig.GetPackageName() +
                (RomUtil.isVivo() ? "_vivo" :
                        RomUtil.is360() ? "_360" :
                                RomUtil.isEmui() ? "_huawei" :
                                        RomUtil.isFlyme() ? "_meizu" :
                                                RomUtil.isMiui() ? "_xiaomi" :
                                                        RomUtil.isOppo() ? "_oppo" : "");
        update_url += "&id=" + getUniqueId(activity);
        update_url += "&c=" + AdConfig.GetCustomPackage();
        StatTask st = new StatTask();
        st.callback = new Callback() {
            @Override
            public void onResponse(String s) {
            }
        };
        // The report runs in the background and does not delay the market launch below.
        st.execute(update_url);

        AppMarketUtils.gotoMarket(activity, AdConfig.GetCustomPackage());

    }

    /**
     * Last fallback for the contact item: a dialog with the support address text and a close
     * button that only dismisses it.
     */
    public static void ShowMailDialog(Activity activity) {
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        build.setTitle("联系我们");
        build.setMessage("感谢使用我们的产品，如有任何问题可以联系我们。客服邮箱：support@mail.example。");
        build.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        build.show();
    }

    /**
     * Formats in the device's default time zone, so two timestamps match only when they fall on
     * the same local calendar day.
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Hex-encodes the MD5 digest and returns its middle 16 characters, indexes 8 to 23 of the 32.
     * If MD5 is unavailable, the input is returned unchanged.
     */
    public static String toMD5(String text) {
        try {
            //获取摘要器 MessageDigest
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //通过摘要器对字符串的二进制字节数组进行hash计算
            byte[] digest = messageDigest.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();

            for (byte b : digest) {
                //获取低八位有效值
                int i = b & 0xff;
                //将整数转化为16进制
                String hexString = Integer.toHexString(i);
                // Integer.toHexString drops leading zeros, so a byte of 10 gives "a" and is padded
                // to "0a"; masking with 0xff turns byte -1 into 255, giving "ff" rather than a
                // sign-extended value.
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString);
            }
            return sb.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
        }
        return text;
    }

    /**
     * Lookup order: the static cache, then preferences key "uid", then a fresh MD5 of ANDROID_ID
     * plus Build.SERIAL, which is saved so the ID stays stable across launches.
     */
    public static String getUniqueId(Context context) {
        if (g_uid != null) {
            return g_uid;
        }
        SharedPreferences shared = context.getSharedPreferences(
                context.getPackageName(), Activity.MODE_PRIVATE);
        g_uid = shared.getString("uid", "");
        if (g_uid.isEmpty()) {
            g_uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
            g_uid = toMD5(g_uid);
            shared.edit().putString("uid", g_uid).commit();
        }
        return g_uid;
    }

    /**
     * Runs the server check at most once per local calendar day, then copies cached preference
     * values into AdConfig. Only non-empty strings, positive ints and a true qq_first override
     * AdConfig's current values; missing keys leave them as they are.
     */
    public static void getAdConfig(Activity activity) {
        SharedPreferences shared = activity.getSharedPreferences(
                activity.getPackageName(), Activity.MODE_PRIVATE);
        // A missing LastCheckTimestamp reads as 0, which formats as an epoch date and so never
        // equals today; the first call therefore always downloads.
        if (!getDateToString(shared.getLong("LastCheckTimestamp", 0)).equals(getDateToString(System.currentTimeMillis()))) {
            // The timestamp is stored before the request, so a second call the same day does not
            // start a parallel download.
            shared.edit().putLong("LastCheckTimestamp", System.currentTimeMillis()).commit();

            // Same ROM suffix scheme as OnClickCustomAd, but without the "custom" path; e.g.
            // GetUrl() + "a.b_xiaomi?id=<uid>".
            String update_url = AdConfig.GetUrl() + AdConfig.GetPackageName() +
                    (RomUtil.isVivo() ? "_vivo" :
                            RomUtil.is360() ? "_360" :
                                    RomUtil.isEmui() ? "_huawei" :
                                            RomUtil.isFlyme() ? "_meizu" :
                                                    RomUtil.isMiui() ? "_xiaomi" :
                                                            RomUtil.isOppo() ? "_oppo" : "");
            update_url += "?id=" + getUniqueId(activity);
            if (debug) {
                Toast.makeText(activity, update_url, Toast.LENGTH_LONG).show();
            }
            UrlTask ut = new UrlTask();
            ut.callback = new Callback() {
                @Override
                public void onResponse(String s) {
                    if (debug) {
                        Toast.makeText(activity, "downlaod:" + s, Toast.LENGTH_LONG).show();
                    }
                    // An empty body, which DownloadConfig returns on any failure or non-200
                    // status, clears the timestamp so the next call on the same day retries.
                    if (s.isEmpty()) {
                        shared.edit().remove("LastCheckTimestamp").commit();
                    }
                    OnGetAdConfig(activity, s);
                }
            };
            ut.execute(update_url);
        }
        // These reads use the values cached before any response from the download just started,
        // which completes later.
        if (!shared.getString("custom_packet", "").isEmpty()) {
            AdConfig.SetCustomPackage(shared.getString("custom_packet", ""));
        }
        if (shared.getInt("custom_version", 0) > 0) {
            AdConfig.SetCustomVersion(shared.getInt("custom_version", 0));
        }
        if (shared.getInt("version_code", 0) > 0) {
            AdConfig.SetVersionCode(shared.getInt("version_code", 0));
        }
        if (shared.getInt("click_able", 0) > 0) {
            AdConfig.SetClickAble(shared.getInt("click_able", 0));
        }
        if (shared.getBoolean("qq_first", false)) {
            AdConfig.SetQQFirst(true);
        }
        if (!shared.getString("qq_key", "").isEmpty()) {
            AdConfig.SetQQKey(shared.getString("qq_key", ""));
        }
        if (!shared.getString("qq_int", "").isEmpty()) {
            AdConfig.SetQQInt(shared.getString("qq_int", ""));
        }
        if (!shared.getString("qq_splash", "").isEmpty()) {
            AdConfig.SetQQSplash(shared.getString("qq_splash", ""));
        }
        if (!shared.getString("qq_banner", "").isEmpty()) {
            AdConfig.SetQQBanner(shared.getString("qq_banner", ""));
        }
        if (!shared.getString("qq_video", "").isEmpty()) {
            AdConfig.SetQQVideo(shared.getString("qq_video", ""));
        }
        if (!shared.getString("tt_key", "").isEmpty()) {
            AdConfig.SetTTKey(shared.getString("tt_key", ""));
        }
        if (!shared.getString("tt_int", "").isEmpty()) {
            AdConfig.SetTTInt(shared.getString("tt_int", ""));
        }
        if (!shared.getString("tt_splash", "").isEmpty()) {
            AdConfig.SetTTSplash(shared.getString("tt_splash", ""));
        }
        if (!shared.getString("tt_banner", "").isEmpty()) {
            AdConfig.SetTTBanner(shared.getString("tt_banner", ""));
        }
        if (!shared.getString("tt_video", "").isEmpty()) {
            AdConfig.SetTTVideo(shared.getString("tt_video", ""));
        }
    }

    /**
     * Returns 0 when the package lookup fails. CanShowAd treats 0 as unknown and skips the version
     * test.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28 (P); older releases only offer the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * Empties the activity's banner slot and unregisters it; ShowBannerAd then returns early for
     * this activity until addBannerAndAdView registers it again.
     */
    public static void RewardVideoSuccess(Activity activity) {
        if (bannerMap.containsKey(activity)) {
            ViewGroup v = bannerMap.get(activity);
            v.removeAllViews();
        }
        bannerMap.remove(activity);

    }

    public static void RewardVideoFailed(Activity activity) {

    }

    /**
     * Returns the response body only for HTTP 200, and "" for any other status or IOException.
     * Both timeouts are 60 s, and the method blocks, so call it off the main thread as UrlTask
     * does.
     */
    public static String DownloadConfig(String u) {
        String ret = "";
        HttpURLConnection con = null;
        try {
            URL url = new URL(u);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(60 * 1000);
            con.setReadTimeout(60 * 1000);
            con.setUseCaches(false);
            con.setRequestMethod("GET");
            con.connect();
            int cod = con.getResponseCode();
            if (cod == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    // readLine strips line terminators, so a multi-line body is joined without
                    // newlines; JSON parsing is unaffected.
                    builder.append(line);
                }
                ret = builder.toString();
                in.close();
            }

        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }
        return ret;
    }

    /**
     * Parses the downloaded JSON and, for each recognised key, both persists it and applies it to
     * AdConfig. Top-level keys are version_code, click_able and qq_first, plus objects custom {v,
     * packet}, qq and tt {key, int, splash, banner, video}.
     */
    private static void OnGetAdConfig(Activity activity, String cfg) {
        SharedPreferences shared = activity.getSharedPreferences(
                activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor shared_editor = shared.edit();
        try {
            // An empty or malformed body throws here and nothing changes. A type error on a later
            // key stops processing there, but keys already committed stay saved.
            JSONObject nowAdJson = new JSONObject(cfg);
            if (nowAdJson.has("version_code")) {
                int version_code = nowAdJson.getInt("version_code");
                // The custom object's "v" and "packet" are saved as "custom_version" and
                // "custom_packet", the names getAdConfig reads back on the next start.
                shared_editor.putInt("version_code", version_code).commit();
                AdConfig.SetVersionCode(version_code);
            }
            if (nowAdJson.has("click_able")) {
                int click_able = nowAdJson.getInt("click_able");
                shared_editor.putInt("click_able", click_able).commit();
                AdConfig.SetClickAble(click_able);
            }
            if (nowAdJson.has("custom")) {
                JSONObject customJson = nowAdJson.getJSONObject("custom");
                if (customJson.has("v")) {
                    int v = customJson.getInt("v");
                    shared_editor.putInt("custom_version", v).commit();
                    AdConfig.SetCustomVersion(v);
                }
                if (customJson.has("packet")) {
                    String packet = customJson.getString("packet");
                    shared_editor.putString("custom_packet", packet).commit();
                    AdConfig.SetCustomPackage(packet);
                }
            }
            if (nowAdJson.has("qq_first")) {
                boolean qq_first = nowAdJson.getBoolean("qq_first");
                shared_editor.putBoolean("qq_first", qq_first).commit();
                AdConfig.SetQQFirst(qq_first);
            }
            if (nowAdJson.has("qq")) {
                JSONObject qqJson = nowAdJson.getJSONObject("qq");
                if (qqJson.has("key")) {
                    String APPKEY = qqJson.getString("key");
                    shared_editor.putString("qq_key", APPKEY).commit();
                    AdConfig.SetQQKey(APPKEY);
                }
                if (qqJson.has("int")) {
                    String INT = qqJson.getString("int");
                    shared_editor.putString("qq_int", INT).commit();
                    AdConfig.SetQQInt(INT);
                }
                if (qqJson.has("splash")) {
                    String splash = qqJson.getString("splash");
                    shared_editor.putString("qq_splash", splash).commit();
                    AdConfig.SetQQSplash(splash);
                }
                if (qqJson.has("banner")) {
                    String banner = qqJson.getString("banner");
                    shared_editor.putString("qq_banner", banner).commit();
                    AdConfig.SetQQBanner(banner);
                }
                if (qqJson.has("video")) {
                    String video = qqJson.getString("video");
                    shared_editor.putString("qq_video", video).commit();
                    AdConfig.SetQQVideo(video);
                }

            }
            if (nowAdJson.has("tt")) {
                JSONObject ttJson = nowAdJson.getJSONObject("tt");
                if (ttJson.has("key")) {
                    String APPKEY = ttJson.getString("key");
                    shared_editor.putString("tt_key", APPKEY).commit();
                    AdConfig.SetTTKey(APPKEY);
                }
                if (ttJson.has("int")) {
                    String INT = ttJson.getString("int");
                    shared_editor.putString("tt_int", INT).commit();
                    AdConfig.SetTTInt(INT);
                }
                if (ttJson.has("splash")) {
                    String splash = ttJson.getString("splash");
                    shared_editor.putString("tt_splash", splash).commit();
                    AdConfig.SetTTSplash(splash);
                }
                if (ttJson.has("banner")) {
                    String banner = ttJson.getString("banner");
                    shared_editor.putString("tt_banner", banner).commit();
                    AdConfig.SetTTBanner(banner);
                }
                if (ttJson.has("video")) {
                    String video = ttJson.getString("video");
                    shared_editor.putString("tt_video", video).commit();
                    AdConfig.SetTTVideo(video);
                }

            }
        } catch (JSONException ignored) {
        }
        shared_editor.commit();
    }

    /**
     * Each button calls the callback before trying to open its link. Cancel and Close only call
     * the callback; if no app can open a link, the RuntimeException is swallowed.
     */
    public static void ShowPrivaceDialog(Activity activity, DialogCallback callback) {
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        build.setTitle("隐私申明");
        build.setMessage("\u6211\u4eec\u975e\u5e38\u6ce8\u91cd\u7528\u6237\u9690\u79c1\uff0c\u9075\u5faa\u9690\u79c1\u653f\u7b56\u548c\u7528\u6237\u534f\u8bae" +
                "\uff0c\u5728\u4f7f\u7528\u672c\u8f6f\u4ef6\u65f6\uff0c\u9664\u7b2c\u4e09\u65b9\u5e7f\u544a\u53ca\u7edf" +
                "\u8ba1\u670d\u52a1\uff0c\u6211\u4eec\u4e0d\u6536\u96c6\u4efb\u4f55\u7528\u6237\u4fe1\u606f\u3002");
        build.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.OnDialogClosed();
            }
        });
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.OnDialogClosed();
            }
        });
        build.setNeutralButton("查看用户协议", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.OnDialogClosed();
                try {
                    Uri uri = Uri.parse(AdConfig.GetUserLicence());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                }
            }
        });
        build.setPositiveButton("查看隐私政策", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.OnDialogClosed();
                try {
                    Uri uri = Uri.parse(AdConfig.GetPrivancy());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                }
            }
        });
        build.show();
    }
}
