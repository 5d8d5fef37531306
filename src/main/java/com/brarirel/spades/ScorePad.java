/*
 * Shows a read-only score sheet for one spades game stored in a SQLite database. The game is found
 * either by its row id (the "id" extra) or by the game id and winner passed as extras. onCreate
 * reads the game row, inflates a team or solo layout, and binds the round rows to two or four list
 * views, one per side or player. It then scrolls each list to the last hand. D-pad keys move all
 * lists together through scrollRows, touches on the scroll button go to helper listeners built
 * with this activity, and onDestroy closes both cursors and the database.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brarirel.spades.free.R;

public class ScorePad extends Activity implements View.OnTouchListener {

	ImageView icon;
	TextView caption;

	TextView playerName0;
	TextView playerName1;
	TextView playerName2;
	TextView playerName3;

	TextView teamRedAnd;
	TextView teamBlueAnd;

	ImageView winnerIcon0;
	ImageView winnerIcon1;
	ImageView winnerIcon2;
	ImageView winnerIcon3;
	Button scrollButton;
	/**
	 * Lists three and four are looked up only in solo mode; in team mode they stay null, which is
	 * why every use of them is null-checked.
	 */
	private ListAdapter adapter1 = null;
	private ListAdapter adapter2 = null;
	private ListAdapter adapter3 = null;
	private ListAdapter adapter4 = null;
	private ListView scoreList1 = null;
	private ListView scoreList2 = null;
	private ListView scoreList3 = null;
	private ListView scoreList4 = null;

	LayoutInflater inflater = null;
	
	public SQLiteDatabase database = null;

	/**
	 * Kept as fields so onDestroy can close them; roundCursor backs every adapter, so all lists
	 * have the same row count.
	 */
	public Cursor roundCursor = null;
	public Cursor gameCursor = null;

	float sensitivity = -1;
	int gameId = -1;
	/**
	 * Stays -1 when the "id" extra is absent; a value above -1 picks the lookup by _id and also
	 * switches the icon and shows the start-date caption.
	 */
	long rowId = -1;
	int counter = 0;
	int numberOfPlayers = 0;
	/**
	 * One-based number of the winning team or player, matched against 1 to 4 to show a winner
	 * icon; -1 shows none.
	 */
	int winner = -1;
	boolean teamPlay = true;
	String[] playerNames = { "", "", "", "", "", "" };

	String label = "";

	boolean isScrolling = false;

	int screenHeight = 0;

	// Moves all score lists together: up by two rows or down by three rows.
	public final void scrollRows(boolean up) {

		// getSelectedItemPosition returns -1 when nothing is selected, so the clamp below also
		// covers that case: selection 5 goes to 3, and selection 1 or -1 goes to 0.
		if (up) {
			int curpos = scoreList1.getSelectedItemPosition() - 2;
			if (curpos < 0) {
				curpos = 0;
			}
			scoreList1.setSelection(curpos);
			scoreList2.setSelection(curpos);
			// Lists one and two are always assigned once onCreate has run, so only three and four
			// need null checks.
			scoreList1.computeScroll();
			scoreList2.computeScroll();
			if (scoreList3 != null) {
				scoreList3.setSelection(curpos);
			}
			if (scoreList4 != null) {
				scoreList4.setSelection(curpos);
			}
			if (scoreList3 != null) {
				scoreList3.computeScroll();
			}
			if (scoreList4 != null) {
				scoreList4.computeScroll();
			}
		} else {
			// Clamped to the last row: selection 8 in a list of 10 rows gives 11, which becomes 9.
			// With an empty list the clamp gives -1.
			int curpos = scoreList1.getSelectedItemPosition() + 3;
			if (curpos >= scoreList1.getCount()) {
				curpos = scoreList1.getCount() - 1;
			}
			scoreList1.setSelection(curpos);
			scoreList2.setSelection(curpos);
			scoreList1.computeScroll();
			scoreList2.computeScroll();
			if (scoreList3 != null) {
				scoreList3.setSelection(curpos);
			}
			if (scoreList4 != null) {
				scoreList4.setSelection(curpos);
			}
			if (scoreList3 != null) {
				scoreList3.computeScroll();
			}
			if (scoreList4 != null) {
				scoreList4.computeScroll();
			}
		}
	}

	public void onClick(View view) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
			
		// Bold face is used for player names, regular face for the team "and" labels.
		Typeface clacon = Typeface.createFromAsset(getAssets(),"fonts/AGENCYB.TTF");
		Typeface agency_r = Typeface.createFromAsset(getAssets(),"fonts/AGENCYR.TTF");
		
		Intent i = new Intent();
		i = getIntent();
		// Set to false when no game row is found; finish() does not stop this method, so this flag
		// is what skips the layout setup below.
		boolean good = true;
		database = new SpadesDatabase(this).getReadableDatabase();
		
		rowId = i.getLongExtra("id", -1);
		Log.d("LACKEY", "ScorePad() id=" + rowId);
		if (rowId > -1) {
			// The id is joined into the SQL text as a number; a missing row is handled just below
			// by showing a toast and finishing.
			gameCursor = database.rawQuery(
					"SELECT * FROM games WHERE _id=" + rowId, null);
			gameCursor.moveToFirst();
			// moveToFirst returns false on an empty result.
			if (!gameCursor.moveToFirst()) {
				good = false;
				Toast.makeText(this, "No Score Yet!", Toast.LENGTH_LONG).show();
				finish();

			} else {
				gameId = gameCursor.getInt(gameCursor
						.getColumnIndex("game_id"));
				winner = gameCursor.getInt(gameCursor
						.getColumnIndex("winner"));
			}

		} else {
			// In this path the winner comes from the intent rather than from the games row.
			gameId = i.getIntExtra("Game_Id", -1);

			winner = i.getIntExtra("Winner", -1);

			gameCursor = database.rawQuery(
					"SELECT * FROM games WHERE game_id=" + gameId, null);

			if (!gameCursor.moveToFirst()) {
				good = false;
				Toast.makeText(
						this,
						"Error accessing Scorepad for game_ID="
								+ gameId, Toast.LENGTH_LONG).show();

				finish();
			}
		}
		if (good) {

			// Six names are read in column order, but only the first four are put on screen.
			String[] names = {
					gameCursor.getString(gameCursor.getColumnIndex("player1")),
					gameCursor.getString(gameCursor.getColumnIndex("player2")),
					gameCursor.getString(gameCursor.getColumnIndex("player3")),
					gameCursor.getString(gameCursor.getColumnIndex("player4")),
					gameCursor.getString(gameCursor.getColumnIndex("player5")),
					gameCursor.getString(gameCursor.getColumnIndex("player6")) };

			numberOfPlayers = gameCursor.getInt(gameCursor
					.getColumnIndex("numberplayers"));
			// Any positive teamplay value means team mode.
			teamPlay = (gameCursor.getInt(gameCursor.getColumnIndex("teamplay")) > 0) ? true
					: false;

			// This placeholder is replaced at once by the inflated team or solo layout.
			RelativeLayout viewer = new RelativeLayout(this);

			inflater = getLayoutInflater();
			if (teamPlay) {
				viewer = (RelativeLayout) inflater.inflate(
						R.layout.scorepadteam, null);
			} else {
				viewer = (RelativeLayout) inflater.inflate(
						R.layout.scorepadsolo, null);
			}
			
			// Screen stays on only when the caller passes KeepAwake as true; the default is false.
			viewer.setKeepScreenOn(i.getBooleanExtra("KeepAwake",
					false));

			setContentView(viewer);

			icon = (ImageView) findViewById(R.id.iconx);
			if (rowId > -1) {
				icon.setBackgroundResource(R.drawable.scorepad_icon_plain);
				caption = (TextView) findViewById(R.id.caption);
				caption.setVisibility(View.VISIBLE);
				// Shows only the first 16 characters of the stored start date.
				caption.setText(gameCursor.getString(
						gameCursor.getColumnIndex("datestarted")).substring(0,
						16));
			}

			playerName0 = (TextView) viewer.findViewById(R.id.playername0);
			playerName0.setTypeface(clacon);
			playerName0.setText(names[0]);
			playerName1 = (TextView) viewer.findViewById(R.id.playername1);
			playerName1.setTypeface(clacon);
			playerName1.setText(names[1]);

			
			playerName2 = (TextView) viewer.findViewById(R.id.playername2);
			playerName2.setTypeface(clacon);
			playerName2.setText(names[2]);
			playerName3 = (TextView) viewer.findViewById(R.id.playername3);
			playerName3.setTypeface(clacon);
			playerName3.setText(names[3]);
			// Rounds come from the game table ordered by hand, so each list row is one hand in
			// play order.
			roundCursor = database.rawQuery("SELECT * FROM game WHERE game_id="
					+ gameId + " ORDER BY hand", null);

			if (teamPlay) {

				// The team lists pair players 1 and 3 on the left and 2 and 4 on the right, each
				// with that team's round score, bags and total.
				adapter1 = new SimpleCursorAdapter(this, R.layout.row_game1,
						roundCursor, new String[] { "hand", "bid1", "tricks1",
								"bid3", "tricks3", "underover1", "roundscore1",
								"override1", "bags1", "teamscore1" },
						new int[] { R.id.row_hand1, R.id.bid1, R.id.tricks1,
								R.id.bid3, R.id.tricks3, R.id.underover1,
								R.id.roundscore1, R.id.override1, R.id.bags1,
								R.id.teamscore1 });

				adapter2 = new SimpleCursorAdapter(this, R.layout.row_game2,
						roundCursor, new String[] { "hand", "bid2", "tricks2",
								"bid4", "tricks4", "underover2", "roundscore2",
								"override2", "bags2", "teamscore2" },
						new int[] { R.id.row_hand2, R.id.bid2, R.id.tricks2,
								R.id.bid4, R.id.tricks4, R.id.underover2,
								R.id.roundscore2, R.id.override2, R.id.bags2,
								R.id.teamscore2 });

				winnerIcon0 = (ImageView) findViewById(R.id.winner0);
				// A winner of 1 marks the left team and 2 the right; any other value hides both
				// icons.
				winnerIcon0.setVisibility((winner == 1) ? View.VISIBLE
						: View.GONE);
				winnerIcon1 = (ImageView) findViewById(R.id.winner1);
				winnerIcon1.setVisibility((winner == 2) ? View.VISIBLE
						: View.GONE);

				teamRedAnd = (TextView) viewer.findViewById(R.id.teamREDand);
				teamRedAnd.setTypeface(agency_r);

				teamBlueAnd = (TextView) viewer.findViewById(R.id.teamBLUEand);
				teamBlueAnd.setTypeface(agency_r);

				scoreList1 = (ListView) viewer.findViewById(R.id.lv_game_team1);
				scoreList2 = (ListView) viewer.findViewById(R.id.lv_game_team2);

			} else {
				// In solo mode every list uses the same row layout, and only the numbered columns
				// change per player.
				adapter1 = new SimpleCursorAdapter(this, R.layout.row_gamesolo,
						roundCursor, new String[] { "hand", "bid1", "tricks1",
								"underover1", "override1", "roundscore1",
								"bags1", "teamscore1" }, new int[] { R.id.hand,
								R.id.bid, R.id.tricks, R.id.underover,
								R.id.override, R.id.roundscore, R.id.bags,
								R.id.gamescore });

				adapter2 = new SimpleCursorAdapter(this, R.layout.row_gamesolo,
						roundCursor, new String[] { "hand", "bid2", "tricks2",
								"underover2", "override2", "roundscore2",
								"bags2", "teamscore2" }, new int[] { R.id.hand,
								R.id.bid, R.id.tricks, R.id.underover,
								R.id.override, R.id.roundscore, R.id.bags,
								R.id.gamescore });

				winnerIcon0 = (ImageView) findViewById(R.id.winner0);
				winnerIcon0.setVisibility((winner == 1) ? View.VISIBLE
						: View.GONE);

				winnerIcon1 = (ImageView) findViewById(R.id.winner1);
				winnerIcon1.setVisibility((winner == 2) ? View.VISIBLE
						: View.GONE);

				winnerIcon2 = (ImageView) findViewById(R.id.winner2);
				// Panels for the third and fourth players show only when that many are playing:
				// with 3 players rl2 is shown and rl3 is hidden.
				RelativeLayout rl2 = ((RelativeLayout) findViewById(R.id.rlPlayer2));
				rl2.setVisibility((numberOfPlayers > 2) ? View.VISIBLE : View.GONE);
				
				RelativeLayout rl3 = ((RelativeLayout) findViewById(R.id.rlPlayer3));
				rl3.setVisibility((numberOfPlayers > 3) ? View.VISIBLE : View.GONE);
				
				if (numberOfPlayers > 2) {
					winnerIcon2.setVisibility((winner == 3) ? View.VISIBLE: View.GONE );

					adapter3 = new SimpleCursorAdapter(this,
							R.layout.row_gamesolo, roundCursor, new String[] {
									"hand", "bid3", "tricks3", "underover3",
									"override3", "roundscore3", "bags3",
									"teamscore3" }, new int[] { R.id.hand,
									R.id.bid, R.id.tricks, R.id.underover,
									R.id.override, R.id.roundscore, R.id.bags,
									R.id.gamescore });
				}
				winnerIcon3 = (ImageView) findViewById(R.id.winner3);
				if (numberOfPlayers > 3) {
					winnerIcon3
							.setVisibility((winner == 4) ? View.VISIBLE
									: View.GONE);
					adapter4 = new SimpleCursorAdapter(this,
							R.layout.row_gamesolo, roundCursor, new String[] {
									"hand", "bid4", "tricks4", "underover4",
									"override4", "roundscore4", "bags4",
									"teamscore4" }, new int[] { R.id.hand,
									R.id.bid, R.id.tricks, R.id.underover,
									R.id.override, R.id.roundscore, R.id.bags,
									R.id.gamescore });
				}

				// Lists three and four are looked up even with two players, so they can be
				// non-null but have no adapter.
				scoreList1 = (ListView) viewer.findViewById(R.id.lv_score0);
				scoreList2 = (ListView) viewer.findViewById(R.id.lv_score1);

				scoreList3 = (ListView) viewer.findViewById(R.id.lv_score2);
				scoreList4 = (ListView) viewer.findViewById(R.id.lv_score3);

			}

			// Lists cannot take focus themselves, so D-pad presses reach onKeyDown; items inside a
			// row may still take focus.
			scoreList1.setAdapter(adapter1);
			scoreList1.setFocusable(false);
			scoreList1.setFocusableInTouchMode(false);
			scoreList1.setItemsCanFocus(true);

			scoreList2.setAdapter(adapter2);
			scoreList2.setFocusable(false);
			scoreList2.setFocusableInTouchMode(false);
			scoreList2.setItemsCanFocus(true);

			if (!teamPlay) {
				if (numberOfPlayers > 2) {
					scoreList3.setAdapter(adapter3);
					scoreList3.setFocusable(false);
					scoreList3.setFocusableInTouchMode(false);
					scoreList3.setItemsCanFocus(true);
				}
				if (numberOfPlayers > 3) {
					scoreList4.setAdapter(adapter4);
					scoreList4.setFocusable(false);
					scoreList4.setFocusableInTouchMode(false);
					scoreList4.setItemsCanFocus(true);
				}
			}
			// Starts every list at the last hand; an empty round cursor gives count 0 and a
			// selection of -1.
			scoreList1.setSelection(scoreList1.getCount() - 1);
			scoreList2.setSelection(scoreList2.getCount() - 1);
			if (scoreList3 != null) {
				scoreList3.setSelection(scoreList3.getCount() - 1);
			}
			if (scoreList4 != null) {
				scoreList4.setSelection(scoreList4.getCount() - 1);
			}

			GestureDetector gestureDetector = new GestureDetector(new ScorePadGestureListener(this));

			// Raised to the top so it lies above the lists and receives the touches passed to the
			// gesture detector.
			scrollButton = (Button) viewer.findViewById(R.id.scrollbutton);
			scrollButton.bringToFront();

			scrollButton.setOnTouchListener(new ScorePadTouchListener(this,
					gestureDetector));

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both cursors are closed before the database they came from.
		if (gameCursor != null) {
			gameCursor.close();
		}
		if (roundCursor != null) {
			roundCursor.close();
		}
		if (database != null) {
			database.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up moves two rows back, down moves three rows forward, and center closes the score
		// sheet; other keys go to the default handling.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			scrollRows(true);
			result = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			scrollRows(false);

			result = true;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {
		// Returns false, so the touch is not consumed and passes on to other handlers.
		return false;
	}
}
