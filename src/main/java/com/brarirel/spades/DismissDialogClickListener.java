/*
 * Button click listener that closes the dialog it was constructed with; the stored game object is
 * not used when the click arrives.
 */
package com.brarirel.spades;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final SpadesLackey lackey;
   
    DismissDialogClickListener(SpadesLackey spadesLackey, Dialog dialog)
    {
      this.lackey = spadesLackey;
      this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
    	this.dialog.dismiss();
    }
    
	final Dialog dialog;
}
