package com.brarirel.spades;

import android.content.DialogInterface;

/**
 * Click does nothing. lackey is stored but never used here.
 */
final class NoOpDialogListenerC implements DialogInterface.OnClickListener {
    final SpadesLackey lackey;
	
    NoOpDialogListenerC(SpadesLackey spadesLackey)
    {
      lackey = spadesLackey;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
