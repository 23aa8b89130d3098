/*
 * Pairs a plain getter that may return an SDKInitResponse with a compiled Kotlin suspend function
 * that fetches one for an app key and optional MediationInfo, its second type being String.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.w;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface d_2 {
   @Nullable
   Init.SDKInitResponse a();

   @Nullable
   Object a(@NotNull String appKey, @Nullable MediationInfo mediationInfo, @NotNull Continuation<? super w<Init.SDKInitResponse, String>> continuation);
}
