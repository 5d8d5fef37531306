/*
 * On a dialog button press, closes the lackey's cursors, copies the database files to the SD card,
 * and toasts whether that worked. It then reopens the database whether or not the copy succeeded.
 */
package com.brarirel.spades;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Backs up the database to the SD card and reports the result.
 */
final class BackupListener implements DialogInterface.OnClickListener
{
	private final SpadesLackey lackey;
	
	BackupListener(SpadesLackey lackey)
	{
		super();
		this.lackey = lackey;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		lackey.closeCursors();
		if (SpadesDatabase.backupDatabase())
			Toast.makeText(lackey.lackeyView.getContext(), "Backup Successful.", Toast.LENGTH_LONG).show();
		else
			Toast.makeText(lackey.lackeyView.getContext(), "Backup FAILED: SD card cannot be written to.", Toast.LENGTH_LONG).show();
		lackey.openDb();
	}
}
