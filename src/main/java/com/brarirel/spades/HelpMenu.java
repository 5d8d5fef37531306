/*
 * Presents help topics as radio buttons and opens the chosen topic. Every topic except the
 * "please" button reads its text from a string resource and starts the Dialogs activity with a
 * header holding the app's version name, the button's own label as title, and that text. The
 * "please" button instead shows an AlertDialog whose Market and e-mail buttons are handled by
 * MarketClickListener and MailClickListener. Each topic button is unchecked after use, and Done
 * closes the menu.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class HelpMenu extends Activity implements View.OnClickListener {

	TextView	 headerText;

	RadioButton		pleaseButton;
	RadioButton		atYourServiceButton;
	RadioButton		aboutButton;
	RadioButton		tipsButton;
	RadioButton		blindButton;
	RadioButton		comingSoonButton; 
	RadioButton		contactButton; 
	
	Button doneButton;
	
	/**
	 * Asks the package manager for this app's own package info and returns its versionName. If the
	 * lookup throws NameNotFoundException, the exception is swallowed and the initial empty value
	 * is returned.
	 */
	private String getVersionName() {
		
	    String versionName = "";
	    
	    try {
	    	
	    	PackageInfo packageInfo = getPackageManager().getPackageInfo(
	                getPackageName(), PackageManager.GET_META_DATA);
	    	
	        versionName = packageInfo.versionName;
	    }
	    catch (PackageManager.NameNotFoundException nnfex) {}
	    
	    return versionName;
	}
	
	
	@Override
	public void onClick(View v) {
		
		// Done is checked first and returns at once, so it never reaches the topic handling below.
		if(v == doneButton) { finish(); return; }
		
		String title = "";
		String text = "";
		// Set only by a topic branch; it stays false for the "please" button and any other view,
		// so those start no Dialogs activity.
		boolean themeChanged = false;
				
		Resources res;
		
		
		if(v == atYourServiceButton) {
			title = atYourServiceButton.getText().toString();
			text = getResources().getString(R.string.help_lackey);
			// Unchecking lets the same topic be picked again and leaves no button marked when the
			// user returns to the menu.
			atYourServiceButton.setChecked(false);
			themeChanged = true;
		}  

		else if(v == pleaseButton) {
			
			// This branch leaves themeChanged false, so only the AlertDialog appears.
			new AlertDialog.Builder(HelpMenu.this)
	        .setTitle(R.string.help_please_title)
	        .setIcon(R.drawable.icon)
	        .setMessage(Html.fromHtml(this.getString(R.string.help_please)))
	        .setPositiveButton("Go To Android Market", new MarketClickListener(this) )
	        .setNeutralButton("e-Mail My Programmer", new MailClickListener(this))
	        .show();
		}  

		else if(v == aboutButton) {
			title = aboutButton.getText().toString();

			res = getResources();	
			// The title comes from the button's label, so renaming a button in the layout also
			// renames its dialog title.
			text = res.getString(R.string.help_about_spades);
			aboutButton.setChecked(false);
			themeChanged = true;
		}  

		else if(v == blindButton) {
			title = blindButton.getText().toString();

			res = getResources();
			text = res.getString(R.string.help_blindbidding); 
			blindButton.setChecked(false);
			themeChanged = true;
		}  

		else if(v == tipsButton) {
			title = tipsButton.getText().toString();

			res = getResources();
			text = res.getString(R.string.help_tips);
			tipsButton.setChecked(false);
			themeChanged = true;
		}

		else if(v == comingSoonButton) {
			title = comingSoonButton.getText().toString();

			res = getResources();
			text = res.getString(R.string.help_coming_soon);
			comingSoonButton.setChecked(false);
			themeChanged = true;
		} 

		else if(v == contactButton) {
			title = contactButton.getText().toString();
			
			res = getResources();
			text = res.getString(R.string.help_contact_developer);			
			contactButton.setChecked(false);
			themeChanged = true;
		} 


		// Launch a helpfile dialog (if applicable)...
		if(themeChanged) {
			Intent dialogIntent = new Intent(this, Dialogs.class);

			// The versionName from getVersionName is spliced between "(v" and ")" in the header.
			dialogIntent.putExtra("DialogHeader", "Spades Lackey (v"+ getVersionName() + ")");
			dialogIntent.putExtra("DialogTitle", title);
			dialogIntent.putExtra("DialogText", text);

			startActivity(dialogIntent);
		}
		

	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		    // The second setFlags call adds the blur flag; the fullscreen flag set just above
		    // stays in place.
		    this.getWindow().setFlags(
		            WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
		            WindowManager.LayoutParams.FLAG_BLUR_BEHIND); 
		    
		    // Must run before setContentView, which follows, or the request throws.
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.helpmenu);

		Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/AGENCYR.TTF");		
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");		


	
		// Set up fonts, texts and listeners...
		headerText = (TextView) findViewById(R.id.help_header);
		headerText.setTypeface(boldFont);

		pleaseButton = (RadioButton)this.findViewById(R.id.help_please);
		pleaseButton.setTypeface(regularFont);
		// All seven topic buttons share this activity as listener; onClick tells them apart by
		// comparing the view with each field.
		pleaseButton.setOnClickListener(this);

		atYourServiceButton = (RadioButton)this.findViewById(R.id.help_at_your_service);
		atYourServiceButton.setTypeface(regularFont);
		atYourServiceButton.setOnClickListener(this);
		
		aboutButton = (RadioButton)this.findViewById(R.id.help_about_spades);
		aboutButton.setTypeface(regularFont);
		aboutButton.setOnClickListener(this);
		
		tipsButton = (RadioButton)this.findViewById(R.id.help_tips);
		tipsButton.setTypeface(regularFont);
		tipsButton.setOnClickListener(this);
		
		blindButton = (RadioButton)this.findViewById(R.id.help_blind);
		blindButton.setTypeface(regularFont);
		blindButton.setOnClickListener(this);
		
		comingSoonButton = (RadioButton)this.findViewById(R.id.help_coming_soon);
		comingSoonButton.setTypeface(regularFont);
		comingSoonButton.setOnClickListener(this);
		
		contactButton = (RadioButton)this.findViewById(R.id.help_contact);
		contactButton.setTypeface(regularFont);
		contactButton.setOnClickListener(this);
		

		
		doneButton = (Button) findViewById(R.id.btnDone);
		doneButton.setTypeface(boldFont);	
		// Done shares the same onClick, which handles it before any topic branch.
		doneButton.setOnClickListener(this);
	}

}
