package com.valmetor.princess.cake.ad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {
    public static void gotoMarket(Activity activity, String packageName) {
        // If no app can open market links, the exception is dropped. The user then sees nothing,
        // and no other page is tried.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
