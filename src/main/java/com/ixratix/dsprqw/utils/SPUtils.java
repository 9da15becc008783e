/*
 * Stores booleans and strings in the private "config" preferences file; the getValue overload used
 * depends on the type of the default.
 */
package com.ixratix.dsprqw.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getValue(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
