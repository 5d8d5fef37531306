// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** Builds an ad request: a(id) adds a test device. */
public final class c_2 {
    final Set<String> testDevices = new LinkedHashSet<String>();

    public c_2 a(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }
}
