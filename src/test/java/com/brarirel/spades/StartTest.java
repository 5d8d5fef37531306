/*
 * Robolectric tests that start the app through Lackey.launch() and drive the board activity by
 * taps, key events and button clicks, then check its views, the static game state on SpadesLackey,
 * shared preferences, the games table and the sounds played. The ad dialog shows at each launch,
 * and taps at (160, 160) open the next screen in turn, so a test reaches the menu or a game by
 * walking that order. Screens opened by the board are fetched with Lackey.next, and a menu's
 * choice reaches the board through returnResult. BidGrid is the one activity built on its own,
 * without the board.
 */
package com.brarirel.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarirel.spades.free.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start, the menu, exit, the status bar, sounds and the bid grid (J1, J2, J16, J18-J20). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheAdDialogThenWelcomeThenTitle() {
		Lackey app = Lackey.launch();
		// By the time launch returns, the splash is already gone, so the dialog fetched next is
		// the launch ad dialog.
		assertFalse(app.board.splashShowing);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.findViewById(R.id.btnOk).performClick();
		assertFalse(ad.isShowing());

		assertEquals("Welcome...", app.board.msgLine1.getText().toString());
		// With the ad dialog closed, the first tap opens the welcome screen as a Dialogs activity,
		// and gameMode reads 3 from then on.
		app.tap(160, 160);
		Lackey.Screen<Dialogs> welcome = Lackey.next(app.board, Dialogs.class);
		assertEquals(app.board.getString(R.string.welcome_dialog_msg_title),
				((TextView) welcome.activity.findViewById(R.id.DialogTitle)).getText().toString());
		assertEquals(3, SpadesLackey.gameMode);
		assertEquals(View.VISIBLE, app.board.tapMenuText.getVisibility());
		welcome.click(R.id.DialogOK);
		assertTrue(welcome.activity.isFinishing());
	}

	@Test
	public void adDialogBuyOpensTheMarketAndCloses() {
		Lackey app = Lackey.launch();
		Dialog ad = ShadowDialog.getLatestDialog();
		ad.findViewById(R.id.btnBuy).performClick();
		assertFalse(ad.isShowing());
		Intent market = shadowOf(app.board).getNextStartedActivity();
		assertEquals("market://search?q=pname:com.brarirel.spades", market.getDataString());
	}

	@Test
	public void anotherVersionCodeShowsWhatsNew() {
		// Stored version code 0 stands for a run after an update, so the what's-new flag must be
		// set and the first tap opens that help page instead of the welcome.
		RuntimeEnvironment.getApplication().getSharedPreferences("spades", 0).edit()
				.putInt("gameMode", 3).putInt("iVersionCode", 0).commit();
		Lackey app = Lackey.launch();
		assertTrue(SpadesLackey.showWhatsNew);
		app.tap(160, 160);
		Lackey.Screen<Dialogs> news = Lackey.next(app.board, Dialogs.class);
		assertEquals(app.board.getString(R.string.help_whats_new_title),
				((TextView) news.activity.findViewById(R.id.DialogTitle)).getText().toString());
		assertEquals(3, SpadesLackey.gameMode);
		assertFalse(SpadesLackey.showWhatsNew);
	}

	@Test
	public void ratePromptComesAfterFiveLaunchesAndTwoDays() {
		android.content.SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		long now = System.currentTimeMillis();
		// A stored count of 4 plus this launch makes five, but 47 hours is under two days, so only
		// the launch ad dialog shows.
		rater.edit().putLong("launch_count", 4).putLong("date_launched", now - 47 * 3600 * 1000L).commit();
		Lackey.launch();
		assertEquals("too early", 1, ShadowDialog.getShownDialogs().size());

		// At 49 hours both conditions hold, so the prompt shows as well.
		rater.edit().putLong("launch_count", 4).putLong("date_launched", now - 49 * 3600 * 1000L).commit();
		Lackey app = Lackey.launch();
		// The prompt is taken as the dialog shown just before the last one, as the ad dialog is
		// shown after it.
		Dialog prompt = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		assertNotNull(prompt.findViewById(R.id.btnRate));
		prompt.findViewById(R.id.btnRemindMeLater).performClick();
		assertFalse(prompt.isShowing());
		// Remind-me-later starts the launch count again from 0.
		assertEquals(0, rater.getLong("launch_count", -1));

		rater.edit().putLong("launch_count", 4).putLong("date_launched", now - 49 * 3600 * 1000L).commit();
		app = Lackey.launch();
		prompt = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		prompt.findViewById(R.id.btnRate).performClick();
		assertEquals("market://search?q=pname:com.brarirel.spades",
				shadowOf(app.board).getNextStartedActivity().getDataString());

		// The preferences are left as the rate click left them, and the prompt still shows, so No
		// Thanks can be tested and must set dont_show_again.
		app = Lackey.launch();
		prompt = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		prompt.findViewById(R.id.btnNoThanks).performClick();
		assertTrue(rater.getBoolean("dont_show_again", false));
	}

	@Test
	public void menuReturnsThePressedButtonsTag() {
		Lackey app = Lackey.launch();
		app.tap(160, 160);
		Lackey.next(app.board, Dialogs.class);
		// The first tap opened the welcome screen; the second opens the main menu.
		app.tap(160, 160);
		Lackey.Screen<MainMenu> menu = Lackey.next(app.board, MainMenu.class);
		assertEquals(View.VISIBLE, menu.activity.findViewById(R.id.btnNewGame).getVisibility());
		assertEquals(View.GONE, menu.activity.findViewById(R.id.btnUndoBid).getVisibility());
		int[] ids = { R.id.btnNewGame, R.id.btnGameLogs, R.id.btnOptions, R.id.btnHelp };
		// Each menu button carries the number the menu hands back as its result, here in the same
		// order as ids.
		int[] tags = { 30, 32, 38, 40 };
		for (int i = 0; i < ids.length; i++)
			assertEquals(tags[i], menu.activity.findViewById(ids[i]).getTag());
		// Handing the Help choice back to the board must open the help menu.
		menu.click(R.id.btnHelp).returnResult();
		Lackey.next(app.board, HelpMenu.class);

		app.newGame(R.id.rbVariation0, "500");
		// Tapping the dealer's seat opens the bidding, so the menu then shows the in-game buttons
		// instead of New Game.
		app.tapSeat(SpadesLackey.dealerIndex);
		app.board.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		menu = Lackey.next(app.board, MainMenu.class);
		assertEquals(View.GONE, menu.activity.findViewById(R.id.btnNewGame).getVisibility());
		int[] gameIds = { R.id.btnMisdeal, R.id.btnRenege, R.id.btnUndoBid, R.id.btnEndSaveGame };
		int[] gameTags = { 34, 35, 36, 37 };
		for (int i = 0; i < gameIds.length; i++) {
			assertEquals(View.VISIBLE, menu.activity.findViewById(gameIds[i]).getVisibility());
			assertEquals(gameTags[i], menu.activity.findViewById(gameIds[i]).getTag());
		}
		assertEquals("Undo Bid", ((Button) menu.activity.findViewById(R.id.btnUndoBid)).getText().toString());
		assertFalse("no renege before trick play", menu.activity.findViewById(R.id.btnRenege).isEnabled());
		menu.click(R.id.btnEndSaveGame);
		// The pressed button's tag, 37 for End/Save Game, comes back as the result extra.
		assertEquals(37, shadowOf(menu.activity).getResultIntent().getIntExtra("result", 0));
	}

	@Test
	public void backThenYesSavesTheGameInProgressAndLeaves() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		int gameId = app.board.gameId;
		// A new game puts the board in mode 6.
		assertEquals(6, SpadesLackey.gameMode);

		app.board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the exit dialog; the board stays open.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Lackey.idle(0);
		assertFalse(app.board.isFinishing());

		// Clearing gamestatus first means the 1 read at the end can only come from the Yes path
		// saving the game.
		Lackey.database().execSQL("UPDATE games SET gamestatus=0 WHERE game_id=" + gameId);
		app.board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Lackey.idle(0);
		assertTrue(app.board.isFinishing());
		assertEquals("1", Lackey.value("SELECT gamestatus FROM games WHERE game_id=" + gameId, "gamestatus"));
	}

	@Test
	public void batteryLevelSetsTheIconAndHidesTheClockWhenLow() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		// A battery broadcast at 50% sets the icon level and text and keeps the clock shown; at 5%
		// the clock is hidden.
		app.board.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
		Lackey.idle(0);
		assertEquals(50, app.board.batteryIcon.getDrawable().getLevel());
		assertEquals("50%", app.board.batteryText.getText().toString());
		assertEquals(View.VISIBLE, app.board.clock.getVisibility());
		app.board.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5));
		Lackey.idle(0);
		assertEquals(View.INVISIBLE, app.board.clock.getVisibility());
	}

	@Test
	public void boardActionsPlayTheirSounds() throws Exception {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "10");
		// soundPool is a static field, hence the null receiver, and it is read by reflection so
		// the shadow can report which sounds were played.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(null);
		app.tapSeat(SpadesLackey.dealerIndex);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));
		// After the dealer's seat is tapped, seat 2 bids first.
		assertEquals(2, SpadesLackey.currentBidder);
		app.press(2, 0); // blind
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.up));
		app.press(2, 2);
		app.press(2, 2);
		// Pressing key 0 after two presses of key 2 must play the down sound; no trick sound has
		// played yet.
		app.press(2, 0);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.down));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.trick));
		app.press(2, 1);
		// The other three seats bid in turn with key 2 then key 1.
		for (int player : new int[] { 3, 0, 1 }) {
			app.press(player, 2);
			app.press(player, 1);
		}
		// 0 + 6 + 1 + 6 = 13 tricks make a full hand; with a target of 10, closing the hand score
		// ends the game, so gameMode turns 9 and the game-over sound plays.
		app.takeTricks(new int[] { 0, 6, 1, 6 });
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.trick));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.handover));
		Lackey.next(app.board, HandScoreTeam.class).click(R.id.OK).returnResult();
		assertEquals(9, SpadesLackey.gameMode);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.gameover));
	}

	@Test
	public void bidGridReturnsTheTappedBid() {
		// The grid is started directly with only a header extra, apart from the board.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BidGrid.class).putExtra("Header", "Bid?");
		BidGrid grid = Robolectric.buildActivity(BidGrid.class, start).setup().get();
		assertEquals("Bid?", ((TextView) grid.findViewById(R.id.bidgrid_header)).getText().toString());
		// Back is consumed and does not finish the grid, so a bid can only come from a tap.
		assertTrue(grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(grid.isFinishing());
		// The button for seven finishes the grid with Bid 7, and no dialog is shown on the way.
		grid.findViewById(R.id.bidgrid_07).performClick();
		assertTrue(grid.isFinishing());
		assertEquals(7, shadowOf(grid).getResultIntent().getIntExtra("Bid", -1));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
