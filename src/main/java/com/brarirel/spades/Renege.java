/*
 * Lets the players mark who reneged in the current hand and choose which of two penalties applies.
 * It shows one checkbox per player, two to four depending on "NumberPlayers", each pre-set from
 * the "PlayerReneged" array. The rule and penalty texts switch between team and solo wording.
 * Accept returns Renege0 to Renege3 and RenegePenalty as 0 or 1 with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class Renege extends Activity implements View.OnClickListener {

	TextView header;
	TextView rule;
	Button acceptButton;
	CheckBox player1Box;
	CheckBox player2Box;
	CheckBox player3Box;
	CheckBox player4Box;

	CheckBox penalty0Box;
	CheckBox penalty1Box;

	public void onClick(View v) {
		if (v == acceptButton) {
			Intent i = new Intent();
			i.putExtra("Renege0", player1Box.isChecked());
			i.putExtra("Renege1", player2Box.isChecked());
			i.putExtra("Renege2", player3Box.isChecked());
			// Renege2 and Renege3 are sent even when those boxes are hidden. In that case they
			// carry whatever checked state the layout gave them.
			i.putExtra("Renege3", player4Box.isChecked());
			// Only penalty0Box decides this value: if it is unchecked the result is 1, even when
			// penalty1Box is unchecked too.
			i.putExtra("RenegePenalty", (penalty0Box.isChecked() ? 0 : 1));
			setResult(RESULT_OK, i);
			finish();
		} else if (v == penalty0Box) {
			// Clearing the other box keeps at most one penalty option checked.
			penalty1Box.setChecked(false);
		} else if (v == penalty1Box) {
			penalty0Box.setChecked(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent i = new Intent();
		i = getIntent();
		// Defaults when an extra is missing: team play, four players and penalty 0. "Players" and
		// "PlayerReneged" have no default and must hold at least numberPlayers entries.
		boolean teamPlay = i.getBooleanExtra("TeamPlay", true);
		int numberPlayers = i.getIntExtra("NumberPlayers", 4);
		boolean[] playerReneged = i.getBooleanArrayExtra("PlayerReneged");
		int renegePenalty = i.getIntExtra("RenegePenalty", 0);

		setContentView(R.layout.renege);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");

		header = (TextView) findViewById(R.id.renege_header);
		header.setTypeface(tf);

		player1Box = (CheckBox) findViewById(R.id.renege_player1);
		player1Box.setText(i.getStringArrayExtra("Players")[0]);
		player1Box.setTypeface(tf);
		if (!teamPlay)
			player1Box.setTextColor(Color.MAGENTA);
		player1Box.setChecked(playerReneged[0]);
		player1Box.setOnClickListener(this);

		player2Box = (CheckBox) findViewById(R.id.renege_player2);
		player2Box.setText(i.getStringArrayExtra("Players")[1]);
		player2Box.setTypeface(tf);
		if (!teamPlay)
			player2Box.setTextColor(Color.MAGENTA);
		player2Box.setChecked(playerReneged[1]);
		player2Box.setOnClickListener(this);

		player3Box = (CheckBox) findViewById(R.id.renege_player3);
		// The third box is used only with more than two players. Otherwise it is made invisible,
		// so it still takes up its space in the layout.
		if (numberPlayers > 2) {
			player3Box.setText(i.getStringArrayExtra("Players")[2]);
			player3Box.setTypeface(tf);
			if (!teamPlay)
				player3Box.setTextColor(Color.MAGENTA);
			player3Box.setChecked(playerReneged[2]);
			player3Box.setOnClickListener(this);
		} else {
			player3Box.setVisibility(View.INVISIBLE);
		}

		player4Box = (CheckBox) findViewById(R.id.renege_player4);
		if (numberPlayers > 3) {
			player4Box.setText(i.getStringArrayExtra("Players")[3]);
			player4Box.setTypeface(tf);
			if (!teamPlay)
				player4Box.setTextColor(Color.MAGENTA);
			player4Box.setChecked(playerReneged[3]);
			player4Box.setOnClickListener(this);
		} else {
			player4Box.setVisibility(View.INVISIBLE);
		}

		rule = (TextView) findViewById(R.id.renege_rule);
		rule.setText((teamPlay ? R.string.help_renege_team : R.string.help_renege_solo));

		penalty0Box = (CheckBox) findViewById(R.id.renege_penalty0);
		// A penalty value other than 0 or 1 leaves both penalty boxes unchecked.
		penalty0Box.setChecked(renegePenalty == 0);
		penalty0Box.setText((teamPlay ? R.string.help_renege_penalty0_team : R.string.help_renege_penalty0_solo));

		penalty1Box = (CheckBox) findViewById(R.id.renege_penalty1);
		penalty1Box.setChecked(renegePenalty == 1);
		penalty1Box.setText((teamPlay ? R.string.help_renege_penalty1_team : R.string.help_renege_penalty1_solo));

		acceptButton = (Button) findViewById(R.id.Accept);
		acceptButton.setOnClickListener(this);
		acceptButton.setTypeface(tf);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent();
			// Marks the result cancelled with an empty intent, so the caller can ignore it. The
			// break then falls through to super.onKeyDown, so this method does not mark the key as
			// handled.
			setResult(RESULT_CANCELED, i);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
