/*
 * Writes and reads single values in the private SharedPreferences file "sp_key". The runtime type
 * of the value or default chooses the typed setter or getter. put writes the value only, and
 * errors in either method are swallowed: put silently does nothing and get returns null.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Prefs {
    public static void put(Context context, String key, Object data) {
        try {
            SharedPreferences pref = context.getSharedPreferences("sp_key", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (data instanceof String) {
                editor.putString(key, (String) data);
            } else if (data instanceof Integer) {
                editor.putInt(key, (Integer) data);
            } else if (data instanceof Boolean) {
                editor.putBoolean(key, (Boolean) data);
            } else if (data instanceof Float) {
                editor.putFloat(key, (Float) data);
            } else if (data instanceof Long) {
                editor.putLong(key, (Long) data);
            } else {
                // Other types are stored as their toString, so reading them back needs a String
                // default. A null value throws inside the try, is swallowed, and nothing is
                // written.
                editor.putString(key, data.toString());
            }
            EditorCompat.applyEditor(editor);
        } catch (Exception e) {

        }
    }
    /**
     * The default decides which getter runs. Reading a stored Long with an Integer default throws
     * ClassCastException inside the try and returns null. A null default or an unsupported type
     * also returns null.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sp_key", Context.MODE_PRIVATE);
            if (defaultValue instanceof String) {
                return sharedPreferences.getString(key, (String) defaultValue);
            }
            if (defaultValue instanceof Integer) {
                return sharedPreferences.getInt(key, (Integer) defaultValue);
            }
            if (defaultValue instanceof Boolean) {
                return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            }
            if (defaultValue instanceof Float) {
                return sharedPreferences.getFloat(key, (Float) defaultValue);
            }
            if (defaultValue instanceof Long) {
                return sharedPreferences.getLong(key, (Long) defaultValue);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Looks up Editor.apply reflectively once when the class loads and keeps the result in
     * APPLY_METHOD, or null if the lookup fails.
     */
    public static final class EditorCompat {
        public static final Method APPLY_METHOD;
        static {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {}
            APPLY_METHOD = method;
        }
        public static void applyEditor(final SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {}
            // Reached when the lookup failed or the reflective call threw one of the caught
            // exceptions, so the write is still committed asynchronously.
            editor.apply();
        }
    }
}
