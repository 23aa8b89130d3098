/*
 * Logging sink that the adapter's listeners write to. Only logInfo is called from these listeners.
 */
package com.kwai.network.maxadapter.feature.base.interf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ILogListener {

    void logInfo(@NonNull String message);

    void logError(@NonNull String message, @Nullable Throwable throwable);

}
