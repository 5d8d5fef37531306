/*
 * Handles the rate prompt's opt-out button: it saves dont_show_again so later showRatePrompt calls
 * return at once, then closes the dialog.
 */
package com.brarirel.spades;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class NoThanksListener implements View.OnClickListener
{//Don't show again
	private final SharedPreferences.Editor editor_;
	private final Dialog dlg;
	
	NoThanksListener(SharedPreferences.Editor editor, Dialog dlg)
	{
		editor_ = editor;
		this.dlg = dlg;
	}

	@Override
	public void onClick(View v) 
    {
		// Without an editor the flag is not saved, but the dialog still closes.
		if (editor_ != null) 
		{
			editor_.putBoolean("dont_show_again", true);
			editor_.commit();
		}
		
		dlg.dismiss();
    }
}
