/* Stand-in for the ad service's SDK: it never fills an ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view: loadAd() fills nothing. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Shows no banner, unlike the SDK's loadAd.
     */
    public void loadAd() {
    }
}
