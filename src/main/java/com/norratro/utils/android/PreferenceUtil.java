/*
 * String storage in SharedPreferences, with the tag naming the preferences file. commit writes
 * synchronously, and a missing key reads as an empty string.
 */
package com.norratro.utils.android;

import android.content.Context;

/** プリファレンス */
public final class PreferenceUtil {
    public static void putString(Context context, String key, String value, String tag) {
        context.getSharedPreferences(tag, Context.MODE_MULTI_PROCESS).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String tag) {
        return context.getSharedPreferences(tag, Context.MODE_MULTI_PROCESS).getString(key, "");
    }
}
