/*
 * Checks the score pad, the game log and the database upgrade by driving the app through Lackey
 * and by writing rows into the games and game tables directly. The score pad tests read row cells
 * through the list adapters after playing or inserting hands. The game log tests save, resume and
 * delete games through the Games list's context menu. The upgrade tests build a version-1 database
 * file before launch, so SpadesDatabase upgrades it when the app opens it. The winner rules are
 * checked by calling the private determineWinner on one-row cursors and reading the winnerIndex
 * field that it sets.
 */
package com.brarirel.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarirel.spades.free.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The score pad, the game log and the database upgrade (J11, J12, J17). */
@RunWith(RobolectricTestRunner.class)
public class LogTest {
	/**
	 * Same hand as in the game tests: team one gains 72 per hand and team two loses 50.
	 */
	private static final int[] BIDS = { 4, 3, 3, 2 };
	private static final int[] TRICKS = { 5, 3, 4, 1 };

	/**
	 * Builds a new row view from the adapter instead of reading a visible child, so rows scrolled
	 * out of view, such as row 39 of a 40-hand list, can still be read.
	 */
	private static String cell(ListView list, int row, int id) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** End/Save, then Save Game and OK: the game stays in the log, in progress. */
	private static void saveGame(Lackey app) {
		app.menu(R.id.btnEndSaveGame);
		Lackey.Screen<GameOver> over = Lackey.next(app.board, GameOver.class).click(R.id.btnSaveGame);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		over.returnResult();
	}

	/**
	 * The board's scorepad button starts ScorePad for the current game; the returned Screen has
	 * not finished yet.
	 */
	private static Lackey.Screen<ScorePad> openScorePad(Lackey app) {
		app.board.scorepadButton.performClick();
		return Lackey.next(app.board, ScorePad.class);
	}

	@Test
	public void scorePadShowsEveryHandOfTheGame() {
		Lackey app = Lackey.launch();
		// With a 130 goal the first hand's 72 leaves the game open, so the pad lists one hand and
		// shows no winner mark.
		app.newGame(R.id.rbVariation0, "130");
		app.scoreHand(BIDS, TRICKS);
		Lackey.Screen<ScorePad> pad = openScorePad(app);
		ListView team1 = (ListView) pad.activity.findViewById(R.id.lv_game_team1);
		ListView team2 = (ListView) pad.activity.findViewById(R.id.lv_game_team2);
		assertEquals(1, team1.getCount());
		assertEquals(View.GONE, pad.activity.findViewById(R.id.winner0).getVisibility());
		// The center key, even with a null event, closes the pad, which returnResult requires.
		pad.activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		pad.returnResult();

		// The second hand brings team one to 144, which passes 130 and ends the game in mode 9.
		app.scoreHand(BIDS, TRICKS);
		assertEquals(9, SpadesLackey.gameMode);
		pad = openScorePad(app);
		team1 = (ListView) pad.activity.findViewById(R.id.lv_game_team1);
		team2 = (ListView) pad.activity.findViewById(R.id.lv_game_team2);
		assertEquals(2, team1.getCount());
		// Row 1 is hand 2: players 0 and 2 (columns 1 and 3) with bids and tricks 4/5 and 3/4, the
		// team 2 over, a round of 72, bags summed to 4 and a team total of 144.
		String[] row = { cell(team1, 1, R.id.row_hand1), cell(team1, 1, R.id.bid1), cell(team1, 1, R.id.tricks1),
				cell(team1, 1, R.id.bid3), cell(team1, 1, R.id.tricks3), cell(team1, 1, R.id.underover1),
				cell(team1, 1, R.id.roundscore1), cell(team1, 1, R.id.bags1), cell(team1, 1, R.id.teamscore1) };
		assertEquals(Arrays.asList("2", "4", "5", "3", "4", "+2", "72", "4", "144"), Arrays.asList(row));
		// The second team again took 4 against 5, so it is 1 under, and two losses of 50 make
		// -100; winner0 marks team one.
		assertEquals("-1", cell(team2, 1, R.id.underover2));
		assertEquals("-100", cell(team2, 1, R.id.teamscore2));
		assertEquals(View.VISIBLE, pad.activity.findViewById(R.id.winner0).getVisibility());
		assertEquals(View.GONE, pad.activity.findViewById(R.id.winner1).getVisibility());

		// A touch low on the scroll button leaves the pad open, while a touch near the top
		// finishes it.
		View scroll = pad.activity.findViewById(R.id.scrollbutton);
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		assertFalse(pad.activity.isFinishing());
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		assertTrue("a touch at the top closes the pad", pad.activity.isFinishing());
	}

