package com.brarirel.spades;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class NoOpListener implements DialogInterface.OnClickListener
{
	private final SpadesLackey lackey;
	
	NoOpListener(SpadesLackey lackey)
	{
		super();
		this.lackey = lackey;
	}
	
	/**
	 * Pressing this button has no effect beyond the dialog closing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// do nothing.
	}
}
