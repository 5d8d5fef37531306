// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

import android.content.Context;

/** Makes the ad manager for an ad unit. */
public final class kb {
    public static AdManager a(Context context, x size, String unitId, LoadHistory history) {
        return new AdManager(context, size, unitId, history);
    }
}
