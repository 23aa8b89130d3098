/*
 * Holds a shared, lazily created instance and the latest DSP response array, which is null until
 * set.
 */
package com.privaria.open.dsp;

import com.facebook.internal.net.bean.FBDSPRes;

public final class DspState {
    public static DspState instance;

    public FBDSPRes[] responses = null;

    public interface DspCallback {}
}
