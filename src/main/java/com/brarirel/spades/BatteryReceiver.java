/*
 * Shows the battery level from each received broadcast on the lackey screen as an icon level and a
 * percent string, and hides the clock when the level is low.
 */
package com.brarirel.spades;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class BatteryReceiver extends BroadcastReceiver
{
	final SpadesLackey lackey;

	BatteryReceiver(SpadesLackey activity)
	{
		lackey = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		int level = intent.getIntExtra("level", 0);
		lackey.batteryIcon.setImageLevel(level);
		// The clock is hidden at level 5 or below. A broadcast without the "level" extra reads as
		// 0, so it also hides the clock.
		lackey.clock.setVisibility(level <= 5 ? View.INVISIBLE : View.VISIBLE);
		lackey.batteryText.setText(level + "%");
	}
}
