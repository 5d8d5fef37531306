/*
 * Walks the new-game flow from the menu through GameVariation, where the goal, losing maximum and
 * variation are set, and GamePlayers, where the dealer and names are chosen through PlayerPicker
 * and PlayerName. The tests check the static SpadesLackey state and the games row written at the
 * start, and that bad input or Back leaves no game behind. Player names live in the "playernames"
 * preferences under ACN as a '|'-joined list whose first entry is the create-new row. variation
 * and pickListed package the two steps the tests repeat.
 */
package com.brarirel.spades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.brarirel.spades.free.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A new game from the menu, with its variation and player names (J3, J4). */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	/**
	 * Only the two number fields are filled here; the caller picks the variation, clicks StartGame
	 * and returns the screen.
	 */
	private static Lackey.Screen<GameVariation> variation(Lackey app, String goal, String losingMaximum) {
		app.menu(R.id.btnNewGame);
		Lackey.Screen<GameVariation> screen = Lackey.next(app.board, GameVariation.class);
		((EditText) screen.activity.findViewById(R.id.pointgoal)).setText(goal);
		((EditText) screen.activity.findViewById(R.id.losinghiscore)).setText(losingMaximum);
		return screen;
	}

	private static void pickListed(Lackey.Screen<GamePlayers> players, int seatButton, String name) {
		players.click(seatButton);
		Lackey.Screen<PlayerPicker> picker = Lackey.next(players.activity, PlayerPicker.class);
		ListView list = picker.activity.getListView();
		// The row is found by its index in the picker's names and clicked as the list child at
		// that same index.
		int position = Arrays.asList(picker.activity.names).indexOf(name);
		list.performItemClick(list.getChildAt(position), position, position);
		picker.returnResult();
	}

	@Test
	public void eachVariationStartsAGameAtDealing() {
		int[] radios = { R.id.rbVariation0, R.id.rbVariation1, R.id.rbVariation2, R.id.rbVariation3 };
		// counts, dealerRadios, dealers, seats and names are indexed by variation; -1 in seats
		// marks an unused seat, so the two-player variation uses only South and North.
		int[] counts = { 4, 2, 3, 4 };
		int[] dealerRadios = { R.id.rbDealer3, R.id.rbDealer2, R.id.rbDealer3, R.id.rbDealer3 };
		int[] dealers = { 3, 1, 2, 3 };
		int[][] seats = { { 0, 1, 2, 3 }, { 0, -1, 1, -1 }, { 0, 1, -1, 2 }, { 0, 1, 2, 3 } };
		String[][] names = { { "(South)", "(West)", "(North)", "(East)" }, { "(South)", "(North)", null, null },
				{ "(South)", "(West)", "(East)", null }, { "(South)", "(West)", "(North)", "(East)" } };
		for (int v = 0; v < radios.length; v++) {
			// Preferences are cleared before each launch so that the previous variation's game
			// does not carry over.
			RuntimeEnvironment.getApplication().getSharedPreferences("spades", 0).edit().clear().commit();
			Lackey app = Lackey.launch();
			variation(app, "300", "600").click(radios[v]).click(R.id.StartGame).returnResult();
			Lackey.next(app.board, GamePlayers.class).click(dealerRadios[v]).click(R.id.StartGame).returnResult();

			assertEquals(6, SpadesLackey.gameMode);
			assertEquals(dealers[v], SpadesLackey.dealerIndex);
			assertArrayEquals(seats[v], Arrays.copyOf(SpadesLackey.seatPositions, 4));
			// Three players get 17 tricks per hand and every other count gets 13.
			assertEquals(counts[v] == 3 ? 17 : 13, SpadesLackey.tricksMax);
			String game = "SELECT * FROM games WHERE game_id=" + app.board.gameId;
			assertEquals("" + counts[v], Lackey.value(game, "numberplayers"));
			// Only variation 0 is stored as team play.
			assertEquals(v == 0 ? "1" : "0", Lackey.value(game, "teamplay"));
			assertEquals("300", Lackey.value(game, "winningscore"));
			assertEquals("600", Lackey.value(game, "losinghiscore"));
			assertEquals("" + dealers[v], Lackey.value(game, "currentdealer"));
			assertEquals("1", Lackey.value(game, "gamestatus"));
			// Seats that are not used are stored as null player names.
			for (int p = 0; p < 4; p++)
				assertEquals(names[v][p], Lackey.value(game, "player" + (p + 1)));
		}
	}

	@Test
	public void setupRefusesBadPointsAndDuplicateNamesAndBackLeavesNoGame() {
		RuntimeEnvironment.getApplication().getSharedPreferences("playernames", 0).edit()
				.putString("ACN", "< Create New Player >|Ann|Bob").commit();
		Lackey app = Lackey.launch();
		// Empty fields are refused with Invalid Game Points, a losing maximum of 400 below a goal
		// of 500 is refused with its own dialog, and a blank losing maximum is accepted; the
		// screen stays open after each refusal.
		Lackey.Screen<GameVariation> screen = variation(app, "", "");
		screen.click(R.id.StartGame);
		assertEquals("Invalid Game Points", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(screen.activity.isFinishing());
		((EditText) screen.activity.findViewById(R.id.pointgoal)).setText("500");
		((EditText) screen.activity.findViewById(R.id.losinghiscore)).setText("400");
		screen.click(R.id.StartGame);
		assertEquals("Invalid Losing Maximum Game Points",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(screen.activity.isFinishing());
		((EditText) screen.activity.findViewById(R.id.losinghiscore)).setText("");
		screen.click(R.id.StartGame).returnResult();

		Lackey.Screen<GamePlayers> players = Lackey.next(app.board, GamePlayers.class);
		pickListed(players, R.id.player0, "Ann");
		// Choosing Ann for two seats is refused when StartGame is pressed, and the players screen
		// stays open.
		pickListed(players, R.id.player1, "Ann");
		players.click(R.id.StartGame);
		assertEquals("Duplicate Player Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(players.activity.isFinishing());

		// Back on either setup screen returns the board to mode 3 with no game in progress and no
		// games row.
		players.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		players.returnResult();
		assertEquals(3, SpadesLackey.gameMode);
		app.menu(R.id.btnNewGame);
		Lackey.Screen<GameVariation> again = Lackey.next(app.board, GameVariation.class);
		again.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		again.returnResult();
		assertEquals(3, SpadesLackey.gameMode);
		assertFalse(SpadesLackey.inGame);
		assertEquals(0, Lackey.database().rawQuery("SELECT * FROM games", null).getCount());
	}

	@Test
	public void playerNamesArePickedCreatedEditedDeletedAndKept() {
		RuntimeEnvironment.getApplication().getSharedPreferences("playernames", 0).edit()
				.putString("ACN", "< Create New Player >|Ann|Bob|Dee").commit();
		Lackey app = Lackey.launch();
		variation(app, "500", "").click(R.id.rbVariation0).click(R.id.StartGame).returnResult();
		Lackey.Screen<GamePlayers> players = Lackey.next(app.board, GamePlayers.class);
		pickListed(players, R.id.player0, "Ann");
		assertEquals("Ann", ((Button) players.activity.findViewById(R.id.player0)).getText().toString());

		// A new name comes back to its seat; one already listed, in any case, or an empty one
		// is not taken.
		players.click(R.id.player1);
		Lackey.Screen<PlayerPicker> picker = Lackey.next(players.activity, PlayerPicker.class);
		ListView list = picker.activity.getListView();
		String[] attempts = { "bob", "", "Cy" };
		for (String name : attempts) {
			list.performItemClick(list.getChildAt(0), 0, 0);
			Lackey.Screen<PlayerName> entry = Lackey.next(picker.activity, PlayerName.class);
			((EditText) entry.activity.findViewById(R.id.player)).setText(name);
			entry.click(R.id.OK).returnResult();
		}
		assertEquals("Player Name: bob already exists!", ShadowToast.getTextOfLatestToast());
		picker.returnResult();
		assertEquals("Cy", ((Button) players.activity.findViewById(R.id.player1)).getText().toString());

		// Long press: Edit Name renames Bob, Delete Name removes Dee.
		players.click(R.id.player2);
		picker = Lackey.next(players.activity, PlayerPicker.class);
		list = picker.activity.getListView();
		// Row 0 is the create-new entry and refuses a context menu.
		assertFalse("the create-new row has no menu", list.showContextMenuForChild(list.getChildAt(0)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The name screen is opened and left without a result, and the picker stays usable
		// afterwards.
		Lackey.next(picker.activity, PlayerName.class); // left without a name
		// Child 3 is Dee; menu item 1 deletes it once the confirmation dialog is accepted.
		list.showContextMenuForChild(list.getChildAt(3));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("< Create New Player >", "Ann", "Bob", "Cy"), Arrays.asList(picker.activity.names));
		// Child 2 is Bob; menu item 0 opens the name screen filled with the current name.
		list.showContextMenuForChild(list.getChildAt(2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Lackey.Screen<PlayerName> rename = Lackey.next(picker.activity, PlayerName.class);
		assertEquals("Bob", ((EditText) rename.activity.findViewById(R.id.player)).getText().toString());
		((EditText) rename.activity.findViewById(R.id.player)).setText("Bo");
		rename.click(R.id.OK).returnResult();
		picker.returnResult();
		assertEquals("Bo", ((Button) players.activity.findViewById(R.id.player2)).getText().toString());

		// Starting the game saves the edited list, with Dee gone, Cy added and Bob renamed, and
		// places each seat's name in playerNames.
		players.click(R.id.StartGame).returnResult();
		assertEquals("< Create New Player >|Ann|Bo|Cy",
				RuntimeEnvironment.getApplication().getSharedPreferences("playernames", 0).getString("ACN", ""));
		assertEquals("Ann", SpadesLackey.playerNames[0]);
		assertEquals("Cy", SpadesLackey.playerNames[1]);
		assertEquals("Bo", SpadesLackey.playerNames[2]);
	}
}
