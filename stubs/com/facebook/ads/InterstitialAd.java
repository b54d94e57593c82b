/* Stand-in for the ad service's SDK: it never fills an ad. */
package com.facebook.ads;

import android.content.Context;

/** loadAd() reports an error to the listener, so isAdLoaded() stays false. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once and synchronously, while the SDK requests an ad and answers later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
