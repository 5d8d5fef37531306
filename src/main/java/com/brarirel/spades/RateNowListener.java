/*
 * Handles a button click by viewing the market search for this app's package through the given
 * activity, then dismissing the given dialog; subclasses reuse this unchanged.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateNowListener implements View.OnClickListener
{//Open the market page to rate the app
	private final Activity activity;
	private final Dialog dlg;

	RateNowListener(Activity activity, Dialog dlg)
	{
		this.activity = activity;
		this.dlg = dlg;
	}

	@Override
	public void onClick(View v)
	{
		Uri uri = Uri.parse("market://search?q=pname:com.brarirel.spades");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		dlg.dismiss();
	}
}
