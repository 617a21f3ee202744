/*
 * Static helpers over the default shared preferences file. Each call looks the file up again, so
 * this class holds no state of its own.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags kept in the app's shared preferences.
 */
public class MySharedPreferences {
    public static void saveBooleanToPreference(Context context, String key, boolean value) {
        // apply writes to disk in the background; a read made right after it already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean readBooleanFromPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
