package com.brarirel.spades;

import android.content.DialogInterface;

/**
 * Game over dialog button listener that does nothing.
 */
final class GameOverNoOpListener implements DialogInterface.OnClickListener
{
	private final GameOver gameOver;
	
	GameOverNoOpListener(GameOver gameOver)
	{
		this.gameOver = gameOver;
	}
	
	/**
	 * Pressing this button only closes the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//do nothing
	}
}
