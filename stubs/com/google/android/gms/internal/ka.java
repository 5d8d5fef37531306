// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;

/** Hands the ad manager's events on to an AdListener. */
public final class ka {
    final AdListener listener;

    public ka(AdListener listener) {
        this.listener = listener;
    }

    void a(int errorCode) {
        listener.onAdFailedToLoad(errorCode);
    }
}
