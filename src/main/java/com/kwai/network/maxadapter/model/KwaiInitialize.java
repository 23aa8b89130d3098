/*
 * Reads the Kwai app and placement settings from MAX's custom parameters once, at construction,
 * into public string fields. When the custom parameters are absent or lack a key, that field keeps
 * its default. floorPrice stays a string and defaults to "0.0".
 */
package com.kwai.network.maxadapter.model;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.kwai.network.maxadapter.heper.KwaiMediationHelper;

public class KwaiInitialize {

    public String appId = "";
    public String token = "";
    public String appName = "";
    public String domain = "";
    public String storeUrl = "";

    public String tagId = "";
    public String floorPrice = "0.0";

    @NonNull
    private final MaxAdapterParameters mAdapterParameters;

    public KwaiInitialize(@NonNull MaxAdapterParameters adapterParameters) {
        mAdapterParameters = adapterParameters;
        initProperties();
    }


    private void initProperties() {
        if (mAdapterParameters.getCustomParameters() == null)
            return;
        Bundle serverParameter = mAdapterParameters.getCustomParameters();
        // Each value must be stored in the bundle as a String. Any other type throws
        // ClassCastException at this assignment, outside optBundleValue's catch.
        appId = KwaiMediationHelper.optBundleValue(serverParameter, "appId", "");
        token = KwaiMediationHelper.optBundleValue(serverParameter, "token", "");
        appName = KwaiMediationHelper.optBundleValue(serverParameter, "appName", "");
        domain = KwaiMediationHelper.optBundleValue(serverParameter, "domain", "");
        storeUrl = KwaiMediationHelper.optBundleValue(serverParameter, "storeUrl", "");
        tagId = KwaiMediationHelper.optBundleValue(serverParameter, "tagId", "");
        floorPrice = KwaiMediationHelper.optBundleValue(serverParameter, "floorPrice", "0.0");
    }


}
