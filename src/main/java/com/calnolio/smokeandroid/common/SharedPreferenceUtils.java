/*
 * Static helpers that read or write one value in a named private SharedPreferences file, opening
 * the file by name on every call. Reads fall back to null, false or 0 when the key is absent. Each
 * write or clear goes through commit, which stores to disk before returning, and its success
 * result is dropped. A key holding a value of another type makes the getter throw
 * ClassCastException.
 */
package com.calnolio.smokeandroid.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    public static final String TAURUS_SP_KEY = "smoke_sp_key";

    public static final String TAURUS = "smoke_sp";

    public static String getStringLocalShareData(Context context, String SharedPreferencesName, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        // Returns null when the key is absent, so callers must check for null before using the
        // string.
        return mySharedPreferences.getString(key, null);
    }

    public static void clearLocalShareData(Context context, String SharedPreferencesName, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        // clear empties the whole named file, removing every key.
        mySharedPreferences.edit().clear().commit();
    }

    public static boolean getBooleanLocalShareData(Context context, String SharedPreferencesName, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(key, false);
    }

    public static long getLongLocalShareData(Context context, String SharedPreferencesName, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        // A stored 0 and a missing key both read as 0 here.
        return mySharedPreferences.getLong(key, 0);
    }

    /**
     * The overload is picked by the value's static type: an int argument such as 5 widens to long
     * and reaches the long version, and true goes to the boolean one.
     */
    public static void setLocalShareData(Context context, String SharedPreferencesName, String key, String value) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        mySharedPreferences.edit().putString(key, value).commit();
    }

    public static void setLocalShareData(Context context, String SharedPreferencesName, String key, boolean value) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        mySharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static void setLocalShareData(Context context, String SharedPreferencesName, String key, long value) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        mySharedPreferences.edit().putLong(key, value).commit();
    }
}
