package com.brarirel.spades;

import android.content.DialogInterface;

final class SpadesLackeyClickListener implements DialogInterface.OnClickListener
{
	final SpadesLackey lackey;

	SpadesLackeyClickListener(SpadesLackey activity)
	{
		lackey = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// On any button, the help is shown first and then the player names.
		lackey.showHelp();
		lackey.showPlayerNames();
	}
}
