/*
 * Reads the application's manifest meta-data through the context that GPApplication keeps.
 */
package com.flamingo.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.flamingo.sdk.GPApplication;

public class ManifestUtils {
    /**
     * The application's meta-data from the manifest, or null when there is none.
     */
    public static Bundle getManifestMetaData() {
        // The context is null until GPApplication.onCreate has run, so any earlier call throws
        // NullPointerException.
        Context context = GPApplication.getContext();
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
