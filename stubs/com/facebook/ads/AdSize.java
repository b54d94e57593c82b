/* Stand-in for the ad service's SDK: it never fills an ad. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
