// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.ads;

import com.google.android.gms.internal.n;

/** An ad request made from its builder; a() gives the request as the loader takes it. */
public final class b_2 {
    /** The test-device id that stands for an emulator. */
    public static final String a = "emulator";

    private final n request;

    public b_2(c_2 builder, byte unused) {
        request = new n(builder.testDevices);
    }

    public n a() {
        return request;
    }
}
