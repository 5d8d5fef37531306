/*
 * A small full-screen prompt that edits one player name. It fills the text field from the "Player"
 * extra and forces the soft keyboard open. OK returns the typed text under "Player", with
 * RESULT_OK if the text is not empty and RESULT_CANCELED if it is. onDestroy hides the keyboard
 * again.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class PlayerName extends Activity implements View.OnClickListener {

	TextView	title;
	EditText	nameInput;
	Button		okButton;
	InputMethodManager	inputMethodManager;

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			Intent i = new Intent();
			i.putExtra("Player", nameInput.getText().toString());
			// The length check uses the untrimmed text, so a name made only of spaces still
			// returns RESULT_OK. The caller must trim it and reject it.
			if (nameInput.getText().toString().length() > 0)
				setResult(RESULT_OK, i);
			else
				setResult(RESULT_CANCELED, i);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playername);

		Typeface tfReg = Typeface.createFromAsset(getAssets(), "fonts/AGENCYR.TTF");
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");

		Intent i = new Intent();
		i = getIntent();
		// This is null when the caller sent no "Player" extra. TextView.setText treats null as an
		// empty string, so the field then starts blank.
		String PlayerName = i.getStringExtra("Player");

		nameInput = (EditText) findViewById(R.id.player);
		nameInput.setText(PlayerName);
		nameInput.setTypeface(tfBold);

		title = (TextView) findViewById(R.id.title);
		title.setTypeface(tfReg);

		okButton = (Button) findViewById(R.id.OK);
		okButton.setOnClickListener(this);
		okButton.setTypeface(tfBold);
		
		inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up even though the field was not tapped. That is why
		// onDestroy must hide it explicitly.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		// Hides the keyboard opened in onCreate, and leaves it hidden if the user already closed it.
		inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
	}

}
