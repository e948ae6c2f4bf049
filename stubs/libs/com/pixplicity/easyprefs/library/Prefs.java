/* Stand-in for the EasyPrefs library (not served by any registry): only the members this app calls. */
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps one static SharedPreferences, set by Builder.build() from the default preferences or a
 * named file; every static read and write goes through store(), which throws until build() has
 * run.
 */
public final class Prefs {

    private static SharedPreferences prefs;

    private Prefs() {
    }

    private static SharedPreferences store() {
        if (prefs == null) {
            throw new IllegalStateException("Prefs is not initialised: call new Prefs.Builder()...build() first");
        }
        return prefs;
    }

    public static String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static SharedPreferences.Editor clear() {
        SharedPreferences.Editor editor = store().edit().clear();
        editor.apply();
        return editor;
    }

    public static class Builder {
        private Context context;
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            if (context == null) {
                throw new IllegalStateException("Prefs.Builder: context not set");
            }
            if (useDefault) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                String name = prefsName != null ? prefsName : context.getPackageName();
                prefs = context.getSharedPreferences(name, mode);
            }
        }
    }
}
