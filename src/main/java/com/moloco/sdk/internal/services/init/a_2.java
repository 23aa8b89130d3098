/*
 * Declares one compiled Kotlin suspend function taking an app key and optional MediationInfo; its
 * w result pairs an SDKInitResponse with n and arrives through the continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.n;
import com.moloco.sdk.internal.w;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface a_2 {
   @Nullable
   Object a(@NotNull String appKey, @Nullable MediationInfo mediationInfo, @NotNull Continuation<? super w<Init.SDKInitResponse, n>> continuation);
}
