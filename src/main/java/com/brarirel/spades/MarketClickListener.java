/*
 * Dialog button handler that opens a store search for this package through a market: URI in an
 * ACTION_VIEW intent, launched from the HelpMenu activity. The pressed button is ignored.
 */
package com.brarirel.spades;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketClickListener implements DialogInterface.OnClickListener
{
	final HelpMenu menu;

	MarketClickListener(HelpMenu activity)
	{
		menu = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		Uri uri = Uri.parse("market://search?q=pname:com.brarirel.spades");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		menu.startActivity(it);
	}
}
