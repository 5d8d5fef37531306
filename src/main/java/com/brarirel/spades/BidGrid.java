/*
 * Shows a full-screen grid of fourteen bid buttons under a header taken from the launching intent,
 * and returns the tapped button's bid to the caller. Each button's tag holds its bid as a string.
 * onClick parses that tag and finishes with RESULT_OK and a "Bid" extra. The Back key is
 * swallowed, so the screen closes only once a bid is chosen.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarirel.spades.free.R;

public class BidGrid extends Activity implements OnClickListener {

	/**
	 * Buttons for bids 0 through 13. All of them share this activity as their click listener, so
	 * onClick tells them apart only by tag.
	 */
	private Button bidButton00, bidButton01, bidButton02, bidButton03, bidButton04, bidButton05, bidButton06;
	private Button bidButton07, bidButton08, bidButton09, bidButton10, bidButton11, bidButton12, bidButton13;
	private TextView header;
	private int bid = 0;

	@Override
	public void onClick(View v) {
		// The tag must be a numeric string; for example "7" gives bid 7. A non-numeric or missing
		// tag makes Integer.parseInt throw here instead of returning a result.
		bid = Integer.parseInt((String) v.getTag());
		Intent ret = new Intent();
		ret.putExtra("Bid", bid);
		setResult(RESULT_OK, ret);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent bidgridIntent = new Intent();
		bidgridIntent = getIntent();		
		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, because window features cannot be
		// changed once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/AGENCYB.TTF");
		
		// Load the bidgrid view screen.
		setContentView(R.layout.bidgrid);
		header = (TextView)findViewById(R.id.bidgrid_header);
		header.setTypeface(bold);
		header.setText(bidgridIntent.getStringExtra("Header"));
        bidButton00 = (Button)this.findViewById(R.id.bidgrid_00);
        bidButton00.setOnClickListener(this);
        bidButton01 = (Button)this.findViewById(R.id.bidgrid_01);
        bidButton01.setOnClickListener(this);
        bidButton02 = (Button)this.findViewById(R.id.bidgrid_02);
        bidButton02.setOnClickListener(this);
        bidButton03 = (Button)this.findViewById(R.id.bidgrid_03);
        bidButton03.setOnClickListener(this);
        bidButton04 = (Button)this.findViewById(R.id.bidgrid_04);
        bidButton04.setOnClickListener(this);
        bidButton05 = (Button)this.findViewById(R.id.bidgrid_05);
        bidButton05.setOnClickListener(this);
        bidButton06 = (Button)this.findViewById(R.id.bidgrid_06);
        bidButton06.setOnClickListener(this);
        bidButton07 = (Button)this.findViewById(R.id.bidgrid_07);
        bidButton07.setOnClickListener(this);
        bidButton08 = (Button)this.findViewById(R.id.bidgrid_08);
        bidButton08.setOnClickListener(this);
        bidButton09 = (Button)this.findViewById(R.id.bidgrid_09);
        bidButton09.setOnClickListener(this);
        bidButton10 = (Button)this.findViewById(R.id.bidgrid_10);
        bidButton10.setOnClickListener(this);
        bidButton11 = (Button)this.findViewById(R.id.bidgrid_11);
        bidButton11.setOnClickListener(this);
        bidButton12 = (Button)this.findViewById(R.id.bidgrid_12);
        bidButton12.setOnClickListener(this);
        bidButton13 = (Button)this.findViewById(R.id.bidgrid_13);
        bidButton13.setOnClickListener(this);
    }

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 switch (keyCode) {
		 case (KeyEvent.KEYCODE_BACK):
			 // Returning true consumes Back, so the activity is never dismissed without a bid.
			 // Every other key goes to the default handling.
			 return (true);
		 }
		 return super.onKeyDown(keyCode, event);
	 }

}
