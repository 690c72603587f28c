/*
 * Guesses the phone maker by substring match on the manufacturer and brand, and also on the
 * display id for one maker.
 */
package com.valmetor.princess.cake.ad.util;

import android.os.Build;

public class RomUtil {
    private static boolean check(String... names) {
        // Both fields are joined and lower-cased so that one search covers either; for example,
        // manufacturer HUAWEI and brand HONOR give "huawei honor", which matches check("huawei",
        // "honor") on its first name.
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        for (String name : names) {
            if (maker.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivo() {
        return check("vivo");
    }

    public static boolean is360() {
        return check("360", "qiku");
    }

    public static boolean isEmui() {
        return check("huawei", "honor");
    }

    public static boolean isFlyme() {
        return check("meizu") || Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isMiui() {
        return check("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return check("oppo", "realme", "oneplus");
    }
}
