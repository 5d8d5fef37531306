// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

import android.content.Context;

/** One ad request as the ad manager takes it: the app's context and the request. */
public final class v {
    final Context context;
    final n request;

    public v(Context context, n request) {
        this.context = context;
        this.request = request;
    }
}
