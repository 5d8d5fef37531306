/*
 * Lets the user end the current game by declaring it over, abandoning and deleting it, or saving
 * it for later, each after a confirmation dialog. onClick maps the three action buttons to codes
 * 1, 2 and 3. It then shows an OK/CANCEL alert whose listeners are each given this activity.
 * Cancel returns RESULT_CANCELED at once, and the new-game checkbox starts out in the state given
 * by the "StartNewGame" extra.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class GameOver extends Activity implements OnClickListener {
    
	TextView header;
	Button declareButton;
	Button abandonButton;
	Button saveButton;
	Button cancelButton;
	CheckBox startNewGameCheck;
	
	/**
	 * Action code waiting for confirmation: 0 none, 1 declare, 2 abandon, 3 save.
	 */
	int pendingResult = 0;
	boolean keepGame = false;
	boolean startNewGame = false;
	
	@Override
	public void onClick(View v) {
		
		// Reset on every click, so a code left by an earlier button never opens the dialog.
		pendingResult = 0;
		String message = "";
		if (v == declareButton) { 
			pendingResult = 1;
			message = "Declare Game Over?";
		}
		if (v == abandonButton) { 
			pendingResult = 2; 
			message = "Abandon and Delete Game from Log?";
		}
		if (v == saveButton) { 
			pendingResult = 3;
			message = "Save Game for Later?";
		}		
		if (v == cancelButton) { 
			Intent ret = new Intent();
			// Cancel sets no code, so pendingResult is still 0 here and the caller always receives
			// Result 0 together with the canceled status.
			ret.putExtra("Result", pendingResult);
			setResult(RESULT_CANCELED, ret);
			finish();
		}		
		
		// Only the three action buttons reach the dialog. A tap on the checkbox also lands in
		// onClick but leaves the code at 0, so nothing happens here.
		if (pendingResult > 0) {
			new AlertDialog.Builder(GameOver.this)
				.setTitle("End Game")
				.setIcon(R.drawable.icon)
				.setMessage(message)				
				.setPositiveButton("OK", new GameOverDoneListener(GameOver.this))
				.setNegativeButton("CANCEL", new GameOverNoOpListener(GameOver.this))
				.show();
		}
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		Intent gameoverIntent = new Intent();
		gameoverIntent = getIntent();
		
		startNewGame = gameoverIntent.getBooleanExtra("StartNewGame", false);
                
        setContentView(R.layout.gameover);        
        
		Typeface bold = Typeface.createFromAsset(getAssets(),"fonts/AGENCYB.TTF");
		
		header = (TextView)findViewById(R.id.header);
		header.setTypeface(bold);
		
		declareButton = (Button)findViewById(R.id.btnDeclareGameOver);
		declareButton.setOnClickListener(this);		
		declareButton.setTypeface(bold);
		
		abandonButton = (Button)findViewById(R.id.btnAbandonGame);
		abandonButton.setOnClickListener(this);		
		abandonButton.setTypeface(bold);
		
		saveButton = (Button)findViewById(R.id.btnSaveGame);
		saveButton.setOnClickListener(this);
		saveButton.setTypeface(bold);

		startNewGameCheck = (CheckBox)findViewById(R.id.cbStartNewGame);
		startNewGameCheck.setOnClickListener(this);		
		startNewGameCheck.setTypeface(bold);
		
		startNewGameCheck.setChecked(startNewGame);
		
		cancelButton = (Button)findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		cancelButton.setTypeface(bold);

    }
    
}
