// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

/** Hands in-app purchase events from an ad on to a Listener; no ad offers a purchase here. */
public final class ke {
    public interface Listener {
    }

    final Listener listener;

    public ke(Listener listener) {
        this.listener = listener;
    }
}
