// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.android.gms.internal.n;

/** An ad request made from its builder; a() gives the request as the loader takes it. */
public final class AdRequest {
    /** The test-device id that stands for an emulator. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final n request;

    public AdRequest(Builder builder, byte unused) {
        request = new n(builder.testDevices);
    }

    public n a() {
        return request;
    }

    /** Builds an ad request: addTestDevice adds a test device. */
    public static final class Builder {
        final Set<String> testDevices = new LinkedHashSet<String>();

        public Builder addTestDevice(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }
    }
}
