package com.brarirel.spades;

import android.content.DialogInterface;

final class ExitYesListener implements DialogInterface.OnClickListener
{
	final SpadesLackey lackey;

	ExitYesListener(SpadesLackey activity)
	{
		lackey = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// YES exits: the exit branch of handleBoardTap saves a game in progress with status 1 and
		// finishes.
		lackey.exitRequested = true;
		lackey.handleBoardTap(-999, -999);
	}
}
