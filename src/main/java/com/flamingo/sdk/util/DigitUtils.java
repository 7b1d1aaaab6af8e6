package com.flamingo.sdk.util;

import java.util.Locale;

public class DigitUtils {
    /**
     * Two decimals with a point, whatever the locale: 6.5f gives "6.50".
     */
    public static String floatToStringTwoDecimal(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
