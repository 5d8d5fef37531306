package com.brarirel.spades;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Context menu Resume listener
 */
final class GameLogResumeListener implements DialogInterface.OnClickListener
{
	private final Games games;
	
	GameLogResumeListener(Games games)
	{
		super();
		this.games = games;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// game_id comes from the pressed row. The caller receives it as "Resume".
		games.cursor.moveToPosition(games.selectedPosition);
		games.gameId = games.cursor.getInt(games.cursor.getColumnIndex("game_id"));
		final Intent i = new Intent();
		i.putExtra("Resume", games.gameId);
		games.setResult(Activity.RESULT_OK, i);
		games.finish();
	}
}
