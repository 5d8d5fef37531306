// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

import android.util.Log;

/** Logs the ads library's failures. */
public final class eq {
    public static void a(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }
}
