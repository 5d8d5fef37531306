/*
 * Click listener that keeps the GameVariation it was given but does nothing when clicked.
 */
package com.brarirel.spades;

import android.content.DialogInterface;

/**
 * Game variation dialog cancel listener; does nothing.
 */
final class GameVariationCancelListener implements DialogInterface.OnClickListener
{
	final GameVariation variation;
	
	GameVariationCancelListener(GameVariation variation)
	{
		this.variation = variation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
