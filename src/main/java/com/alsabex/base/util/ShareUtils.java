package com.alsabex.base.util;

import android.content.Context;

/**
 * Ints kept in the SharedPreferences file given by name; a missing key loads as 0.
 */
public class ShareUtils {

    public static void save(Context context, String name, String key, int value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int load(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
