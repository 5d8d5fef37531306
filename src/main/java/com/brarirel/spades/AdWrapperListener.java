/*
 * Reacts to ad events for an InterstitialAdWrapper: when an ad is closed it asks the owner to load
 * the next one, while load success and failure are only logged.
 */
package com.brarirel.spades;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class AdWrapperListener extends AdListener
{
	final InterstitialAdWrapper owner;
	
	AdWrapperListener(InterstitialAdWrapper owner)
	{
		super();
		this.owner = owner;
	}

    @Override
    public final void onAdClosed()
    {
        super.onAdClosed();
        owner.loadAd();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        // Codes 0 to 3 get readable text; any other code logs empty parentheses, e.g.
        // "onAdFailedToLoad ()".
        Log.d("AdWrapper", String.format("onAdFailedToLoad (%s)",
                errorCode != 0 ? errorCode != 1 ? errorCode != 2 ? errorCode != 3 ? "" : "No fill" : "Network Error" : "Invalid request" : "Internal error"));
    }

    @Override
    public final void onAdLoaded()
    {
        Log.d("AdWrapper", "onAdLoaded");
    }
}
