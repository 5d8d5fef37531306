/*
 * Dialog click listener that stores the game object yet does nothing on click, so choosing it just
 * closes the dialog.
 */
package com.brarirel.spades;

import android.content.DialogInterface;

final class ExitNoListener implements DialogInterface.OnClickListener {
    final SpadesLackey lackey;

    ExitNoListener(SpadesLackey spadesLackey) {
	    this.lackey = spadesLackey;
    }
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    	
    }
}
