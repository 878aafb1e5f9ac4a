/*
 * Stand-in for the Audience Network SDK's NativeAdsManager (ad services are not rebuilt), with no
 * network: loadAds reports the ads loaded at once.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag mediaCacheFlag) {
        listener.onAdsLoaded();
    }
}
