/*
 * Dialog click listener that holds the game object but takes no action on click, leaving the
 * dialog to close on its own.
 */
package com.brarirel.spades;

import android.content.DialogInterface;

final class BlindNilOkListener implements DialogInterface.OnClickListener {
    final SpadesLackey lackey;
	
    BlindNilOkListener(SpadesLackey spadesLackey)
    {
      lackey = spadesLackey;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
