/*
 * An AlertDialog that holds a SpadesLackey but adds no behaviour of its own, since onCreate only
 * defers to the standard setup.
 */
package com.brarirel.spades;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

final class LackeyDialog extends AlertDialog
{
	private final SpadesLackey lackey;
	
	LackeyDialog(SpadesLackey lackey, Context context)
	{
		super(context);
		this.lackey = lackey;
	}
	
	/** Called when the dialog is first created. */
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
