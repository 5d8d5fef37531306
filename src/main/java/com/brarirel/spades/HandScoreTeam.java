/*
 * Shows one hand's results for a four-seat partnership game and collects one override per team.
 * Seats 0 and 2 share the first team's row and seats 1 and 3 the second's. Bids and score notes
 * are indexed by seat, while hand and game score texts are indexed by team, 0 or 1. onCreate reads
 * these arrays and the hand number from the launching intent. OK returns four integer extras in
 * seat order with RESULT_OK, and Back finishes without a result.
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

public class HandScoreTeam extends Activity implements View.OnClickListener {

	TextView	headerText;

	TextView	bid0Text;
	TextView	bid1Text;
	TextView	bid2Text;
	TextView	bid3Text;

	TextView	scoreNote0Text;
	TextView	scoreNote1Text;
	TextView	scoreNote2Text;
	TextView	scoreNote3Text;

	TextView	handScore0Text;
	TextView	handScore1Text;
	
	TextView	teamScore0Text;
	TextView	teamScore1Text;

	EditText	override0Field;
	EditText	override1Field;
	
	Button		okButton;


	int			handNumber = 0;
	

	String		playerNames[]		=	{"", "", "", ""};
	String		bids[]				=	{"", "", "", ""};
	String		scoreNotes[]		=	{"", "", "", ""};
	String		gameScoreTexts[]	=	{"", "", "", ""};
	/**
	 * The caller's arrays replace these in onCreate: bids and scoreNotes need entries 0 to 3,
	 * while handScoreTexts and gameScoreTexts are read only at 0 and 1.
	 */
	String		handScoreTexts[]	=	{"", "", "", ""};
	

	@Override
	public void onClick(View v) {

		if(v == okButton) {
			
			Intent result = new Intent();
			 
			// Partners share their team's override.
			try {
				// With "120" in the first field and "-40" in the second, the extras are
				// Override0=120, Override1=-40, Override2=120, Override3=-40.
				result.putExtra("Override0", Integer.parseInt(override0Field.getText().toString()));
				result.putExtra("Override1", Integer.parseInt(override1Field.getText().toString()));
				// Seat 2 reuses the first team's field and seat 3 the second's, so the caller still
				// gets four values in seat order; a field without integer text shows a message and
				// the screen stays open.
				result.putExtra("Override2", Integer.parseInt(override0Field.getText().toString()));
				result.putExtra("Override3", Integer.parseInt(override1Field.getText().toString()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Override must be a whole number", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The result must be set before finish so the caller receives it.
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

		// Every text on this screen uses the bold face.
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");
		
		Intent intent = new Intent();
		intent = getIntent();
		// Hand defaults to 0 when no "Hand" extra is present.
		handNumber = intent.getIntExtra("Hand", 0);
		playerNames = intent.getStringArrayExtra("PlayerNames");
		bids = intent.getStringArrayExtra("Bid");
		scoreNotes = intent.getStringArrayExtra("ScoreNote");
		handScoreTexts = intent.getStringArrayExtra("HandScoreText");
		gameScoreTexts = intent.getStringArrayExtra("GameScoreText");
		
		
		RelativeLayout rl = new RelativeLayout(this);		
		// The inflated layout replaces the RelativeLayout created just above.
		rl = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.handscoreteam, null);		
		boolean keepAwake = true;
		// Defaults to false unless the caller asks to keep the screen on.
		keepAwake = intent.getBooleanExtra("KeepAwake", false);
		
		rl.setKeepScreenOn(keepAwake);			
		setContentView(rl);
		
		
		// Set up fonts and texts...
		headerText = (TextView) findViewById(R.id.handscore_header);
		headerText.setTypeface(boldFont);
		headerText.setText("Hand #" + handNumber + " Score");
		
		
		// 0
		bid0Text = (TextView) findViewById(R.id.bid0);
		bid0Text.setText(bids[0]);
		bid0Text.setTypeface(boldFont);

		bid2Text = (TextView) findViewById(R.id.bid2);
		bid2Text.setText(bids[2]);
		bid2Text.setTypeface(boldFont);
	
		scoreNote0Text = (TextView) findViewById(R.id.scorenote0);
		scoreNote0Text.setTypeface(boldFont);

		scoreNote2Text = (TextView) findViewById(R.id.scorenote2);
		scoreNote2Text.setTypeface(boldFont);
	
		// With only one note for the team, collapse the first line and show it on the second.
		if(scoreNotes[2].length() == 0){
			scoreNote0Text.setHeight(0);
			scoreNote2Text.setText(scoreNotes[0]);
		}
		else { 
			scoreNote0Text.setText(scoreNotes[0]);
			scoreNote2Text.setText(scoreNotes[2]); 
		}
				
		override0Field = (EditText) findViewById(R.id.override0);    

		handScore0Text = (TextView) findViewById(R.id.handscore0);
		// Index 0 is the first team's score for this hand, not a seat.
		handScore0Text.setText(handScoreTexts[0]);
		handScore0Text.setTypeface(boldFont);
	
		teamScore0Text = (TextView) findViewById(R.id.teamscore0);
		// gameScoreTexts holds running totals per team, so index 0 is the first team's total.
		teamScore0Text.setText(gameScoreTexts[0]);
		teamScore0Text.setTypeface(boldFont);

		// 1
		bid1Text = (TextView) findViewById(R.id.bid1);
		bid1Text.setText(bids[1]);
		bid1Text.setTypeface(boldFont);
		
		bid3Text = (TextView) findViewById(R.id.bid3);
		bid3Text.setText(bids[3]);
		bid3Text.setTypeface(boldFont);
	
		scoreNote1Text = (TextView) findViewById(R.id.scorenote1);
		scoreNote1Text.setTypeface(boldFont);
		// This text is overwritten by either branch below, so the if decides what is finally
		// shown.
		scoreNote1Text.setText(scoreNotes[1]);
		
		scoreNote3Text = (TextView) findViewById(R.id.scorenote3);
		scoreNote3Text.setTypeface(boldFont);
		scoreNote3Text.setText(scoreNotes[3]);
	
		// The same collapse rule applies to the second team, with seat 3's note deciding whether
		// seat 1's line is collapsed.
		if(scoreNotes[3].length() == 0){
			scoreNote1Text.setHeight(0);
			scoreNote3Text.setText(scoreNotes[1]);
		}
		else { 
			scoreNote1Text.setText(scoreNotes[1]);
			scoreNote3Text.setText(scoreNotes[3]); 
		}
		
	
		override1Field = (EditText) findViewById(R.id.override1);    

		handScore1Text = (TextView) findViewById(R.id.handscore1);
		handScore1Text.setText(handScoreTexts[1]);
		handScore1Text.setTypeface(boldFont);
	
		teamScore1Text = (TextView) findViewById(R.id.teamscore1);
		teamScore1Text.setText(gameScoreTexts[1]);
		teamScore1Text.setTypeface(boldFont);


		okButton = (Button)this.findViewById(R.id.OK);
		// The button's click routes to onClick, which returns the four overrides.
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
