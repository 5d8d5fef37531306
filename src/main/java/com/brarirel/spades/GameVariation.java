/*
 * Lets the user choose the game variation (teams, or two, three or four single players) and the
 * point targets, then returns them to the caller. onCreate fills the form from the launching
 * intent. Start validates the points, derives the player count and team flag from the checked
 * radio, and finishes with RESULT_OK. onClick keeps the four variation radios mutually exclusive
 * by hand. Back finishes with no result set, which the caller sees as RESULT_CANCELED.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class GameVariation extends Activity implements OnClickListener {
    
	TextView header;
	RadioButton teamVariationRadio;
	RadioButton twoPlayerRadio;
	RadioButton threePlayerRadio;
	RadioButton fourPlayerRadio;
	EditText winningScoreEdit;
	EditText losingHiScoreEdit;
	Button startButton;
	
	/**
	 * Overwritten from the checked radio on Start. Until then they only hold the values passed in.
	 */
	boolean teamPlay = false;
	int numberOfPlayers = 0;
	
	@Override
	public void onClick(View v) {

		if (v == startButton) {
			// An empty goal shows an alert and keeps the screen open, and nothing is returned.
			if (winningScoreEdit.getText().length() == 0) {
				new AlertDialog.Builder(GameVariation.this)
				.setTitle("Invalid Game Points")
				.setMessage("Cannot be empty!")				
				.setNeutralButton("Close", new GameVariationNoOpListener(GameVariation.this))
				.show();
			winningScoreEdit.performClick();
			} else {
				// The losing maximum is optional, but when it is given it may not be below the
				// goal. For example, a goal of 500 with a losing maximum of 450 is rejected, while
				// 500 and 500 pass.
				if ((losingHiScoreEdit.getText().length() > 0) && (Integer.parseInt(losingHiScoreEdit.getText().toString()) < Integer.parseInt(winningScoreEdit.getText().toString()))) {
					new AlertDialog.Builder(GameVariation.this)
					.setTitle("Invalid Losing Maximum Game Points")
					.setMessage("Cannot be less than Goal Minimum!")				
					.setNeutralButton("Close", new GameVariationCancelListener(GameVariation.this))
					.show();
					losingHiScoreEdit.performClick();
				}  else {
					Intent ret = new Intent();				
				 	ret.putExtra("WinningScore", Integer.parseInt(winningScoreEdit.getText().toString()));
				 	// LosingHiScore is left out when its field is empty, so the caller finds the
				 	// extra absent.
				 	if (losingHiScoreEdit.getText().length() > 0) { 
					    ret.putExtra("LosingHiScore", Integer.parseInt(losingHiScoreEdit.getText().toString()));
				 	}
				 	teamPlay = false;
				 	// The team variation always means four players with teamPlay true. If no radio
				 	// is checked, numberOfPlayers keeps the value received from the intent.
				 	if (teamVariationRadio.isChecked()) { numberOfPlayers = 4; teamPlay = true; }
				 	else if (twoPlayerRadio.isChecked()) { numberOfPlayers = 2; }
				 	else if (threePlayerRadio.isChecked()) { numberOfPlayers = 3; }
				 	else if (fourPlayerRadio.isChecked()) { numberOfPlayers = 4; }
				 	ret.putExtra("NumberPlayers", numberOfPlayers);
				 	ret.putExtra("TeamPlay", teamPlay);
				 	setResult(RESULT_OK, ret);
				 	finish();
				}
			}
		} else if (v == teamVariationRadio) {
			// Each variation radio clears the other three, so only one stays checked.
			twoPlayerRadio.setChecked(false);
			threePlayerRadio.setChecked(false);
			fourPlayerRadio.setChecked(false);
		} else if (v == twoPlayerRadio) {
			teamVariationRadio.setChecked(false);
			threePlayerRadio.setChecked(false);
			fourPlayerRadio.setChecked(false);
		} else if (v == threePlayerRadio) {
			teamVariationRadio.setChecked(false);
			twoPlayerRadio.setChecked(false);
			fourPlayerRadio.setChecked(false);
		} else if (v == fourPlayerRadio) {
			teamVariationRadio.setChecked(false);
			twoPlayerRadio.setChecked(false);
			threePlayerRadio.setChecked(false);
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
        
        Intent gamevarIntent = new Intent();
        gamevarIntent = getIntent();
        // TeamPlay defaults to true, so a launch without extras opens on the team variation.
        teamPlay = gamevarIntent.getBooleanExtra("TeamPlay", true);
        numberOfPlayers = gamevarIntent.getIntExtra("NumberPlayers", 0);
        
        setContentView(R.layout.gamevariation);        
        
		Typeface bold = Typeface.createFromAsset(getAssets(),"fonts/AGENCYB.TTF");
		
		header = (TextView)findViewById(R.id.gamesetup_header);
		header.setTypeface(bold);
		
		winningScoreEdit = (EditText)findViewById(R.id.pointgoal);
		// A missing WinningScore extra fills the goal field with 444.
		winningScoreEdit.setText("" + gamevarIntent.getIntExtra("WinningScore", 444));
		
		losingHiScoreEdit = (EditText)findViewById(R.id.losinghiscore);
		// A losing maximum of 0 or less counts as unset and leaves the field empty.
		if (gamevarIntent.getIntExtra("LosingHiScore", 0) > 0) {
		  losingHiScoreEdit.setText("" + gamevarIntent.getIntExtra("LosingHiScore", 0));
		}
		
		teamVariationRadio = (RadioButton)findViewById(R.id.rbVariation0);
		teamVariationRadio.setOnClickListener(this);
		twoPlayerRadio = (RadioButton)findViewById(R.id.rbVariation1);
		twoPlayerRadio.setOnClickListener(this);
		threePlayerRadio = (RadioButton)findViewById(R.id.rbVariation2);
		threePlayerRadio.setOnClickListener(this);
		fourPlayerRadio = (RadioButton)findViewById(R.id.rbVariation3);
		fourPlayerRadio.setOnClickListener(this);
		
		startButton = (Button)findViewById(R.id.StartGame);
		startButton.setOnClickListener(this);
		// The team flag takes precedence over the player count. A count other than 2, 3 or 4
		// leaves every radio unchecked.
		if (teamPlay) { teamVariationRadio.setChecked(true); } 
		else if (numberOfPlayers == 2) { twoPlayerRadio.setChecked(true); }
        else if (numberOfPlayers == 3) { threePlayerRadio.setChecked(true); }
        else if (numberOfPlayers == 4) { fourPlayerRadio.setChecked(true); }
    }
    
	 @Override
	 protected void onDestroy() {
	    	super.onDestroy();
	 }   
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean result;
		 switch (keyCode) {
		     case (KeyEvent.KEYCODE_BACK):
		         // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
		         // no data.
		         finish();
		     	 result = true;
		     	 break;
		     default:
		    	 result = super.onKeyDown(keyCode, event);
		    	 break;
		 }
		 return result;
	 }    
}
