/*
 * Dialog click listener that holds the game object but does nothing when its button is pressed, so
 * the dialog simply closes.
 */
package com.brarirel.spades;

import android.content.DialogInterface;

final class BackupNoListener implements android.content.DialogInterface.OnClickListener {
    final SpadesLackey lackey;

    BackupNoListener(SpadesLackey spadesLackey)
    {
       lackey = spadesLackey;
    }
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
