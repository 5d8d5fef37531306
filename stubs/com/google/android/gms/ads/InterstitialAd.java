// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.p;

/** An interstitial ad; its loader a holds the unit id, the listener and the ad manager. */
public final class InterstitialAd {
    public final p a;

    public InterstitialAd(Context context) {
        a = new p(context);
    }
}
