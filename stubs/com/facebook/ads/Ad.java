/* Stand-in for the ad service's SDK: it never fills an ad. */
package com.facebook.ads;

public interface Ad {
}
