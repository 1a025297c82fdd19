// Stand-in for the Hawk key-value store (com.orhanobut:hawk), which no registry here serves.
// Values are kept for real in SharedPreferences as their class name and Gson JSON.
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class Hawk {

    private static final Gson GSON = new Gson();
    private static SharedPreferences preferences;

    private Hawk() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return preferences.edit().remove(key).commit();
        }
        return preferences.edit().putString(key, value.getClass().getName() + "|" + GSON.toJson(value)).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        // Before build runs, get here gives null and put fails with a NullPointerException,
        // whereas Hawk throws an IllegalStateException for either call.
        String stored = preferences == null ? null : preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        int split = stored.indexOf('|');
        try {
            return (T) GSON.fromJson(stored.substring(split + 1), Class.forName(stored.substring(0, split)));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public void build() {
            preferences = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
        }
    }
}
