/*
 * Lets the player review the game and display settings stored in the private "spades" preferences,
 * and save them when Done is pressed. onCreate loads each checkbox from its preference key, with a
 * default for first use. onClick writes every box back in one commit and returns RESULT_OK with
 * "DataBackupRestore" set to "NA". The data tools button opens DataTools with request code 1. If
 * that returns OK, its status string is passed up to the caller and this screen closes at once,
 * without saving any checkbox changes.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarirel.spades.free.R;

import java.util.Date;

public class Options extends Activity implements View.OnClickListener {

	SharedPreferences preferences;

	TextView header;

	Button doneButton;
	Button dataToolsButton;

	CheckBox muteBox;
	CheckBox keepAwakeBox;
	CheckBox fullScreenBox;
	CheckBox showDebugInfoBox;
	CheckBox enableBlindBidsBox;
	CheckBox blindNil200DownBox;
	CheckBox nilTricksAreNotBagsBox;
	CheckBox bagsNoPointsBox;
	SeekBar seekBar;

	private BroadcastReceiver receiver = new LevelReceiver(this);

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		// Only request code 1, from the data tools button, is handled. Other request codes, and
		// results that are not OK, leave this screen open.
		super.onActivityResult(request, response, data);
		switch (request) {
		case 1:
			if (response == RESULT_OK) {
				Intent dataToolsData = new Intent();
				String status = data.getStringExtra("DataBackupRestore");
				// A missing status is sent on as an empty string, so the caller always gets a
				// non-null "DataBackupRestore" value.
				if (status == null)
					status = "";
				dataToolsData.putExtra("DataBackupRestore", status);
				setResult(RESULT_OK, dataToolsData);
				finish();
			}
			break;
		}
	}

	/**
	 * Clicks on the checkboxes also arrive here but match neither branch. A toggled box keeps its
	 * new state only in the widget until Done writes it out.
	 */
	public void onClick(View v) {
		if (v == doneButton) {

			SharedPreferences.Editor editor = preferences.edit();

			// Stores the save time as Date.toString() text in the default time zone, not as a
			// number.
			editor.putString("dateSaved", new Date().toString());
			editor.putBoolean("boolBlindEnabled", enableBlindBidsBox.isChecked());
			// Volume
			editor.putBoolean("boolSoundEnabled", muteBox.isChecked());

			editor.putBoolean("boolNILTricksAreNotBags", nilTricksAreNotBagsBox.isChecked());
			editor.putBoolean("boolBagsNoPoints", bagsNoPointsBox.isChecked());
			editor.putBoolean("boolBlindNIL200Down", blindNil200DownBox.isChecked());

			editor.putBoolean("boolKeepAwake", keepAwakeBox.isChecked());
			editor.putBoolean("boolFullscreen", fullScreenBox.isChecked());

			editor.putBoolean("boolShowDebugInfo", showDebugInfoBox.isChecked());

			// commit() writes the values to storage before finish() returns control, so the
			// calling activity reads the new values.
			editor.commit();

			Intent data = new Intent();
			data.putExtra("DataBackupRestore", "NA");
			setResult(RESULT_OK, data);
			finish();
		} else if (v == dataToolsButton) {
			Intent dataToolsIntent = new Intent(this, DataTools.class);
			startActivityForResult(dataToolsIntent, 1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full-screen is set here whatever "boolFullscreen" holds. requestWindowFeature must come
		// before setContentView, or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// While this screen is shown, the hardware volume keys change the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.options);

		preferences = getSharedPreferences("spades", MODE_PRIVATE);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");

		header = (TextView) findViewById(R.id.pref_header);
		header.setTypeface(tf);

		// header is reused, so after this it points to textview1. pref_header keeps its font but
		// has no field pointing to it.
		header = (TextView) findViewById(R.id.textview1);
		header.setTypeface(tf);

		// Blind Bids Enabled
		enableBlindBidsBox = (CheckBox) findViewById(R.id.pref_enable_blind_bids);
		enableBlindBidsBox.setOnClickListener(this);
		// Defaults when a key has never been saved: blind bids, sound and full-screen start
		// checked, and the other options start unchecked.
		enableBlindBidsBox.setChecked(preferences.getBoolean("boolBlindEnabled", true));
		enableBlindBidsBox.setTypeface(tf);
		// Blind NIL 200 down
		blindNil200DownBox = (CheckBox) findViewById(R.id.pref_blind_nil_200_down);
		blindNil200DownBox.setOnClickListener(this);
		blindNil200DownBox.setTypeface(tf);
		blindNil200DownBox.setChecked(preferences.getBoolean("boolBlindNIL200Down", false));
		// NIL tricks are not bags
		nilTricksAreNotBagsBox = (CheckBox) findViewById(R.id.pref_nil_tricks_are_not_bags);
		nilTricksAreNotBagsBox.setOnClickListener(this);
		nilTricksAreNotBagsBox.setTypeface(tf);
		nilTricksAreNotBagsBox.setChecked(preferences.getBoolean("boolNILTricksAreNotBags", false));
		// bags no add/sub points
		bagsNoPointsBox = (CheckBox) findViewById(R.id.pref_bags_no_points);
		bagsNoPointsBox.setOnClickListener(this);
		bagsNoPointsBox.setTypeface(tf);
		bagsNoPointsBox.setChecked(preferences.getBoolean("boolBagsNoPoints", false));
		// Mute
		muteBox = (CheckBox) findViewById(R.id.pref_mute);
		muteBox.setOnClickListener(this);
		muteBox.setChecked(preferences.getBoolean("boolSoundEnabled", true));
		muteBox.setTypeface(tf);
		// Keep Awake
		keepAwakeBox = (CheckBox) findViewById(R.id.pref_keep_awake);
		keepAwakeBox.setOnClickListener(this);
		keepAwakeBox.setChecked(preferences.getBoolean("boolKeepAwake", false));
		keepAwakeBox.setTypeface(tf);
		// Full Screen
		fullScreenBox = (CheckBox) findViewById(R.id.pref_full_screen);
		fullScreenBox.setOnClickListener(this);
		fullScreenBox.setChecked(preferences.getBoolean("boolFullscreen", true));
		fullScreenBox.setTypeface(tf);
		// Show Debug Info
		showDebugInfoBox = (CheckBox) findViewById(R.id.pref_show_debug_info);
		showDebugInfoBox.setOnClickListener(this);
		showDebugInfoBox.setChecked(preferences.getBoolean("boolShowDebugInfo", false));
		showDebugInfoBox.setTypeface(tf);

		dataToolsButton = (Button) findViewById(R.id.pref_data_tools);
		dataToolsButton.setOnClickListener(this);
		dataToolsButton.setTypeface(tf);

		doneButton = (Button) findViewById(R.id.pref_done);
		doneButton.setOnClickListener(this);
		doneButton.setTypeface(tf);
	}

}
