/*
 * Displays a message screen built from three string extras: a header, a title, and a body rendered
 * from HTML markup. The header falls back to "Spades Lackey" when its extra is empty. The OK
 * button simply closes the screen without setting a result.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class Dialogs extends Activity implements OnClickListener {
    
	TextView dialogHeader;
	TextView dialogTitle;
	TextView dialogText;
	Button okButton;
	
	@Override
	public void onClick(View v) {
		// Only OK is wired to this listener, so tapping it closes the screen and the caller gets
		// the default RESULT_CANCELED with no data.
		if (v == okButton) {finish(); }
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.dialogs);        
        
		Typeface roman = Typeface.createFromAsset(getAssets(), "fonts/AGENCYR.TTF");
		Typeface bold = Typeface.createFromAsset(getAssets(),"fonts/AGENCYB.TTF");		

		Intent passedInView = getIntent();
		
		dialogHeader = (TextView)findViewById(R.id.DialogHeader);		
        dialogHeader.setTypeface(bold);
        // The "DialogHeader" extra has to be present, because its length is read. An empty string
        // selects the default heading below.
        String headerText = passedInView.getStringExtra("DialogHeader");
        if (headerText.length() > 0) {
           dialogHeader.setText(headerText);
        } else { dialogHeader.setText("Spades Lackey"); }
        
		dialogTitle = (TextView)findViewById(R.id.DialogTitle);
		dialogTitle.setTypeface(bold);
		dialogTitle.setText(passedInView.getStringExtra("DialogTitle"));
        
		dialogText = (TextView)findViewById(R.id.DialogText);
        dialogText.setTypeface(roman);
        // Html.fromHtml turns tags in the body, such as <b>, into styled text, so the caller may
        // pass simple markup.
        dialogText.setText(Html.fromHtml(passedInView.getStringExtra("DialogText")));
                
        okButton = (Button)findViewById(R.id.DialogOK);
        okButton.setOnClickListener(this);
        okButton.setTypeface(bold);
        
        
    }    
    
    
}
