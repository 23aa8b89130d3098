/*
 * Declares one compiled Kotlin suspend function that takes an input string and a continuation, and
 * returns either the result or the coroutine suspension marker.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.n;
import com.moloco.sdk.internal.w;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface b_2 {
   @Nullable
   Object a(@NotNull String input, @NotNull Continuation<? super w<a_2, n>> continuation);
}