	@Test
	public void scorePadListsMoveTogether() {
		Lackey app = Lackey.launch();
		// Variation 3 uses the four per-player score lists; a goal of 5000 keeps the game open
		// while 40 hand rows are inserted with teamscore equal to hand times player number, so row
		// 39 of the fourth list reads 40 × 4 = 160.
		app.newGame(R.id.rbVariation3, "5000");
		SQLiteDatabase db = Lackey.database();
		for (int hand = 1; hand <= 40; hand++) {
			ContentValues row = new ContentValues();
			row.put("game_id", app.board.gameId);
			row.put("hand", hand);
			for (int p = 1; p <= 4; p++)
				row.put("teamscore" + p, hand * p);
			db.insert("game", null, row);
		}
		Lackey.Screen<ScorePad> pad = openScorePad(app);
		ListView[] lists = new ListView[4];
		for (int p = 0; p < 4; p++)
			lists[p] = (ListView) pad.activity.findViewById(new int[] { R.id.lv_score0, R.id.lv_score1,
					R.id.lv_score2, R.id.lv_score3 }[p]);
		assertEquals("160", cell(lists[3], 39, R.id.gamescore));
		// Up moves the selection 2 rows back, stopping at 0, and down moves it 3 rows on, stopping
		// at the last row 39; each key is reported as handled and all four lists end on the same
		// row.
		int[] keys = { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN };
		for (int key : keys) {
			int before = lists[0].getSelectedItemPosition();
			assertTrue(pad.activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			int after = lists[0].getSelectedItemPosition();
			assertEquals(key == KeyEvent.KEYCODE_DPAD_UP ? Math.max(before - 2, 0) : Math.min(before + 3, 39), after);
			for (ListView list : lists)
				assertEquals(after, list.getSelectedItemPosition());
		}
		// A downward fling that starts at y 200 scrolls back 2 rows like the up key, while the
		// same fling starting at y 30, near the top, finishes the pad.
		ScorePadGestureListener flings = new ScorePadGestureListener(pad.activity);
		int before = lists[0].getSelectedItemPosition();
		flings.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0), 0, 900);
		assertEquals(Math.max(before - 2, 0), lists[3].getSelectedItemPosition());
		flings.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 30, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0), 0, 900);
		assertTrue("a fling down from the top closes the pad", pad.activity.isFinishing());
	}

	@Test
	public void soloScorePadShowsOnlyThePlayersSeats() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation1, "500");
		// Variation 1 has two solo players: player 0 bids 6 and takes 7, and player 1 bids 6 and
		// takes 6.
		app.scoreHand(new int[] { 6, 6 }, new int[] { 7, 6 });
		Lackey.Screen<ScorePad> pad = openScorePad(app);
		// Only two player panels stay visible: the second shows player 1's hint name, a bid of 6
		// made exactly scores 60, and player 0's extra trick shows as +1.
		assertEquals(View.GONE, pad.activity.findViewById(R.id.rlPlayer2).getVisibility());
		assertEquals(View.GONE, pad.activity.findViewById(R.id.rlPlayer3).getVisibility());
		assertEquals("(North)", ((TextView) pad.activity.findViewById(R.id.playername1)).getText().toString());
		ListView second = (ListView) pad.activity.findViewById(R.id.lv_score1);
		assertEquals("60", cell(second, 0, R.id.roundscore));
		assertEquals("+1", cell((ListView) pad.activity.findViewById(R.id.lv_score0), 0, R.id.underover));
	}

	@Test
	public void scorePadWithoutAGameSaysSoAndCloses() {
		// With no game started gameId is 0, so the pad reports that it cannot read the game and
		// finishes at once.
		Lackey app = Lackey.launch();
		Lackey.Screen<ScorePad> pad = openScorePad(app);
		assertEquals("Error accessing Scorepad for game_ID=0", ShadowToast.getTextOfLatestToast());
		assertTrue(pad.activity.isFinishing());
	}

	@Test
	public void gameLogListsOpensResumesAndDeletesOtherGames() {
		Lackey app = Lackey.launch();
		// Sets up three games: one finished under a 100 goal after two hands (144 against -100), a
		// three-player solo game saved after one hand in which player 2 bid 6 and took 7 for 61,
		// and a two-player game left on the board.
		app.newGame(R.id.rbVariation0, "100");
		app.scoreHand(BIDS, TRICKS);
		app.scoreHand(BIDS, TRICKS);
		int finished = app.board.gameId;
		app.newGame(R.id.rbVariation2, "500");
		app.scoreHand(new int[] { 4, 5, 6 }, new int[] { 5, 5, 7 });
		saveGame(app);
		int saved = app.board.gameId;
		app.newGame(R.id.rbVariation1, "500");

		app.menu(R.id.btnGameLogs);
		Lackey.Screen<Games> log = Lackey.next(app.board, Games.class);
		assertFalse(log.activity.isFinishing());
		ListView list = log.activity.getListView();
		// The log leaves out the board's game; the saved game is listed first as in progress, and
		// the finished one second with its team names, 144 with 4 bags and the winner mark.
		assertEquals("the game on the board is not listed", 2, list.getCount());
		View inProgress = list.getChildAt(0);
		assertEquals("In-Progress", ((TextView) inProgress.findViewById(R.id.gamestatus)).getText().toString());
		assertEquals("(East)", ((TextView) inProgress.findViewById(R.id.team3)).getText().toString());
		View over2 = list.getChildAt(1);
		assertEquals("Game Over", ((TextView) over2.findViewById(R.id.gamestatus)).getText().toString());
		assertTrue(((TextView) over2.findViewById(R.id.datestarted)).getText().toString().endsWith(" (2)"));
		assertEquals("(South) / (North)", ((TextView) over2.findViewById(R.id.team1)).getText().toString());
		assertEquals("144 w/4 bag(s)", ((TextView) over2.findViewById(R.id.score1)).getText().toString());
		assertEquals(View.VISIBLE, over2.findViewById(R.id.winner1).getVisibility());

		// Clicking a row opens the score pad for that game, here the finished game's two hands,
		// with the caption shown.
		list.performItemClick(over2, 1, list.getItemIdAtPosition(1));
		Lackey.Screen<ScorePad> pad = Lackey.next(log.activity, ScorePad.class);
		assertEquals(2, ((ListView) pad.activity.findViewById(R.id.lv_game_team1)).getCount());
		assertEquals(View.VISIBLE, pad.activity.findViewById(R.id.caption).getVisibility());

		// Context item 0 on a finished game must not lead to the resume prompt.
		list.showContextMenuForChild(over2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse("a finished game cannot be resumed", "Resume This Game?".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// Another row is bound between opening the menu and choosing resume, to check that the
		// choice applies to the long-pressed game; once confirmed, the board holds the saved game
		// with its 17 tricks, names, 61 points and seats.
		list.showContextMenuForChild(inProgress);
		list.getAdapter().getView(1, null, list); // a redraw binds another row meanwhile
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		log.returnResult();
		assertEquals(saved, app.board.gameId);
		assertEquals(6, SpadesLackey.gameMode);
		assertEquals(17, SpadesLackey.tricksMax);
		assertEquals("(East)", SpadesLackey.playerNames[2]);
		assertEquals(61, SpadesLackey.runningScores[2]);
		assertEquals(2, SpadesLackey.seatPositions[3]);
		// Undo on the resumed game reopens trick play for its last hand and takes its points back.
		app.menu(R.id.btnUndoBid);
		assertEquals("undo reopens the resumed game's last hand", 8, SpadesLackey.gameMode);
		assertEquals(0, SpadesLackey.runningScores[2]);

		app.menu(R.id.btnGameLogs);
		log = Lackey.next(app.board, Games.class);
		list = log.activity.getListView();
		assertEquals(2, list.getCount());
		// Context item 1 deletes; after another row is bound and the prompt is confirmed, the
		// finished game leaves the list and both tables.
		list.showContextMenuForChild(list.getChildAt(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		list.getAdapter().getView(0, null, list);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getCount());
		assertEquals(0, Lackey.database().rawQuery("SELECT * FROM games WHERE game_id=" + finished, null).getCount());
		assertEquals(0, Lackey.database().rawQuery("SELECT * FROM game WHERE game_id=" + finished, null).getCount());
	}

	@Test
	public void aResumedTwoPlayerGameLeavesRoomForATeamGame() {
		Lackey app = Lackey.launch();
		// A two-player game is saved after one hand and resumed from the log, which sets
		// numberOfPlayers back to 2.
		app.newGame(R.id.rbVariation1, "300");
		app.scoreHand(new int[] { 6, 6 }, new int[] { 7, 6 });
		saveGame(app);
		app.menu(R.id.btnGameLogs);
		Lackey.Screen<Games> log = Lackey.next(app.board, Games.class);
		ListView list = log.activity.getListView();
		list.showContextMenuForChild(list.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		log.returnResult();
		assertEquals(2, SpadesLackey.numberOfPlayers);

		app.menu(R.id.btnEndSaveGame);
		// Abandoning with the new-game box checked goes straight to setup, and choosing the team
		// variation must bring back four players with team play.
		Lackey.Screen<GameOver> over = Lackey.next(app.board, GameOver.class).click(R.id.cbStartNewGame).click(R.id.btnAbandonGame);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		over.returnResult();
		Lackey.Screen<GameVariation> setup = Lackey.next(app.board, GameVariation.class);
		setup.click(R.id.rbVariation0);
		((EditText) setup.activity.findViewById(R.id.pointgoal)).setText("200");
		setup.click(R.id.StartGame).returnResult();
		// West shows the old game's second name, as North does; a new name keeps them apart.
		Lackey.Screen<GamePlayers> players = Lackey.next(app.board, GamePlayers.class).click(R.id.player1);
		// Picker item 0 opens name entry; the typed name comes back through the picker to the
		// players screen for seat 1.
		Lackey.Screen<PlayerPicker> picker = Lackey.next(players.activity, PlayerPicker.class);
		picker.activity.getListView().performItemClick(null, 0, 0);
		Lackey.Screen<PlayerName> entry = Lackey.next(picker.activity, PlayerName.class);
		((EditText) entry.activity.findViewById(R.id.player)).setText("Cy");
		entry.click(R.id.OK).returnResult();
		picker.returnResult();
		players.click(R.id.StartGame).returnResult();
		assertEquals(6, SpadesLackey.gameMode);
		assertTrue(SpadesLackey.teamPlay);
		assertEquals(Arrays.asList("(South)", "Cy", "(North)", "(East)"), Arrays.asList(SpadesLackey.playerNames).subList(0, 4));
	}

	/**
	 * Writes a games row in the version-1 shape: a goal of 500, a losinghiscore of 700 and names
	 * P1 to P6, with no status or winner set.
	 */
	private static void oldGame(SQLiteDatabase db, int id, boolean team, int players, int[] scores, int[] bags) {
		ContentValues game = new ContentValues();
		game.put("game_id", id);
		game.put("datestarted", "Thu Dec 17 10:00:00 UTC 2026");
		game.put("teamplay", team ? 1 : 0);
		game.put("numberplayers", players);
		game.put("winningscore", 500);
		game.put("losinghiscore", 700);
		for (int p = 1; p <= 6; p++) {
			game.put("score" + p, scores[p - 1]);
			game.put("bags" + p, bags[p - 1]);
			game.put("player" + p, "P" + p);
		}
		db.insert("games", null, game);
	}

	@Test
	public void aVersionOneDatabaseIsUpgraded() {
		Context context = RuntimeEnvironment.getApplication();
		// Builds the current schema, drops the note and overridebags columns from game and marks
		// the file as version 1, so launching the app runs the upgrade to version 2 on it.
		context.getDatabasePath("spades.db").getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("spades.db"), null);
		new SpadesDatabase(context).onCreate(db);
		db.execSQL("ALTER TABLE game DROP COLUMN note");
		for (int p = 1; p <= 6; p++)
			db.execSQL("ALTER TABLE game DROP COLUMN overridebags" + p);
		int[] none = new int[6];
		// Five old games: team 510/480, a two-player solo 300/200, team 300/250, a three-player
		// game without points, and a three-player solo tie at 520 broken by bags, 4 against 2.
		oldGame(db, 1, true, 4, new int[] { 510, 480, 510, 480, 0, 0 }, none);
		oldGame(db, 2, false, 2, new int[] { 300, 200, 0, 0, 0, 0 }, none);
		oldGame(db, 3, true, 4, new int[] { 300, 250, 300, 250, 0, 0 }, none);
		oldGame(db, 4, false, 3, none, none);
		oldGame(db, 5, false, 3, new int[] { 520, 520, 0, 0, 0, 0 }, new int[] { 4, 2, 9, 0, 0, 0 });
		db.setVersion(1);
		db.close();

		Lackey.launch();
		SQLiteDatabase upgraded = Lackey.database();
		assertEquals(2, upgraded.getVersion());
		assertTrue(upgraded.rawQuery("SELECT note, overridebags6 FROM game", null).getColumnCount() == 2);
		assertTrue(upgraded.rawQuery("SELECT note FROM games", null).getColumnCount() == 1);
		// Each expected row is id, status, winner, player3 and player4: the game without points is
		// dropped, names past the player count are blanked, status is 2 where determineWinner
		// finds a winner and 3 for the team game short of 500, and game 5 goes to player 2, who
		// has fewer bags.
		String[][] expected = { { "1", "2", "1", "P3", "P4" }, { "2", "2", "1", "", "" }, { "3", "3", "1", "P3", "P4" },
				{ "5", "2", "2", "P3", "" } };
		Cursor games = upgraded.rawQuery("SELECT * FROM games ORDER BY game_id", null);
		assertEquals("the game without points is gone", expected.length, games.getCount());
		for (String[] game : expected) {
			games.moveToNext();
			String[] found = { games.getString(games.getColumnIndex("game_id")),
					games.getString(games.getColumnIndex("gamestatus")), games.getString(games.getColumnIndex("winner")),
					games.getString(games.getColumnIndex("player3")), games.getString(games.getColumnIndex("player4")) };
			assertEquals(Arrays.asList(game), Arrays.asList(found));
			// The upgrade also resets losinghiscore to 0 on every row it keeps.
			assertEquals("0", games.getString(games.getColumnIndex("losinghiscore")));
		}
	}

	@Test
	public void aFailedUpgradeStartsFreshTables() {
		Context context = RuntimeEnvironment.getApplication();
		context.getDatabasePath("spades.db").getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("spades.db"), null);
		new SpadesDatabase(context).onCreate(db); // already has the notes, so adding them fails
		oldGame(db, 1, true, 4, new int[] { 510, 480, 510, 480, 0, 0 }, new int[6]);
		db.setVersion(1);
		db.close();

		// Launching runs the upgrade, which cannot add columns that already exist; the database
		// still ends at version 2, but with empty tables, so the old game is gone.
		Lackey.launch();
		SQLiteDatabase upgraded = Lackey.database();
		assertEquals(2, upgraded.getVersion());
		assertEquals(0, upgraded.rawQuery("SELECT * FROM games", null).getCount());
	}

	@Test
	public void determineWinnerRules() throws Exception {
		SpadesDatabase database = new SpadesDatabase(RuntimeEnvironment.getApplication());
		// determineWinner and winnerIndex are private, so reflection reaches them; the method
		// returns whether a winner was found and leaves the winner's 1-based index, 0 for a tie or
		// -1, in winnerIndex.
		Method determineWinner = SpadesDatabase.class.getDeclaredMethod("determineWinner", Cursor.class);
		determineWinner.setAccessible(true);
		Field winnerIndex = SpadesDatabase.class.getDeclaredField("winnerIndex");
		winnerIndex.setAccessible(true);
		String[] columns = { "teamplay", "numberplayers", "winningscore", "score1", "score2", "score3", "score4", "score5", "score6",
				"bags1", "bags2", "bags3", "bags4", "bags5", "bags6" };
		// Team rows: a higher score at or past 500 wins, equal scores go to the side with fewer
		// bags, and equal bags tie; below 500 nothing is found, but the leader or 0 is still
		// recorded. Solo rows report a find below 500 too, such as 300 to 200, and only the
		// all-negative row gives false and -1.
		Object[][] rows = {
				// teams, scores, bags; found, winner
				{ 1, new int[] { 510, 480 }, new int[] { 0, 0 }, true, 1 },
				{ 1, new int[] { 480, 520 }, new int[] { 0, 0 }, true, 2 },
				{ 1, new int[] { 520, 520 }, new int[] { 3, 1 }, true, 2 },
				{ 1, new int[] { 520, 520 }, new int[] { 2, 2 }, true, 0 },
				{ 1, new int[] { 300, 250 }, new int[] { 0, 0 }, false, 1 },
				{ 1, new int[] { 250, 250 }, new int[] { 0, 0 }, false, 0 },
				{ 0, new int[] { 520, 510, 0 }, new int[] { 0, 0, 0 }, true, 1 },
				{ 0, new int[] { 510, 520, 0 }, new int[] { 9, 0, 0 }, true, 2 },
				{ 0, new int[] { 520, 520, 0 }, new int[] { 4, 2, 0 }, true, 2 },
				{ 0, new int[] { 520, 520, 0 }, new int[] { 2, 4, 0 }, true, 1 },
				{ 0, new int[] { 520, 520, 0 }, new int[] { 2, 2, 0 }, true, 0 },
				{ 0, new int[] { 300, 200, 0 }, new int[] { 0, 0, 0 }, true, 1 },
				{ 0, new int[] { 0, 300, 0 }, new int[] { 0, 0, 0 }, true, 2 },
				{ 0, new int[] { 520, 520, 520 }, new int[] { 2, 2, 2 }, true, 0 },
				{ 0, new int[] { -10, -20, -5 }, new int[] { 0, 0, 0 }, false, -1 }, };
		for (Object[] row : rows) {
			// Pads each case's scores and bags with zeros to the six columns the cursor carries.
			int[] scores = Arrays.copyOf((int[]) row[1], 6);
			int[] bags = Arrays.copyOf((int[]) row[2], 6);
			MatrixCursor cursor = new MatrixCursor(columns);
			// numberplayers comes from the case's count of scores, and every case uses a goal of
			// 500.
			cursor.addRow(new Object[] { row[0], ((int[]) row[1]).length, 500, scores[0], scores[1], scores[2], scores[3], scores[4], scores[5],
					bags[0], bags[1], bags[2], bags[3], bags[4], bags[5] });
			// determineWinner reads the current row, so the cursor is first moved onto its only
			// row.
			cursor.moveToFirst();
			// The printed case labels any assertion that fails.
			String name = Arrays.deepToString(row);
			assertEquals(name, row[3], determineWinner.invoke(database, cursor));
			assertEquals(name, row[4], winnerIndex.get(database));
		}
	}
}
