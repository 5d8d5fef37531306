package com.brarirel.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brarirel.spades.free.R;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as its users do: the launcher activity, its board taps, menus and screens. */
final class Lackey {
	/** The board launched last; it pauses while another screen covers it, as on a device. */
	private static Lackey current;
	final ActivityController<SpadesLackey> controller;
	final SpadesLackey board;
	private boolean paused;

	private Lackey(ActivityController<SpadesLackey> controller) {
		this.controller = controller;
		this.board = controller.get();
	}

	/** Starts the launcher activity of a fresh process and lets the splash run out. */
	static Lackey launch() {
		// The board keeps its game in static fields, which outlive one test in Robolectric.
		SpadesLackey.numberOfPlayers = 4;
		SpadesLackey.teamPlay = true;
		SpadesLackey.dealerIndex = SpadesLackey.currentBidder = SpadesLackey.trickWinner = 0;
		SpadesLackey.tricksMax = 13;
		SpadesLackey.winner = -1;
		SpadesLackey.inGame = SpadesLackey.showWhatsNew = SpadesLackey.askBlind = false;
		Arrays.fill(SpadesLackey.playerNames, "");
		SpadesLackey.seatPositions = new int[] { 0, -1, -1, -1, -1, -1 };
		Arrays.fill(SpadesLackey.runningScores, 0);
		Arrays.fill(SpadesLackey.runningBags, 0);
		SpadesLackey.resetHandState();
		Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SpadesLackey.class.getName(), start.getComponent().getClassName());
		current = new Lackey(Robolectric.buildActivity(SpadesLackey.class, start).setup());
		idle(1100);
		return current;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps the board at a point of its 320-unit square. */
	void tap(int x, int y) {
		float d = SpadesLackey.density;
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * d, y * d, 0);
		board.onTouchEvent(down);
		idle(0);
	}

	/** Taps the middle of a seat's edge: 0 bottom, 1 left, 2 top, 3 right. */
	void tapSeat(int seat) {
		int[][] points = { { 160, 300 }, { 20, 160 }, { 160, 20 }, { 300, 160 } };
		tap(points[seat][0], points[seat][1]);
	}

	/** The seat (0 bottom, 1 left, 2 top, 3 right) where a player sits. */
	static int seatOf(int player) {
		for (int seat = 0; seat < 4; seat++)
			if (SpadesLackey.seatPositions[seat] == player)
				return seat;
		throw new AssertionError("player " + player + " has no seat");
	}

	/**
	 * Presses one of the three bid buttons on a bidder's edge: 0 blind or lower, 1 accept, 2 no
	 * or raise. The top and right edges hold them in reverse.
	 */
	void press(int player, int button) {
		int seat = seatOf(player);
		if (seat == 0)
			tap(60 + 100 * button, 240);
		else if (seat == 1)
			tap(80, 60 + 100 * button);
		else if (seat == 2)
			tap(260 - 100 * button, 80);
		else
			tap(240, 260 - 100 * button);
	}

	/** Deals and bids a hand, no bid blind, up to trick play. */
	void bidHand(int[] bids) {
		tapSeat(seatOf(SpadesLackey.dealerIndex));
		for (int k = 0; k < SpadesLackey.numberOfPlayers; k++) {
			int player = SpadesLackey.currentBidder;
			if (SpadesLackey.askBlind)
				press(player, 2);
			for (int b = 0; b < bids[player]; b++)
				press(player, 2);
			press(player, 1);
		}
		assertEquals(8, SpadesLackey.gameMode);
	}

	/** Gives each player their tricks, which after the last one opens the hand score screen. */
	void takeTricks(int[] tricks) {
		for (int player = 0; player < SpadesLackey.numberOfPlayers; player++)
			for (int t = 0; t < tricks[player]; t++)
				tapSeat(seatOf(player));
	}

	void playHand(int[] bids, int[] tricks) {
		bidHand(bids);
		takeTricks(tricks);
	}

	/** Plays a hand and accepts its score screen as shown. */
	void scoreHand(int[] bids, int[] tricks) {
		playHand(bids, tricks);
		Class<? extends Activity> screen = SpadesLackey.teamPlay ? HandScoreTeam.class : HandScoreSolo.class;
		next(board, screen).click(R.id.OK).returnResult();
	}

	/** The screen that the given activity started last. */
	static <T extends Activity> Screen<T> next(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		if (from == current.board && !current.paused) {
			current.controller.pause();
			current.paused = true;
		}
		T activity = Robolectric.buildActivity(type, started.intent).setup().get();
		idle(0);
		return new Screen<T>(from, activity, started.requestCode);
	}

	/** Presses a button of the dialog shown last. */
	static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		idle(0);
	}

	/** Opens the main menu with the board's menu button and presses one of its buttons. */
	void menu(int buttonId) {
		board.menuButton.performClick();
		next(board, MainMenu.class).click(buttonId).returnResult();
	}

	/**
	 * Sets up a game from the menu: a variation radio and goal on GameVariation, then Start on
	 * GamePlayers with the seats left blank, so they take their hints.
	 */
	void newGame(int variationRadio, String goal) {
		menu(R.id.btnNewGame);
		Screen<GameVariation> variation = next(board, GameVariation.class);
		variation.click(variationRadio);
		((EditText) variation.activity.findViewById(R.id.pointgoal)).setText(goal);
		variation.click(R.id.StartGame).returnResult();
		next(board, GamePlayers.class).click(R.id.StartGame).returnResult();
	}

	/** The app's own database, opened as the app opens it. */
	static SQLiteDatabase database() {
		return new SpadesDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/** One column of one row of a query. */
	static String value(String sql, String column) {
		try (Cursor c = database().rawQuery(sql, null)) {
			assertTrue("no row for " + sql, c.moveToFirst());
			return c.getString(c.getColumnIndex(column));
		}
	}

	static final class Screen<T extends Activity> {
		final Activity parent;
		final T activity;
		final int requestCode;

		Screen(Activity parent, T activity, int requestCode) {
			this.parent = parent;
			this.activity = activity;
			this.requestCode = requestCode;
		}

		Screen<T> click(int id) {
			activity.findViewById(id).performClick();
			idle(0);
			return this;
		}

		/** Hands the finished screen's result to the activity that started it. */
		void returnResult() {
			assertTrue(activity.isFinishing());
			shadowOf(parent).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(),
					shadowOf(activity).getResultIntent());
			if (parent == current.board && current.paused && !parent.isFinishing()) {
				current.paused = false;
				current.controller.resume();
			}
			idle(0);
		}
	}
}
