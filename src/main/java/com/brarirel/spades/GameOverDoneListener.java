package com.brarirel.spades;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Returns the game result and the "start new game" choice to the caller.
 */
final class GameOverDoneListener implements DialogInterface.OnClickListener
{
	private final GameOver gameOver;
	
	GameOverDoneListener(GameOver gameOver)
	{
		this.gameOver = gameOver;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Intent intent = new Intent();
		// The caller reads "Result" and "StartNewGame". setResult must come before finish for them
		// to be delivered.
		intent.putExtra("Result", gameOver.pendingResult);
		intent.putExtra("StartNewGame", gameOver.startNewGameCheck.isChecked());
		gameOver.setResult(Activity.RESULT_OK, intent);
		gameOver.finish();
	}
}
