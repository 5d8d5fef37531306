/*
 * Restarts the rate prompt's wait: the start time becomes now and the count 0, so five more
 * launches and 48 more hours must pass.
 */
package com.brarirel.spades;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RemindLaterListener implements View.OnClickListener
{//Reset the launch date and launch count
	private final SharedPreferences.Editor editor_;
	private final Dialog dlg;
	
	RemindLaterListener(SharedPreferences.Editor e, Dialog dlg)
	{
		editor_ = e;
		this.dlg = dlg;
	}

	@Override
	public void onClick(View v) 
    {
		editor_.putLong("date_launched", System.currentTimeMillis());
		editor_.putLong("launch_count", 0);
		editor_.commit();
		
	    dlg.dismiss();
    }
}
