/*
 * Static helpers that read the app's package name through the PackageManager, map a boxed value or
 * boxed array to a primitive or base class, and treat null, "" and the literal "null" as empty
 * strings.
 */
package app.tracking;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.AppContext;

public final class DeviceUtils {
    public static String getAppPackageName() {
        try {
            return AppContext.context.getPackageManager()
                    .getApplicationInfo(AppContext.context.getPackageName(), 0)
                    .packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked lookup failure into an unchecked exception, so callers have no
            // exception to catch.
            throw new RuntimeException("error", e);
        }
    }
    /**
     * A boxed value and an array of that box give the same result: 3L and new Long[]{3L} both give
     * long.class. The specific boxes are checked before Number, so other Number subclasses give
     * Number.class. Any other object gives its own class, and null gives null.
     */
    public static Class<?> getValueClass(Object value) {
        if (value instanceof Float || value instanceof Float[]) return float.class;
        if (value instanceof Double || value instanceof Double[]) return double.class;
        if (value instanceof Integer || value instanceof Integer[]) return int.class;
        if (value instanceof Long || value instanceof Long[]) return long.class;
        if (value instanceof String || value instanceof String[]) return String.class;
        if (value instanceof Boolean || value instanceof Boolean[]) return boolean.class;
        if (value instanceof Character || value instanceof Character[]) return char.class;
        if (value instanceof Byte || value instanceof Byte[]) return byte.class;
        if (value instanceof Short || value instanceof Short[]) return short.class;
        if (value instanceof Number || value instanceof Number[]) return Number.class;
        return value == null ? null : value.getClass();
    }
    public static boolean isNullOrEmpty(String src) {
        if (src == null) {
            return true;
        }
        if (src.isEmpty()) {
            return true;
        }
        // Text that reads exactly "null" counts as empty too.
        if (src.equals("null")) {
            return true;
        }
        return false;
    }
}
