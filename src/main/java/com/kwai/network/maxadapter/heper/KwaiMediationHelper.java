/*
 * Fetches a value from a Bundle by key, or returns def when the value cannot be read.
 */
package com.kwai.network.maxadapter.heper;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class KwaiMediationHelper {


    @Nullable
    public static <T> T optBundleValue(@Nullable Bundle bundle, @Nullable String key, @Nullable T def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }
        if (bundle == null || !bundle.containsKey(key)) {
            return def;
        }
        // A key that is present with a null value yields null, not def. The cast is unchecked, so
        // a value of the wrong type fails at the caller's assignment rather than inside this
        // catch.
        try {
            return (T) bundle.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }
}
