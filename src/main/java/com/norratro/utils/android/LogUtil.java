/*
 * Writes debug and error messages to the Android log under the tag ggee.
 */
package com.norratro.utils.android;

import android.util.Log;

/** ログ出力 */
public final class LogUtil {
    public static void debug(String message) {
        Log.d("ggee", message);
    }

    public static void error(String message) {
        Log.e("ggee", message);
    }
}
