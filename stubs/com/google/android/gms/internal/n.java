// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

import java.util.Set;

/** A built ad request: its test devices and the time it was made. */
public final class n {
    public final Set<String> testDevices;
    private final long time = System.currentTimeMillis();

    public n(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public long h() {
        return time;
    }
}
