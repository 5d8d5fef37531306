// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/** The loader behind an InterstitialAd: b context, c listener, d manager, e unit id, f purchase listener. */
public final class p {
    public final LoadHistory a = new LoadHistory();
    public final Context b;
    public AdListener c;
    public AdManager d;
    public String e;
    public ke.Listener f;

    public p(Context context) {
        b = context;
    }

    /** Refuses the named call while no ad unit id is set. */
    public void a(String method) {
        if (e == null)
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before " + method + " is called.");
    }

    /** Whether an ad is loaded and ready to show: never, as no ad service is reached. */
    public boolean a() {
        return false;
    }
}
