/*
 * Application subclass whose onCreate only runs the default platform startup.
 */
package com.valmetor.princess.cake;

import android.app.Application;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
