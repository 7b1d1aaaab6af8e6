/*
 * Shows a short toast through the application context kept by GPApplication.
 */
package com.flamingo.sdk.util;

import android.widget.Toast;

import com.flamingo.sdk.GPApplication;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(GPApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
