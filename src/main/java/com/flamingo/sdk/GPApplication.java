package com.flamingo.sdk;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's application class: keeps the application context for the SDK's classes, so that they
 * can read the manifest and show toasts before the game's first call.
 */
public class GPApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
