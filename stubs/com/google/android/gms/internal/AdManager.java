// Stand-in for a part of Google's ads library, which is not served here. No ad service is
// reached and no ad is ever loaded or shown: a load reports "no fill" to the AdListener.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;

/** Loads and shows the ads of one unit id; kb.a makes it. */
public final class AdManager {
    /** The error code for a request that found no ad to fill it. */
    public static final int NO_FILL = 3;

    final Context context;
    final x size;
    final String unitId;
    final LoadHistory history;
    ka listener;
    ke purchaseListener;

    AdManager(Context context, x size, String unitId, LoadHistory history) {
        this.context = context;
        this.size = size;
        this.unitId = unitId;
        this.history = history;
    }

    public void a(ka listener) throws RemoteException {
        this.listener = listener;
    }

    public void a(ke purchaseListener) throws RemoteException {
        this.purchaseListener = purchaseListener;
    }

    /** Takes the request and reports at once that no ad fills it. */
    public boolean a(v request) throws RemoteException {
        if (listener != null)
            listener.a(NO_FILL);
        return true;
    }

    /** Shows the loaded ad; there never is one. */
    public void f() throws RemoteException {
        throw new RemoteException("No ad is loaded.");
    }
}
