// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.ads;

/** Receives an interstitial's events; every one does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
