/*
 * Offers backup, restore and done buttons and reports the choice to the caller in the
 * "DataBackupRestore" extra, always with RESULT_OK. The value sent is "BACKUP" or "RESTORE" for
 * those buttons, or the default "NA" when Done is tapped.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class DataTools extends Activity implements OnClickListener {
    
	Button copyButton;
	Button restoreButton;
	TextView header;
	Button doneButton;
	
	boolean selectionMade = false;
	/**
	 * Default action, sent unchanged when the user taps Done.
	 */
	String dataAction = "NA";
	
	@Override
	public void onClick(View v) {
		if (!(v == doneButton)) {
		  if (v == copyButton) { dataAction = "BACKUP"; }
		  if (v == restoreButton) {	dataAction = "RESTORE";	}
		}
		// This local Intent has the same name as the field, so the field has to be reached through
		// this.dataAction on the next line.
		Intent dataAction = new Intent();
		dataAction.putExtra("DataBackupRestore", this.dataAction);
		setResult(RESULT_OK, dataAction);
		finish();
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView below, because window features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.datatools);        
        
		Typeface bold = Typeface.createFromAsset(getAssets(),"fonts/AGENCYB.TTF");
		header = (TextView)findViewById(R.id.header);
		header.setTypeface(bold);
		
		copyButton = (Button)findViewById(R.id.dt_copy_data);
		copyButton.setOnClickListener(this);
		copyButton.setTypeface(bold);
		copyButton.setHapticFeedbackEnabled(true);
		
		restoreButton = (Button)findViewById(R.id.dt_restore_data);
		restoreButton.setOnClickListener(this);
		restoreButton.setTypeface(bold);

		doneButton = (Button)findViewById(R.id.done);
		doneButton.setOnClickListener(this);
		doneButton.setTypeface(bold);
		
		
    }    
    
    
}
