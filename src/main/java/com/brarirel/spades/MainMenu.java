/*
 * Shows a menu whose buttons each carry an integer tag, and hands the tag of the pressed button
 * back to the caller, which acts on the choice. The "gamemode", "hand" and "trick" extras decide
 * which buttons appear and how the undo button is labelled. Help, options and game logs are wired
 * in every mode. The Menu key closes the menu without a result.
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
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class MainMenu extends Activity implements View.OnClickListener {

	private int lastClickedTag	=	0;
	boolean		resumed			=	false;
	boolean		startNewGame	=	false;

	Button newGameButton;
	Button endSaveGameButton;
	Button misdealButton;
	Button renegeButton;
	Button undoBidButton;
	Button helpButton;
	Button optionsButton;
	Button gameLogsButton;
	
	TextView headerText;
	
	
	// Hands the tag of the pressed button back to the caller as the menu choice.
	@Override
	public void onClick(View view) {

		lastClickedTag = 0;

		Intent result = new Intent();
		// Every button given this listener also gets an Integer tag in onCreate, so the cast
		// holds; the tags are 30, 32 and 34 to 40.
		result.putExtra("result", (Integer)view.getTag());
		setResult(Activity.RESULT_OK, result);
		// The result is set before finish so the caller receives the chosen tag.
		finish();

	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN); 

 
	    this.getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
	            WindowManager.LayoutParams.FLAG_BLUR_BEHIND); 
	    
	    // Must come before setContentView, which follows a few lines later.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	    Intent intent = this.getIntent();
	    startNewGame = intent.getBooleanExtra("StartNewGame", false);
		
		setContentView(R.layout.mainmenu);

		Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");		


		// Set up fonts, texts and listeners...
		headerText = (TextView) findViewById(R.id.header);
		headerText.setTypeface(boldFont);
		
		// With no extras, all three default to 0, and the menu shows New Game.
		int gameMode = intent.getIntExtra("gamemode", 0);
		int hand = intent.getIntExtra("hand", 0);
		int trick = intent.getIntExtra("trick", 0);

		
		// A game is in progress: offer the in-game commands instead of a new game.
		if(gameMode >= 6 && gameMode != 9) {
			
			endSaveGameButton = (Button)findViewById(R.id.btnEndSaveGame);
			endSaveGameButton.setOnClickListener(this);
			endSaveGameButton.setTypeface(boldFont);	
			endSaveGameButton.setTag(37);
			endSaveGameButton.setVisibility(View.VISIBLE);

			
			misdealButton = (Button)findViewById(R.id.btnMisdeal);
			misdealButton.setOnClickListener(this);
			misdealButton.setTypeface(boldFont);	
			misdealButton.setTag(34);
			misdealButton.setVisibility(View.VISIBLE);
			// Misdeal is disabled only in mode 6, and renege is enabled only from mode 8 up.
			misdealButton.setEnabled(gameMode != 6);

			renegeButton = (Button)findViewById(R.id.btnRenege);
			renegeButton.setOnClickListener(this);
			renegeButton.setTypeface(boldFont);	
			renegeButton.setTag(35);
			renegeButton.setVisibility(View.VISIBLE);
			renegeButton.setEnabled(gameMode >= 8);
			
			
			undoBidButton = (Button)findViewById(R.id.btnUndoBid);
			undoBidButton.setOnClickListener(this);
			undoBidButton.setTypeface(boldFont);	
			undoBidButton.setTag(36);
			undoBidButton.setVisibility(View.VISIBLE);

			
			String undoText = "Undo Trick";
			
			// Because && binds tighter than ||, "Undo Bid" applies to mode 7, or to mode 8 on
			// trick 1. Examples: mode 6 on hand 1 gives "Restart Game", mode 6 on hand 2 stays
			// "Undo Trick", and mode 8 on trick 3 stays "Undo Trick".
			if(gameMode == 6 && hand == 1) undoText = "Restart Game";
			else if(gameMode == 7 || gameMode == 8 && trick == 1) undoText = "Undo Bid";

			undoBidButton.setText(undoText);
		}
		
        else {
        	
			newGameButton = (Button)findViewById(R.id.btnNewGame);
			newGameButton.setOnClickListener(this);
			newGameButton.setTypeface(boldFont);	
			newGameButton.setTag(30);
			newGameButton.setVisibility(View.VISIBLE);
        }
        

		// Unlike the buttons above, help, options and game logs get no visibility change here, so
		// they keep whatever visibility the layout gives them.
		helpButton = (Button)findViewById(R.id.btnHelp);
		helpButton.setOnClickListener(this);
		helpButton.setTypeface(boldFont);	
		helpButton.setTag(40);
		
		optionsButton = (Button)findViewById(R.id.btnOptions);
		optionsButton.setOnClickListener(this);
		optionsButton.setTypeface(boldFont);

		optionsButton.setTag(38);

		gameLogsButton = (Button)findViewById(R.id.btnGameLogs);
		gameLogsButton.setOnClickListener(this);
		gameLogsButton.setTypeface(boldFont);	
		gameLogsButton.setTag(32);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isHandled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			
				// Closes without setResult, so the caller receives RESULT_CANCELED and no tag.
				finish();
				isHandled = true;
			
			break;
		}

		// Keys other than Menu return false without calling super.onKeyDown.
		return isHandled;
	}
	
	
}
