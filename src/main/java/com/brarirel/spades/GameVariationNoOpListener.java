package com.brarirel.spades;

import android.content.DialogInterface;

/**
 * Game variation dialog button listener that does nothing.
 */
final class GameVariationNoOpListener implements DialogInterface.OnClickListener
{
	final GameVariation variation;
	
	GameVariationNoOpListener(GameVariation variation)
	{
		this.variation = variation;
	}
	
	/**
	 * The button's only effect is the dialog closing by itself.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//do nothing
	}
}
