// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

/** Counts the ad requests sent and keeps the time of the last one. */
public final class LoadHistory {
    public int requests;
    public long lastRequestTime;

    public void a(long requestTime) {
        requests++;
        lastRequestTime = requestTime;
    }
}
