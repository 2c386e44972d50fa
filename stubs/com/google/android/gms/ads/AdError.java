// Stand-in for the ad network's error (play-services-ads is not served).
package com.google.android.gms.ads;

public class AdError {
}
