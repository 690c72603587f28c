/*
 * Holds ad settings as static mutable fields with paired getters and setters, so every reader in
 * the process sees the latest value. Network keys and ids keep their initial values until the
 * matching setter runs. QQProvider reads the QQ key once in its constructor and the slot ids on
 * each request, so ids set later still reach later requests but a key set after construction does
 * not. The remaining getters return fixed values that no setter changes.
 */
package com.valmetor.princess.cake.ad.provider;

import com.valmetor.princess.cake.ad.AdManager;

public class AdConfig {
    /**
     * Initialized to 30; SetClickAble stores any int without a range check.
     */
    static int click_able = 30;
    /**
     * Copied from AdManager.debug once, when this class is first initialized; later changes to
     * that flag only reach here through SetQQFirst.
     */
    static boolean qq_first = AdManager.debug;
    /**
     * Both version values start at 0 until set.
     */
    static int version_code = 0;
    static int custom_version = 0;
    static String custom_package = "com.ranibow.hairstyle";
    static String ttKey = "YOUR_TT_APP_ID";
    static String ttSplash = "YOUR_TT_SPLASH_ID";
    static String ttBanner = "YOUR_TT_BANNER_ID";
    static String ttInt = "YOUR_TT_INTERSTITIAL_ID";
    static String ttVideo = "YOUR_TT_VIDEO_ID";
    /**
     * QQProvider passes these straight to the SDK with no check that a setter has run.
     */
    static String QQKey = "";
    static String QQSplash = "";
    static String QQBanner = "";
    static String QQInt = "";
    static String QQVideo = "";

    public static int GetClickAble()
    {
        return click_able;
    }

    public static void SetClickAble(int clickAble)
    {
        click_able = clickAble;
    }

    public static boolean QQFirst()
    {
        return qq_first;
    }
    public static void SetQQFirst(boolean first)
    {
        qq_first = first;
    }

    public static int GetVersionCode()
    {
        return version_code;
    }
    public static void SetVersionCode(int versionCode)
    {
        version_code = versionCode;
    }

    public static int GetCustomVersion()
    {
        return custom_version;
    }
    public static void SetCustomVersion(int customVersion)
    {
        custom_version = customVersion;
    }
    public static String GetCustomPackage()
    {
        return custom_package;
    }
    public static void SetCustomPackage(String customPackage)
    {
        custom_package = customPackage;
    }

    public static String GetTTKey()
    {
        return ttKey;
    }
    public static void SetTTKey(String key)
    {
        ttKey = key;
    }

    public static String GetTTSplash()
    {
        return ttSplash;
    }
    public static void SetTTSplash(String id)
    {
        ttSplash = id;
    }

    public static String GetTTBanner()
    {
        return ttBanner;
    }
    public static void SetTTBanner(String id)
    {
        ttBanner = id;
    }

    public static String GetTTInt()
    {
        return ttInt;
    }
    public static void SetTTInt(String id)
    {
        ttInt = id;
    }

    public static String GetTTVideo()
    {
        return ttVideo;
    }
    public static void SetTTVideo(String id)
    {
        ttVideo = id;
    }

    public static String GetQQKey()
    {
        return QQKey;
    }
    public static void SetQQKey(String key)
    {
        QQKey = key;
    }


    public static String GetQQSplash()
    {
        return QQSplash;
    }
    public static void SetQQSplash(String id)
    {
        QQSplash = id;
    }


    public static String GetQQBanner()
    {
        return QQBanner;
    }
    public static void SetQQBanner(String id)
    {
        QQBanner = id;
    }


    public static String GetQQInt()
    {
        return QQInt;
    }
    public static void SetQQInt(String id)
    {
        QQInt = id;
    }


    public static String GetQQVideo()
    {
        return QQVideo;
    }
    public static void SetQQVideo(String id)
    {
        QQVideo = id;
    }

    /**
     * These getters return constants, unlike the settings above, and have no setters.
     */
    public static String GetReport(){return "http://static.app.example/report.html";}
    public static String GetPrivancy()
    {
        return "http://static.app.example/qprivate_gouwu.html";
    }
    public static String GetUserLicence(){return "http://static.app.example/quser.html";}
    public static String GetAdTime(){return "2021-09-18 17:31:11";}
    public static String GetUrl(){return "http://static.app.example/";}
    public static String GetAppName(){return "宝宝购物";}
    public static String GetPackageName(){return "com_rainbow_gouwu";}
    /**
     * Fixed false, independent of both AdManager.debug and qq_first.
     */
    public static boolean IsDebug(){return false;}
}
