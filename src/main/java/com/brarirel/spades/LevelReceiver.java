/*
 * Copies the "level" extra of each received broadcast onto the Options seek bar's progress, using
 * 0 when the extra is absent.
 */
package com.brarirel.spades;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LevelReceiver extends BroadcastReceiver 
{
	final Options options;

	LevelReceiver(Options activity)
	{
		options = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		int level = intent.getIntExtra("level", 0);
		options.seekBar.setProgress(level);
	}
}
