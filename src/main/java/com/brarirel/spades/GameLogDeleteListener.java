package com.brarirel.spades;

import android.content.DialogInterface;

/**
 * Deletes the selected game and its hands.
 */
final class GameLogDeleteListener implements DialogInterface.OnClickListener
{
	private final Games games;
	
	GameLogDeleteListener(Games games)
	{
		super();
		this.games = games;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Reads game_id from the pressed row and deletes the summary and its hand rows by it. Then
		// it requeries to refresh the list.
		games.cursor.moveToPosition(games.selectedPosition);
		games.gameId = games.cursor.getInt(games.cursor.getColumnIndex("game_id"));
		games.database.execSQL("DELETE FROM games WHERE game_id=" + games.gameId);
		games.database.execSQL("DELETE FROM game WHERE game_id=" + games.gameId);
		games.cursor.requery();
	}
}
