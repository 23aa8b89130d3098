/*
 * Reads and writes typed values in the private "pref_nm_lib_data" SharedPreferences file. The
 * value's runtime type picks the typed getter or putter, and writes go through EditorCompat, which
 * applies the edit without blocking. Failures are caught, so reads return null and writes are
 * dropped.
 */
package ads.vast;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PrefsStore {
   /**
    * A default of any other type, or null, returns null without reading; a key stored under
    * another type makes the typed getter throw ClassCastException, which is caught and also yields
    * null.
    */
   public static Object getValue(Context ctx, String key, Object defaultValue) {
      Object result = null;

      try {
         SharedPreferences sp = ctx.getSharedPreferences("pref_nm_lib_data", Context.MODE_PRIVATE);
         if (defaultValue instanceof String) {
            result = sp.getString(key, (String)defaultValue);
         } else if (defaultValue instanceof Integer) {
            result = sp.getInt(key, (Integer)defaultValue);
         } else if (defaultValue instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean)defaultValue);
         } else if (defaultValue instanceof Float) {
            result = sp.getFloat(key, (Float)defaultValue);
         } else if (defaultValue instanceof Long) {
            result = sp.getLong(key, (Long)defaultValue);
         }
      } catch (Exception e) {
         AnalyticsHelper.getInstance().getClass();
      }

      return result;
   }

   /**
    * Values of other types are stored as their toString text; a null value throws there and
    * nothing is written.
    */
   public static void putValue(Context ctx, String key, Object value) {
      try {
         SharedPreferences sp = ctx.getSharedPreferences("pref_nm_lib_data", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = sp.edit();
         if (value instanceof String) {
            editor.putString(key, (String)value);
         } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
         } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
         } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
         } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
         } else {
            editor.putString(key, value.toString());
         }

         EditorCompat.applyEditor(editor);
      } catch (Exception e) {
         AnalyticsHelper.getInstance().getClass();
      }
   }

   /**
    * Returns "" when the key is missing or holds a non-string value.
    */
   public static String getString(Context ctx, String name) {
      Object value = getValue(ctx, name, "");
      String ret = "";
      if (value instanceof String) {
         ret = (String)value;
      }

      return ret;
   }

   public static final class EditorCompat {
      /**
       * Looked up once in the static block; null when the method cannot be found.
       */
      public static final Method applyMethod;

      public static void applyEditor(SharedPreferences.Editor editor) {
         try {
            if (applyMethod != null) {
               applyMethod.invoke(editor);
               return;
            }
         } catch (IllegalArgumentException e) {
            AnalyticsHelper.getInstance().getClass();
         } catch (InvocationTargetException e) {
            AnalyticsHelper.getInstance().getClass();
         } catch (IllegalAccessException e) {
            AnalyticsHelper.getInstance().getClass();
         }

         // Reached when the reflective call is unavailable or fails, so the edit is still applied.
         editor.apply();
      }

      static {
         Method method;
         try {
            method = SharedPreferences.Editor.class.getMethod("apply");
         } catch (NoSuchMethodException e) {
            AnalyticsHelper.getInstance().getClass();
            method = null;
         }

         applyMethod = method;
      }
   }
}
