/*
 * Confirm handler for resetting the game: it clears hand and game data first, then refreshes the
 * views and saves preferences so both show the cleared state.
 */
package com.brarirel.spades;

import android.content.DialogInterface;

final class ResetGameDialogListener implements android.content.DialogInterface.OnClickListener {
    final SpadesLackey lackey;
	
    ResetGameDialogListener(SpadesLackey spadesLackey)
    {
      lackey = spadesLackey;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
	    SpadesLackey.resetHandState();
	    SpadesLackey.clearGameData();
	    lackey.updateViews();
	    lackey.savePrefs();
    }
}
