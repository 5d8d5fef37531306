/*
 * Collects the names and the dealer for a game of two, three or four players, seated South, West,
 * North and East, and returns them to the caller. Tapping a seat opens PlayerPicker with the
 * "|"-separated list of known names, and its result updates that seat and the list. Start checks
 * the visible seats for duplicate names and packs the names into Player0 to Player3 in play order.
 * It also returns the dealer index adjusted to that order. The name list is kept in the
 * "playernames" preferences and written both on Start and on Back.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarirel.spades.free.R;

import java.util.Date;

public class GamePlayers extends Activity implements OnClickListener {

	TextView header;
	
	/**
	 * Both values come from the launching intent and decide which seats are shown and how the
	 * result is packed.
	 */
	boolean teamPlay = false;
	int numberOfPlayers = 0;

	Button player0Button;
	Button player1Button;
	Button player2Button;
	Button player3Button;
	TextView positionNLabel;
	TextView positionSLabel;
	TextView positionELabel;
	TextView positionWLabel;
	
	RadioButton dealerRadio0;
	RadioButton dealerRadio1;
	RadioButton dealerRadio2;
	RadioButton dealerRadio3;
	Button startGameButton;
	
	private SharedPreferences prefs;
	
	/**
	 * Index of the checked dealer radio by seat, 0 to 3. It is converted to the compact player
	 * order only when Start returns.
	 */
	int dealerIndex;
	/**
	 * Known player names joined by "|". When the list is built here, "< Create New Player >" is
	 * its first entry. The list is sent to PlayerPicker and returned from it as "ACN".
	 */
	String playerNameOptions = "";
	
	/**
	 * Colors the four dealer radios white when checked and gray otherwise. It then checks the
	 * radio matching dealerIndex and clears the other three, so exactly one appears selected. An
	 * index outside 0 to 3 leaves the checks as they were.
	 */
	private void updateDealerRadios() {
		ColorStateList colorStateList = new ColorStateList(
		    new int[][] {
		        new int[] { android.R.attr.state_checked }, // checked
		        new int[] {}
		    },
		    new int[] {
		       Color.rgb(255, 255, 255),
		       Color.GRAY
		    }		        
		);	
		
		dealerRadio0.setTextColor(colorStateList);
		dealerRadio1.setTextColor(colorStateList);
		dealerRadio2.setTextColor(colorStateList);
		dealerRadio3.setTextColor(colorStateList);
		
		if (dealerIndex == 0) {
			dealerRadio0.setChecked(true);
			dealerRadio1.setChecked(false);
			dealerRadio2.setChecked(false);
			dealerRadio3.setChecked(false);
		}
		else if (dealerIndex == 1) {
			dealerRadio1.setChecked(true);
			dealerRadio0.setChecked(false);
			dealerRadio2.setChecked(false);
			dealerRadio3.setChecked(false);						
		}
		else if (dealerIndex == 2) {
			dealerRadio2.setChecked(true);
			dealerRadio0.setChecked(false);
			dealerRadio1.setChecked(false);
			dealerRadio3.setChecked(false);						
		}
		else if (dealerIndex == 3) {
			dealerRadio3.setChecked(true);
			dealerRadio0.setChecked(false);
			dealerRadio1.setChecked(false);
			dealerRadio2.setChecked(false);						
		}		
	}
	
	// Saves the player name list to local SharedPreferences storage
    private void savePlayerNames() {
        // commit writes synchronously, so the list is stored before finish runs in both callers.
        // dateSaved records when the list was last written.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dateSaved", new Date().toString());        
        editor.putString("ACN", playerNameOptions);
		editor.commit();
    }	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			// Request code 1 is the one used when PlayerPicker is launched from onClick.
			case (1) : {
				if (resultCode == Activity.RESULT_OK) {
					String playerName = data.getStringExtra("PlayerName");
					// The picker hands back the whole name list, which may now include a newly
					// created player, and it replaces the local copy.
					playerNameOptions = data.getStringExtra("ACN");
					int playerNumber = data.getIntExtra("PlayerNumber", 0);
					// PlayerNumber is the seat index sent out in onClick, so the name lands on the
					// button that was tapped. It defaults to seat 0 when the extra is absent.
					switch (playerNumber) {
						case 0: { player0Button.setText(playerName); break; }
						case 1: { player1Button.setText(playerName); break; }
						case 2: { player2Button.setText(playerName); break; }
						case 3: { player3Button.setText(playerName); break; }					
					}

				}			
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		if ((v == player0Button) || (v == player1Button) || (v == player2Button) || (v == player3Button)) {
			Intent pickerIntent = new Intent(this, PlayerPicker.class);	    
			pickerIntent.putExtra("ACN", playerNameOptions);
			// Seat index by button: South 0, West 1, North 2, East 3.
			pickerIntent.putExtra("PlayerNumber",((v == player0Button) ? 0 : ((v == player1Button) ? 1 : ((v == player2Button) ? 2 : 3))));
			startActivityForResult(pickerIntent, 1);
		}
		if (v == startGameButton) {
			String player0Name = player0Button.getText().toString();
			// An empty button falls back to its hint, the seat label set in onCreate, such as
			// "(South)".
			if (player0Name.length() == 0) player0Name = (String) player0Button.getHint();

			String player1Name = player1Button.getText().toString();
			if (player1Name.length() == 0) player1Name = (String) player1Button.getHint();
			
			String player2Name = player2Button.getText().toString();
			if (player2Name.length() == 0) player2Name = (String) player2Button.getHint();			

			String player3Name = player3Button.getText().toString();
			if (player3Name.length() == 0) player3Name = (String) player3Button.getHint();			

			// Only the seats shown for the player count are compared: all six pairs for four
			// players, seats 0, 1 and 3 for three, and seats 0 and 2 for two. compareTo matches
			// names exactly, so names that differ only in case or spacing count as different.
			boolean dupeName = false;
			if (numberOfPlayers == 4) {
				if (((player0Name.length() > 0) && (player0Name.compareTo(player1Name) == 0))
					|| ((player0Name.length() > 0) && (player0Name.compareTo(player2Name) == 0))
					|| ((player0Name.length() > 0) && (player0Name.compareTo(player3Name) == 0))
					|| ((player1Name.length() > 0) && (player1Name.compareTo(player2Name) == 0))
					|| ((player1Name.length() > 0) && (player1Name.compareTo(player3Name) == 0))
					|| ((player2Name.length() > 0) && (player2Name.compareTo(player3Name) == 0))) { dupeName = true; }
			}
			if (numberOfPlayers == 3) {
				if ((player0Name.length() > 0) && (player0Name.compareTo(player1Name) == 0)
					|| (player0Name.length() > 0) && (player0Name.compareTo(player3Name) == 0)
					|| (player0Name.length() > 0) && (player1Name.compareTo(player3Name) == 0)) { dupeName = true; }				
			}
			if (numberOfPlayers == 2) {
				if (((player0Name.length() > 0) && (player0Name.compareTo(player2Name) == 0))) { dupeName = true; }				
			}
			
			if (!dupeName) {
				Intent ret = new Intent();
				ret.putExtra("Player0", ((player0Name == "") ? "(South)" : player0Name));
				// Names are packed in play order. Teams and four players use seats 0 to 3
				// directly. Three players send seats 0, 1 and 3 as Player0 to Player2, and two
				// players send seats 0 and 2 as Player0 and Player1. Unused slots get empty
				// strings.
				if (teamPlay || numberOfPlayers == 4) {
					ret.putExtra("Player1", ((player1Name == "") ? "(West)" : player1Name));
					ret.putExtra("Player2", ((player2Name == "") ? "(North)" : player2Name));
					ret.putExtra("Player3", ((player3Name == "") ? "(East)" : player3Name));
				} else if (numberOfPlayers == 3)  {
					ret.putExtra("Player1", ((player1Name == "") ? "(West)" : player1Name));
					ret.putExtra("Player2", ((player3Name == "") ? "(East)" : player3Name));
					ret.putExtra("Player3", "");
					// Maps the dealer onto the compact order for three players: seats 0 and 1 keep
					// their index, and seat 3 (East) becomes index 2.
					dealerIndex = ((dealerIndex < 2) ? dealerIndex : 2);
				} else if (numberOfPlayers == 2)  {
					ret.putExtra("Player1", ((player2Name == "") ? "(North)" : player2Name));
					ret.putExtra("Player2", "");
					ret.putExtra("Player3", "");
					// For two players, seat 0 stays 0 and any other seat becomes 1, the North
					// player's slot; for example, seat 2 maps to 1.
					dealerIndex = (dealerIndex == 0 ? 0 : 1);
				}
				ret.putExtra("Dealer", dealerIndex);
				setResult(RESULT_OK, ret);
				// The name list is saved only on a successful start. A duplicate leaves the screen
				// open so the names can be corrected.
				savePlayerNames();
				finish();
			} else {
				new AlertDialog.Builder(GamePlayers.this)
				.setTitle("Duplicate Player Name")
				.setIcon(R.drawable.icon)
				.setMessage("All player names must be unique")
				.setNeutralButton("OK", new GamePlayersNoOpListener(GamePlayers.this))
				.show();
			}
		}
		
		// Dealer radios are handled by hand: each tap records its seat and refreshes all four
		// radios, so only one stays checked.
		if (v == dealerRadio0) { 
			dealerIndex = 0;
			updateDealerRadios();
		} 
		else if (v == dealerRadio1) { 
			dealerIndex = 1;
			updateDealerRadios();
		} 
		else if (v == dealerRadio2) { 
			dealerIndex = 2;
			updateDealerRadios();
		} 
		else if (v == dealerRadio3) { 
			dealerIndex = 3;
			updateDealerRadios();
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
		
		setContentView(R.layout.gameplayers);

        Intent gameplayersIntent = new Intent();
        gameplayersIntent = getIntent();
        
        // Entries of PlayerNames are read by index, up to entry 5 in the loop below, so the caller
        // must pass at least six entries.
        String[] playerNames = gameplayersIntent.getStringArrayExtra("PlayerNames");
		numberOfPlayers = gameplayersIntent.getIntExtra("NumberPlayers",0);
		teamPlay = gameplayersIntent.getBooleanExtra("TeamPlay",false);
		dealerIndex = gameplayersIntent.getIntExtra("Dealer",0);
		
		prefs = getSharedPreferences("playernames", MODE_PRIVATE);
		// A stored list takes priority. The names from the intent seed a new list only when
		// nothing has been saved yet.
		playerNameOptions = prefs.getString("ACN", playerNameOptions);
		if (playerNameOptions.length() == 0) {
			playerNameOptions = "< Create New Player >";
			for (int z=0; z<6; z++) {
				// Entries containing "(" are skipped, so seat placeholders such as "(South)" are
				// not offered as names.
				if ((playerNames[z].length() > 0) && (!playerNames[z].contains("("))) 
				  { playerNameOptions += "|" + playerNames[z].trim(); }
			}
		}

		// In team play, the North and South labels are red and the East and West labels blue,
		// marking the two pairs. The name colors set below follow the same pairing: dark red for
		// seats 0 and 2, dark green for seats 1 and 3.
		if (teamPlay) {
			positionNLabel = (TextView)findViewById(R.id.txtPositionN);
			positionNLabel.setBackgroundColor(Color.RED);
			positionSLabel = (TextView)findViewById(R.id.txtPositionS);
			positionSLabel.setBackgroundColor(Color.RED);
			positionELabel = (TextView)findViewById(R.id.txtPositionE);
			positionELabel.setBackgroundColor(Color.BLUE);
			positionWLabel = (TextView)findViewById(R.id.txtPositionW);
			positionWLabel.setBackgroundColor(Color.BLUE);			
		}
		
		Typeface roman = Typeface.createFromAsset(getAssets(), "fonts/AGENCYR.TTF");
		Typeface bold = Typeface.createFromAsset(getAssets(),"fonts/AGENCYB.TTF");		
		
        header = (TextView)findViewById(R.id.gamesetup_header);
        header.setTypeface(bold);
        header.setText("Spades Lackey - The " + (teamPlay ? "Teams" : "Players"));
        
        player0Button = (Button)findViewById(R.id.player0);
        player0Button.setText(playerNames[0]);
        player0Button.setTypeface(roman);
        player0Button.setHint("(South)");
        player0Button.setOnClickListener(this);
        if (teamPlay) player0Button.setTextColor(Color.parseColor("#770000"));
        dealerRadio0 = (RadioButton)findViewById(R.id.rbDealer0);
        dealerRadio0.setOnClickListener(this);
        
        player1Button = (Button)findViewById(R.id.player1);
        dealerRadio1 = (RadioButton)findViewById(R.id.rbDealer1);        
        // West is shown only for three or four players. Otherwise the button and its dealer radio
        // are made invisible, which keeps their place in the layout.
        if ((numberOfPlayers == 3) || (numberOfPlayers == 4)) { 
            if (teamPlay) player1Button.setTextColor(Color.parseColor("#007700"));
	        player1Button.setText(playerNames[1]);
	        player1Button.setTypeface(roman);
	        player1Button.setHint("(West)");
	        player1Button.setOnClickListener(this);
	        dealerRadio1.setOnClickListener(this);
        } else { 
        	player1Button.setVisibility(View.INVISIBLE); 
        	dealerRadio1.setVisibility(View.INVISIBLE);
        }
        
        player2Button = (Button)findViewById(R.id.player2);
        dealerRadio2 = (RadioButton)findViewById(R.id.rbDealer2);        
        // North is shown for two or four players, since it is the seat opposite South. Entry 1
        // stands in for its name when entry 2 is empty.
        if ((numberOfPlayers == 2) || (numberOfPlayers == 4)) { 
	        if (playerNames[2].length() == 0) player2Button.setText(playerNames[1]);
	        else player2Button.setText(playerNames[2]);
	        player2Button.setTypeface(roman);
	        if (teamPlay) player2Button.setTextColor(Color.parseColor("#770000"));
	        player2Button.setHint("(North)");
	        player2Button.setOnClickListener(this);
	        dealerRadio2.setOnClickListener(this);
        } else {
        	player2Button.setVisibility(View.INVISIBLE); 
        	dealerRadio2.setVisibility(View.INVISIBLE);            
        }
        
        player3Button = (Button)findViewById(R.id.player3);
        dealerRadio3 = (RadioButton)findViewById(R.id.rbDealer3);        
        // East is shown only for three or four players, like West.
        if ((numberOfPlayers == 3) || (numberOfPlayers == 4)) { 
	        player3Button.setText(playerNames[3]);
	        player3Button.setTypeface(roman);
	        if (teamPlay) player3Button.setTextColor(Color.parseColor("#007700"));
	        player3Button.setHint("(East)");
	        player3Button.setOnClickListener(this);
	        dealerRadio3.setOnClickListener(this);
        } else {
        	player3Button.setVisibility(View.INVISIBLE); 
        	dealerRadio3.setVisibility(View.INVISIBLE);            
        }
        
        // With three players North is hidden, so an incoming dealer index of 2 is shown on seat 3
        // (East). Start maps it back to 2.
        if ((dealerIndex == 2) && (numberOfPlayers == 3)) dealerIndex = 3;
        updateDealerRadios();
        
        startGameButton = (Button)this.findViewById(R.id.StartGame);
        startGameButton.setOnClickListener(this);

    }
    
	 @Override
	 protected void onDestroy() {
	    	super.onDestroy();
	    	prefs = null;
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean result;
		 switch (keyCode) {
		     case (KeyEvent.KEYCODE_BACK):
		    	 // Back returns RESULT_CANCELED with no names, but it still saves the name list,
		    	 // so players created in the picker are kept.
		    	 Intent ret = new Intent();
		         setResult(RESULT_CANCELED, ret);
		         savePlayerNames();
		         finish();
		     	 result = true;
		     	 break;
		     default:
		    	 result = super.onKeyDown(keyCode, event);
		    	 break;
		 }
		 return result;
	 }   
    
	 /**
	  * Nothing extra is saved or restored here; view state is left to the default handling.
	  */
	 @Override
	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
	   super.onRestoreInstanceState(savedInstanceState);

	 }

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
	   super.onSaveInstanceState(outState);
	   
	 }	
    

}
