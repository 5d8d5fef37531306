/*
 * Acts as a repeating tick: each time the countdown ends, it redraws the lackey's view and
 * restarts the countdown.
 */
package com.brarirel.spades;

import android.os.CountDownTimer;

final class RoundTimer extends CountDownTimer
{
	private final SpadesLackey lackey;
	
	public RoundTimer(SpadesLackey lackey, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.lackey = lackey;
	}

	@Override
	public void onFinish()
	{
		// While the splash shows, the expiry also dismisses it and sets timerPeriod to 500.
		if (lackey.splashShowing)
		{ //was displaying the splash
			lackey.dismissSplash();
			lackey.timerPeriod = 500;
			lackey.updateViews();
			lackey.restartCountdown();
		}
		lackey.lackeyView.invalidate();
		lackey.restartCountdown();
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
	}
}
