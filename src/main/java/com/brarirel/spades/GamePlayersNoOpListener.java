package com.brarirel.spades;

import android.content.DialogInterface;

/**
 * Players dialog button listener that does nothing.
 */
final class GamePlayersNoOpListener implements DialogInterface.OnClickListener
{
	private final GamePlayers players;
	
	GamePlayersNoOpListener(GamePlayers players)
	{
		this.players = players;
	}
	
	/**
	 * Pressing this button only closes the players dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//do nothing
	}
}
