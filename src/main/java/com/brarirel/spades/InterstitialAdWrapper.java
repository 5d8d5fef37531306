/*
 * Builds an ad request that marks the emulator and one fixed device as test devices, hands it to
 * the interstitial's loader, and on request shows the interstitial and reports whether it was
 * ready.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.eq;
import com.google.android.gms.internal.ka;
import com.google.android.gms.internal.kb;
import com.google.android.gms.internal.ke;

/**
 * Loads and shows an interstitial ad. The interstitialAd must be set before either method runs.
 */
public final class InterstitialAdWrapper
{
  Activity activity;
  InterstitialAd interstitialAd;
  final String tag;

  public InterstitialAdWrapper()
  {
    tag = "AdWrapper";
  }

  final void loadAd() {
    AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("0B8D590E9B992EB9265EC0383C20E332");
    AdRequest adRequest = new AdRequest(adRequestBuilder, (byte)0);
    com.google.android.gms.internal.p adLoader = interstitialAd.a;
	com.google.android.gms.internal.n req = adRequest.a();
	try {
	  // The object in d is created only on the first load; later loads reuse it and do not
	  // re-attach c or f.
	  if (adLoader.d == null) {
	    if (adLoader.e == null)
	      adLoader.a("loadAd");
	    adLoader.d = kb.a(adLoader.b, new com.google.android.gms.internal.x(), adLoader.e, adLoader.a);
	    if (adLoader.c != null) {
	      adLoader.d.a(new ka(adLoader.c));
	    }
	    if (adLoader.f != null) {
	      adLoader.d.a(new ke(adLoader.f));
	    }
	  }
	  // The follow-up call with the request's h() value runs only when this call returns true; a
	  // RemoteException from either call is logged and not rethrown.
	  if (adLoader.d.a(new com.google.android.gms.internal.v(adLoader.b, req))) {
	    adLoader.a.a(req.h());
        }
	} catch (RemoteException e) {
      eq.a("Failed to load ad.", e);
	}
  }

  public final boolean showAd() {
    boolean returnVal = false;
	// Returns false without acting when a() is false; once it is true, the result is true even if
	// showing raised a RemoteException, which is only logged.
	if (interstitialAd.a.a()) {
	  com.google.android.gms.internal.p ads = interstitialAd.a;
	  try {
	    ads.a("show");
	    ads.d.f();
	  }
	  catch (RemoteException e) {
	    eq.a("Failed to show interstitial.", e);
	  }
      returnVal = true;
	}
    return returnVal;
  }
}
