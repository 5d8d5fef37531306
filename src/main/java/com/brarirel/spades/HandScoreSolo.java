/*
 * Shows one hand's results for a solo game of up to four seats and collects an override score for
 * each seat. onCreate reads the hand number, player count and four parallel string arrays (names,
 * bids, score notes, game score texts) from the launching intent, fills one row of views per seat
 * 0 to 3, and hides seats past the player count. Pressing OK parses the four override fields into
 * integer extras "Override0" to "Override3" and returns them with RESULT_OK. Back finishes without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarirel.spades.free.R;

public class HandScoreSolo extends Activity implements View.OnClickListener {

	TextView	headerText;

	TextView	player0Name;
	TextView	player1Name;
	TextView	player2Name;
	TextView	player3Name;
	

	TextView	bid0Text;
	TextView	bid1Text;
	TextView	bid2Text;
	TextView	bid3Text;

	TextView	scoreNote0Text;
	TextView	scoreNote1Text;
	TextView	scoreNote2Text;
	TextView	scoreNote3Text;

	TextView	gameScore0Text;
	TextView	gameScore1Text;
	TextView	gameScore2Text;
	TextView	gameScore3Text;

	EditText	override0Field;
	EditText	override1Field;
	EditText	override2Field;
	EditText	override3Field;

	Button		okButton;

	int			handNumber	=	0;

	/**
	 * Replaced in onCreate by the caller's arrays; each one it supplies must hold at least four
	 * entries, because seats 0 to 3 are read whatever numberOfPlayers is.
	 */
	String		playerNames[]		=	{"", "", "", "", "", ""};


	String		bids[]				=	{"", "", "", "", "", ""};
	String		scoreNotes[]		=	{"", "", "", "", "", ""};
	String		gameScoreTexts[]	=	{"", "", "", "", "", ""};

	/**
	 * Defaults to 0 when the extra is missing, and then both seat 2 and seat 3 are hidden.
	 */
	int			numberOfPlayers 	=	0;


	
	@Override
	public void onClick(View v) {

		// Only the OK button has this activity as its click listener, so other views never reach
		// this method.
		if(v == okButton) {
			
			Intent result = new Intent();
			
			// All four fields are parsed, hidden ones included, so each must hold integer text; an
			// empty or non-numeric field shows a message and the screen stays open.
			try {
				result.putExtra("Override0", Integer.parseInt(override0Field.getText().toString()));
				result.putExtra("Override1", Integer.parseInt(override1Field.getText().toString()));
				result.putExtra("Override2", Integer.parseInt(override2Field.getText().toString()));
				result.putExtra("Override3", Integer.parseInt(override3Field.getText().toString()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Override must be a whole number", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The result must be set before finish so that it is delivered to the activity that
			// started this one.
			setResult(RESULT_OK, result);
			finish();
			
		}		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Window features must be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		

		// Both typefaces come from the app's assets and are applied to every text view below.
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");
		Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/AGENCYR.TTF");

		Intent intent = new Intent();
		// The launching intent replaces the empty one made on the line before.
		intent = getIntent();
		numberOfPlayers = intent.getIntExtra("NumberPlayers", 0);
		// Hand defaults to 0 when no "Hand" extra is present.
		handNumber = intent.getIntExtra("Hand", 0);
		playerNames = intent.getStringArrayExtra("PlayerNames");
		bids = intent.getStringArrayExtra("Bid");
		scoreNotes = intent.getStringArrayExtra("ScoreNote");
		gameScoreTexts = intent.getStringArrayExtra("GameScoreText");
		
		
		RelativeLayout rl = new RelativeLayout(this);		
		// The inflated layout replaces the RelativeLayout created just above.
		rl = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.handscoresolo, null);		
		boolean keepAwake = true;
		// Defaults to false, so the screen may sleep unless the caller asks to keep it on.
		keepAwake = intent.getBooleanExtra("KeepAwake", false);
		
		rl.setKeepScreenOn(keepAwake);			
		setContentView(rl);
		
		
		// Set up fonts and texts...
		headerText = (TextView) findViewById(R.id.handscore_header);
		headerText.setTypeface(boldFont);
		// For hand 3 the header reads "Hand #3 Score".
		headerText.setText("Hand #" + handNumber + " Score");
		
		
		// 0
		player0Name = (TextView) findViewById(R.id.player0);
		player0Name.setTypeface(regularFont);
		player0Name.setText(playerNames[0]);
		
		bid0Text = (TextView) findViewById(R.id.bid0);
		bid0Text.setTypeface(regularFont);
		bid0Text.setText(bids[0]);
	
		scoreNote0Text = (TextView) findViewById(R.id.scorenote0);
		scoreNote0Text.setTypeface(regularFont);
		scoreNote0Text.setText(scoreNotes[0]);
	
		gameScore0Text = (TextView) findViewById(R.id.gamescore0);
		gameScore0Text.setTypeface(regularFont);
		gameScore0Text.setText(gameScoreTexts[0]);
	
		override0Field = (EditText) findViewById(R.id.override0);    
		// Makes the field save its typed text in the instance state, so an override survives the
		// activity being recreated.
		override0Field.setFreezesText(true);

		
		// 1
		player1Name = (TextView) findViewById(R.id.player1);
		player1Name.setTypeface(regularFont);
		player1Name.setText(playerNames[1]);
		
		bid1Text = (TextView) findViewById(R.id.bid1);
		bid1Text.setTypeface(regularFont);
		bid1Text.setText(bids[1]);
	
		scoreNote1Text = (TextView) findViewById(R.id.scorenote1);
		scoreNote1Text.setTypeface(regularFont);
		scoreNote1Text.setText(scoreNotes[1]);
	
		gameScore1Text = (TextView) findViewById(R.id.gamescore1);
		gameScore1Text.setTypeface(regularFont);
		gameScore1Text.setText(gameScoreTexts[1]);
	
		override1Field = (EditText) findViewById(R.id.override1);    
		override1Field.setFreezesText(true);
		
		
    // 2
		player2Name = (TextView) findViewById(R.id.player2);
		player2Name.setTypeface(regularFont);
		player2Name.setText(playerNames[2]);
		
		bid2Text = (TextView) findViewById(R.id.bid2);
		bid2Text.setTypeface(regularFont);
		bid2Text.setText(bids[2]);
	
		scoreNote2Text = (TextView) findViewById(R.id.scorenote2);
		scoreNote2Text.setTypeface(regularFont);
		scoreNote2Text.setText(scoreNotes[2]);
	
		gameScore2Text = (TextView) findViewById(R.id.gamescore2);
		gameScore2Text.setTypeface(regularFont);
		gameScore2Text.setText(gameScoreTexts[2]);
	
		override2Field = (EditText) findViewById(R.id.override2);    
		override2Field.setFreezesText(true);
		

		// 3  
		player3Name = (TextView) findViewById(R.id.player3);
		player3Name.setTypeface(regularFont);
		player3Name.setText(playerNames[3]);
		
		bid3Text = (TextView) findViewById(R.id.bid3);
		bid3Text.setTypeface(regularFont);
		bid3Text.setText(bids[3]);
	
		scoreNote3Text = (TextView) findViewById(R.id.scorenote3);
		scoreNote3Text.setTypeface(regularFont);
		scoreNote3Text.setText(scoreNotes[3]);
	
		gameScore3Text = (TextView) findViewById(R.id.gamescore3);
		gameScore3Text.setTypeface(regularFont);
		gameScore3Text.setText(gameScoreTexts[3]);
	
		override3Field = (EditText) findViewById(R.id.override3);    
		override3Field.setFreezesText(true);
		
		// Hide the rows of seats that nobody is playing in.
		if(numberOfPlayers < 3) {
			player2Name.setVisibility(View.INVISIBLE);
			bid2Text.setVisibility(View.INVISIBLE);
			scoreNote2Text.setVisibility(View.INVISIBLE); 
			override2Field.setVisibility(View.INVISIBLE);
			gameScore2Text.setVisibility(View.INVISIBLE);
		}  

		if(numberOfPlayers < 4) {
			player3Name.setVisibility(View.INVISIBLE);
			bid3Text.setVisibility(View.INVISIBLE);
			scoreNote3Text.setVisibility(View.INVISIBLE); 
			override3Field.setVisibility(View.INVISIBLE);
			gameScore3Text.setVisibility(View.INVISIBLE);
		}  
		
		
		// Set up the OK button...
		okButton = (Button)this.findViewById(R.id.OK);
		// The button's click routes back to onClick, which returns the overrides.
		okButton.setOnClickListener(this);
		okButton.setTypeface(boldFont);

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isHandled = true;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Closes without setResult, so the caller treats the screen as cancelled.
			finish();
			break;					
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}

		return isHandled;
	}	
	
}
