/*
 * put and get pair up by type: a Boolean is kept as a boolean and anything else as its
 * String.valueOf text, so 5 comes back as "5". get picks its getter from the type of the default.
 */
package com.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small values in the app's SharedPreferences: booleans as booleans, anything else as a string.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A default that is not a Boolean, String or null fails this cast. A key stored as the
        // other type throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
