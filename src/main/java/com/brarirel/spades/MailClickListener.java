/*
 * Dialog button handler that opens a mailto feedback address through an ACTION_VIEW intent started
 * from the HelpMenu activity. It does the same whichever button fired it.
 */
package com.brarirel.spades;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MailClickListener implements DialogInterface.OnClickListener
{
	final HelpMenu menu;

	MailClickListener(HelpMenu activity)
	{
		menu = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		Uri uri = Uri.parse("mailto:feedback@mail.example");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		menu.startActivity(it);
	}
}
