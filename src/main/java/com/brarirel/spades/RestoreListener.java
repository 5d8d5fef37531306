package com.brarirel.spades;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Restores the database from the SD card and reloads the preferences.
 */
final class RestoreListener implements DialogInterface.OnClickListener
{
	private final SpadesLackey lackey;
	
	RestoreListener(SpadesLackey lackey)
	{
		super();
		this.lackey = lackey;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Cursors are closed before the restore replaces the database file.
		lackey.closeCursors();
		if (SpadesDatabase.restoreDatabase())
		{
			Toast.makeText(lackey.lackeyView.getContext(), "Restore Successful.", Toast.LENGTH_LONG).show();
			// The activity is recreated and the preferences fetched again so the restored settings
			// are loaded; MODE_MULTI_PROCESS makes both files be read again from disk.
			SpadesLackey.inGame = false;
			lackey.recreate();
			lackey.getSharedPreferences("playernames", Context.MODE_MULTI_PROCESS);
			lackey.prefs = lackey.getSharedPreferences("spades", Context.MODE_MULTI_PROCESS);
			lackey.loadPrefs();
		} else
		{
			Toast.makeText(lackey.lackeyView.getContext(), "Restore FAILED.", Toast.LENGTH_LONG).show();
		}
		// Reopened on both outcomes.
		lackey.openDb();
	}
}
