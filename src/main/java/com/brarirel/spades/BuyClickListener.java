package com.brarirel.spades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The ad dialog's Buy button: opens the market page for this app's package name and dismisses the
 * dialog.
 */
final class BuyClickListener implements View.OnClickListener
{
	final SpadesLackey lackey;
	final Activity activity;
	final Dialog dialog;

	BuyClickListener(SpadesLackey spadesLackey, Activity activity, Dialog dialog)
	{
		this.lackey = spadesLackey;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		Uri uri = Uri.parse("market://search?q=pname:com.brarirel.spades");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		dialog.dismiss();
	}
}
