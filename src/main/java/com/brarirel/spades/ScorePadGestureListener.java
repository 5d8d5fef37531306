/*
 * Turns mostly vertical flings on the score pad into row scrolling or closing. A fling with more
 * than 50 pixels of sideways travel, or under 15 pixels of vertical travel, goes to the default
 * handler.
 */
package com.brarirel.spades;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScorePadGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ScorePad pad;

	ScorePadGestureListener(ScorePad spad)
	{
		pad = spad;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean result = true;
		if (null != e1 && null != e2)
		{
			float leftDist = e1.getX() - e2.getX();
			// Sideways travel decides first: 80 pixels left or right goes to the default handler
			// regardless of vertical travel.
			if (Math.abs(leftDist) > 50)
				result = super.onFling(e1, e2, velocityX, velocityY);
			else
			{
				float upDist = e1.getY() - e2.getY();
				float downDist = e2.getY() - e1.getY();
				// Moving up 20 pixels scrolls with false. Moving down 20 pixels finishes the pad
				// when the fling began above y 40, e.g. at y 30, and scrolls with true from y 200.
				if (upDist > 15)
					pad.scrollRows(false);
				else if (downDist > 15)
					if (e1.getY() < 40)
						pad.finish();
					else
						pad.scrollRows(true);
				else
					result = super.onFling(e1, e2, velocityX, velocityY);
			}
		}
		else
			result = super.onFling(e1, e2, velocityX, velocityY);
		return result;
	}
}
