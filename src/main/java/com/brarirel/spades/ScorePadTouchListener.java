/*
 * Closes the score pad when a touch begins in the top 100 pixels. Every other event goes to the
 * gesture detector, whose return value becomes the consumed flag.
 */
package com.brarirel.spades;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ScorePadTouchListener implements View.OnTouchListener
{
	final ScorePad pad;
	final GestureDetector detector;

	ScorePadTouchListener(ScorePad spad, GestureDetector gest)
	{
		pad = spad;
		detector = gest;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN && (event.getY() < 100))
			pad.finish();
		else
			result = detector.onTouchEvent(event);
		return result;
	}
}
