package com.brarirel.spades;

import android.app.Activity;
import android.app.Dialog;

/**
 * The ad dialog's Buy button: opens the market page for this app's package name and dismisses the
 * dialog, as the rate prompt's button does.
 */
final class BuyClickListener extends RateNowListener
{
	BuyClickListener(SpadesLackey spadesLackey, Activity activity, Dialog dialog)
	{
		super(activity, dialog);
	}
}
