/*
 * Declares one compiled Kotlin suspend function that takes a payload string and completes its
 * continuation with a w over d_2 and String.
 */
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.w;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface a_2 {
   @Nullable
   Object a(@NotNull String payload, @NotNull Continuation<? super w<com.moloco.sdk.internal.ortb.model.d_2, String>> continuation);
}
