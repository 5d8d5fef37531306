/*
 * Lists saved games from the SQLite "games" table, newest first, leaving out the game whose id
 * arrives in the "Game_Id" extra, and shows them through a GamesAdapter built on one open cursor.
 * Tapping a row opens ScorePad with that row's id. A long press raises a context menu from
 * GameLogContextMenuListener; items 40 and 41 open confirm dialogs whose listeners receive this
 * activity, after the shared cursor is moved to selectedPosition. The database and cursor stay
 * open while the list is shown and are closed in onDestroy or when isFinishing reports true.
 */
package com.brarirel.spades;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brarirel.spades.free.R;

public class Games extends ListActivity implements View.OnTouchListener {

	public SQLiteDatabase 	database		= 	null;
	public Cursor			cursor			=	null;
	public Cursor			spareCursor		=	null;
 	ListView				listView;		

	float					lastTouchY		=	-1;
	
	/**
	 * Stays -1 when the "Game_Id" extra is absent; the query then excludes game_id -1, so every
	 * saved game is listed.
	 */
	int						gameId			=	-1;

	int						dealerIndex		=	0;
	int 					roundCount		=	0;
	int						trickCount		=	0;
	
	boolean					listenersEnabled	=	true;

	/**
	 * List position that onContextItemSelected moves the cursor to before either dialog reads the
	 * row.
	 */
	int						selectedPosition	=	-1;
	
	String					playerNames[]		=	{"", "", "", "", "", ""};
	
	// Releases the cursors and the database once the activity is asked whether it is finishing and
	// it is; while the list is shown they stay open.
	@Override public boolean isFinishing(){
		if(super.isFinishing()) {
			if(spareCursor != null) spareCursor.close();
			if(cursor != null) cursor.close();
			if(database != null) database.close();
		}

		return super.isFinishing();
	}
	
	
	public void onClick(View v) {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The dialogs read columns from the cursor's current row, so it must sit on the pressed
		// row first; otherwise the message would show whichever row the cursor last stood on.
		cursor.moveToPosition(selectedPosition);

		switch (item.getItemId()) {
		// Both dialogs read the pressed row, and substring(0, 16) requires the stored
		// datestarted to be at least 16 characters long.
		case 40:

			new AlertDialog.Builder(getListView().getContext())
					.setTitle("Permanently Delete This Game?")
					.setMessage(
							"Game played: "
						   + cursor.getString(cursor.getColumnIndex("datestarted")).substring(0, 16))
					.setIcon(R.drawable.icon)

					.setPositiveButton("DELETE", new GameLogDeleteListener(this))
					.setNegativeButton("Cancel", null)
					.show();

			break;
		case 41:

			new AlertDialog.Builder(getListView().getContext())
					.setTitle("Resume This Game?")
					.setMessage(
							"Started: "
								+ cursor.getString(cursor.getColumnIndex("datestarted")).substring(0, 16))
								.setIcon(R.drawable.icon)
								.setPositiveButton("Resume Game", new GameLogResumeListener(this))
								.setNegativeButton("Cancel", null)
								.show();
			break;
		default:
			// Any other item id goes to the framework, which decides whether it was handled.
			return super.onContextItemSelected(item);
		}
		// Reports ids 40 and 41 as consumed once their dialog is shown.
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		
		Intent intent = new Intent();
		// The launching intent replaces the empty one made on the line before.
		intent = getIntent();
		gameId = intent.getIntExtra("Game_Id", -1);
		
		RelativeLayout rl = new RelativeLayout(this);		
		// The inflated layout replaces the RelativeLayout created just above.
		rl = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.games, null);		
		boolean keepAwake = true;
		// Defaults to false, so the screen may sleep unless the caller asks otherwise.
		keepAwake = intent.getBooleanExtra("KeepAwake", false);
		
		rl.setKeepScreenOn(keepAwake);
		
		this.setContentView(rl);

		
		SpadesDatabase sd = new SpadesDatabase(this);
		// Kept in a field because the adapter's cursor reads from it until onDestroy or
		// isFinishing closes both.
		database = sd.getReadableDatabase();
		
		// Every saved game except the one currently in progress, newest first.
		cursor = database.rawQuery("SELECT * FROM games WHERE game_id <> " + gameId + " ORDER BY game_id DESC", null);
		// On an empty result moveToFirst just returns false, and the list shows no rows.
		cursor.moveToFirst();
		setListAdapter(new GamesAdapter(this, cursor));
		

		listView = getListView();
		listView.setOnCreateContextMenuListener(new GameLogContextMenuListener(this));
	}

	
	@Override protected void onDestroy() {

		if(spareCursor != null) spareCursor.close();
		if(cursor != null) cursor.close();
		if(database != null) database.close();
		
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isHandled = true;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// Back closes the list and is reported as handled, so the framework does nothing more
			// with it.
			finish();
			
			break;					
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}

		return isHandled;
	}

		
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		
		Intent scorePadViewer = new Intent(this, ScorePad.class);
		// id is the long row id that the adapter reports for the tapped row, passed under "id".
		scorePadViewer.putExtra("id", id);
		
		startActivity(scorePadViewer);
		
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false lets every touch go on to the views' normal handling.
		boolean isHandled = false;
		
		return isHandled;
	}


}
