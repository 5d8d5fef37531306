/*
 * Plays games on the board from end to end through the Lackey driver. Each test launches the app,
 * which resets the board's static game state, and starts a game from the menu. It then taps seats
 * and bid buttons and checks SpadesLackey's static fields, screen texts and rows of the games and
 * game tables. As asserted here, gameMode is 6 before the deal, 7 while bidding, 8 while tricks
 * are taken, 15 once the last trick is in and 9 at game over. Each test has to begin with
 * Lackey.launch because those statics outlive a test.
 */
package com.brarirel.spades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarirel.spades.free.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game on the board from dealing to game over, with undo, misdeal, renege and end game (J5-J10). */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Indexed by player: players 0 and 2 bid 4+3=7 and take 5+4=9 tricks, scored as 70 plus 2 bags
	 * for 72, while players 1 and 3 bid 5 and take only 4, losing 50; the tricks add up to the 13
	 * that launch sets as tricksMax.
	 */
	private static final int[] BIDS = { 4, 3, 3, 2 };
	private static final int[] TRICKS = { 5, 3, 4, 1 };

	/**
	 * Renders the board view into an offscreen bitmap so its drawing code runs in the current game
	 * mode; no pixel is checked, so the call only has to finish without throwing.
	 */
	private static void draw(Lackey app) {
		Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		app.board.lackeyView.draw(new Canvas(bitmap));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void dealerBidsAndTricksAreTakenOnTheBoard() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		draw(app);
		// launch set dealerIndex to 0, and the new game is expected to leave the deal with player
		// 1.
		assertEquals(1, SpadesLackey.dealerIndex);
		// A tap on a seat that does not hold the dealer must leave the board waiting for the deal
		// in mode 6.
		app.tapSeat(0);
		assertEquals("only the dealer's seat deals", 6, SpadesLackey.gameMode);
		// The dealer's tap deals; bidding opens with the player after the dealer, who is first
		// asked whether to bid blind.
		app.tapSeat(1);
		assertEquals(7, SpadesLackey.gameMode);
		assertEquals(2, SpadesLackey.currentBidder);
		assertTrue(SpadesLackey.askBlind);
		draw(app);

		// Button 0 answers yes to the blind question; raise, raise and lower then end at the
		// asserted 1, so without the 200-down option the blind bid begins at 0 here.
		app.press(2, 0); // blind
		assertTrue(SpadesLackey.blindBids[2]);
		assertFalse(SpadesLackey.askBlind);
		app.press(2, 2);
		app.press(2, 2);
		app.press(2, 0);
		assertEquals(1, SpadesLackey.bids[2]);
		app.press(2, 1);
		assertEquals(3, SpadesLackey.currentBidder);
		// Button 2 answers no to the blind question, so each remaining bidder in the loop below is
		// raised once and then accepts.
		app.press(3, 2); // not blind
		assertFalse(SpadesLackey.blindBids[3]);
		for (int player : new int[] { 3, 0, 1 }) {
			app.press(player, 2);
			app.press(player, 1);
		}
		// After the fourth bid the board moves to trick play, and the first lead goes to the
		// player after dealer 1.
		assertEquals(8, SpadesLackey.gameMode);
		assertEquals("the player after the dealer leads", 2, SpadesLackey.trickWinner);
		assertEquals("2", app.board.bidsText.getText().toString());
		draw(app);

		// Seat 3 holds player 3 here, so this tap credits that player with the first trick and
		// advances trickNumber; twelve more taps make 13 tricks, which ends the hand in mode 15
		// and starts the team score screen.
		app.tapSeat(3);
		assertEquals(1, SpadesLackey.tricks[3]);
		assertEquals(2, app.board.trickNumber);
		for (int t = 0; t < 12; t++)
			app.tapSeat(t % 4);
		assertEquals(15, SpadesLackey.gameMode);
		Lackey.next(app.board, HandScoreTeam.class);
	}

	@Test
	public void blindNilNeedsTheTeamTwoHundredDown() {
		Lackey app = Lackey.launch();
		app.menu(R.id.btnOptions);
		// Turns on the blind-nil-200-down preference on the Options screen, so the game started
		// next is played under it.
		Lackey.next(app.board, Options.class).click(R.id.pref_blind_nil_200_down).click(R.id.pref_done).returnResult();
		app.newGame(R.id.rbVariation0, "500");
		app.tapSeat(1);
		// Dealer 1 deals, and player 2 answers yes to the blind question.
		app.press(2, 0);
		assertEquals("a blind bid starts at 1 when not 200 down", 1, SpadesLackey.bids[2]);
		// With both teams at 0, lowering to 0 is refused with an alert and the bid stays at 1.
		app.press(2, 0);
		assertEquals("Cannot bid Blind NIL", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, SpadesLackey.bids[2]);

		// Puts players 0 and 2 at 50 against 300 for players 1 and 3, so the bidder's team is 250
		// down; the dialog count taken before the press proves that lowering to 0 now opens no new
		// alert.
		SpadesLackey.runningScores[0] = SpadesLackey.runningScores[2] = 50;
		SpadesLackey.runningScores[1] = SpadesLackey.runningScores[3] = 300;
		SpadesLackey.runningBags[1] = 3;
		int alerts = ShadowDialog.getShownDialogs().size();
		app.press(2, 0);
		assertEquals("250 down may bid blind NIL", 0, SpadesLackey.bids[2]);
		assertEquals(alerts, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void handsAreScoredStoredAndTheGameEndsAtTheGoal() {
		Lackey app = Lackey.launch();
		// Under a 200 goal the third hand of the same BIDS and TRICKS is expected to end the game.
		app.newGame(R.id.rbVariation0, "200");
		int gameId = app.board.gameId;
		app.playHand(BIDS, TRICKS);
		Lackey.Screen<HandScoreTeam> score = Lackey.next(app.board, HandScoreTeam.class);
		assertEquals("Hand #1 Score", text(score.activity, R.id.handscore_header));
		// Team one's 72 is 70 for making a bid of 7 with 9 tricks plus 2 bags; scorenote3 is the
		// second team's line, whose contract of 5 is missed with 4 tricks.
		assertEquals("Hand Score = 72 pts + 2 bags", text(score.activity, R.id.handscore0));
		assertEquals("Contract 5 NOT met (-50)", text(score.activity, R.id.scorenote3));
		assertEquals("0", text(score.activity, R.id.override0));
		((EditText) score.activity.findViewById(R.id.override1)).setText("");
		// An empty override is refused with a toast, and the screen stays open instead of
		// returning its result.
		score.click(R.id.OK);
		assertFalse("an empty override keeps the screen open", score.activity.isFinishing());
		assertEquals("Override must be a whole number", ShadowToast.getTextOfLatestToast());
		((EditText) score.activity.findViewById(R.id.override1)).setText("10");
		// The override typed into the second team's field override1 is stored in the 1-based
		// column override2, and it moves that team's -50 to -40 for both the hand and the game.
		score.click(R.id.OK).returnResult();

		// Hand rows use 1-based player columns: tricks1 is player 0's 5 tricks, while underover1
		// holds the team's 2 over its bid of 7.
		String hand = "SELECT * FROM game WHERE game_id=" + gameId + " AND hand=1";
		assertEquals("5", Lackey.value(hand, "tricks1"));
		assertEquals("+2", Lackey.value(hand, "underover1"));
		assertEquals("-40", Lackey.value(hand, "roundscore2"));
		assertEquals("10", Lackey.value(hand, "override2"));
		String game = "SELECT * FROM games WHERE game_id=" + gameId;
		assertEquals("72", Lackey.value(game, "score1"));
		assertEquals("-40", Lackey.value(game, "score2"));
		assertEquals("2", Lackey.value(game, "bags1"));
		// Once the score screen returns, the board goes back to mode 6 and the deal passes to
		// player 2.
		assertEquals(6, SpadesLackey.gameMode);
		assertEquals("the next player deals", 2, SpadesLackey.dealerIndex);

		// After a second hand the board must not start another screen once the score screen has
		// returned, and the deal moves on to player 3.
		app.scoreHand(BIDS, TRICKS);
		assertNull("the ad stand-in shows nothing", shadowOf(app.board).peekNextStartedActivityForResult());
		assertEquals(3, SpadesLackey.dealerIndex);
		// The third hand ends the game: mode 9, and team one (players 0 and 2, shown by hint
		// names) wins; the games row records status 2, winner 1 and three completed hands.
		app.scoreHand(BIDS, TRICKS);
		assertEquals(9, SpadesLackey.gameMode);
		assertEquals(1, SpadesLackey.winner);
		assertEquals("Winner: (South) & (North)", app.board.msgLine2.getText().toString());
		assertEquals("2", Lackey.value(game, "gamestatus"));
		assertEquals("1", Lackey.value(game, "winner"));
		assertEquals("3", Lackey.value(game, "handcompleted"));
		draw(app);
	}

	@Test
	public void aSoloHandOfThreePlayersTakesItsOverride() {
		Lackey app = Lackey.launch();
		// Variation 2 seats three solo players; their tricks 4+6+7 make the 17 of a hand.
		app.newGame(R.id.rbVariation2, "500");
		app.playHand(new int[] { 4, 5, 6 }, new int[] { 4, 6, 7 });
		Lackey.Screen<HandScoreSolo> score = Lackey.next(app.board, HandScoreSolo.class);
		assertEquals("(East)", text(score.activity, R.id.player2));
		// Player 2 bid 6 and took 7, which gives 60 for the contract and one bag.
		assertEquals("Contract 6 met (+60) + 1 bag", text(score.activity, R.id.scorenote2));
		// With only three players, the fourth override field is hidden.
		assertEquals(android.view.View.INVISIBLE, score.activity.findViewById(R.id.override3).getVisibility());
		((EditText) score.activity.findViewById(R.id.override2)).setText("-");
		// A sign on its own is not a whole number, so OK must leave the screen open.
		score.click(R.id.OK);
		assertFalse("a sign alone keeps the screen open", score.activity.isFinishing());
		((EditText) score.activity.findViewById(R.id.override2)).setText("5");
		// Player 2's total is 60 + 1 bag + the override of 5 = 66; the override typed in screen
		// field override2 is stored in column override3, while underover2 is player 1's 6 tricks
		// against a bid of 5.
		score.click(R.id.OK).returnResult();
		assertEquals(66, SpadesLackey.runningScores[2]);
		String hand = "SELECT * FROM game WHERE game_id=" + app.board.gameId + " AND hand=1";
		assertEquals("5", Lackey.value(hand, "override3"));
		assertEquals("66", Lackey.value(hand, "teamscore3"));
		assertEquals("+1", Lackey.value(hand, "underover2"));
		assertEquals(2, SpadesLackey.dealerIndex);

		// Undo after the score reopens trick play for that hand and takes every player's score and
		// bags back to 0.
		app.menu(R.id.btnUndoBid);
		assertEquals(8, SpadesLackey.gameMode);
		assertArrayEquals("each player's own bags are taken back", new int[4], Arrays.copyOf(SpadesLackey.runningBags, 4));
		assertArrayEquals(new int[4], Arrays.copyOf(SpadesLackey.runningScores, 4));
	}

	@Test
	public void undoStepsBackThroughTheGame() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		// Dealer 1 deals; player 2 declines the blind bid and accepts 0, then player 3 declines
		// the blind bid and raises.
		app.tapSeat(1);
		app.press(2, 2);
		app.press(2, 1);
		app.press(3, 2);
		app.press(3, 2);
		// Undo during bidding returns to the previous bidder, resets player 3's bid to the unset
		// 999 and keeps player 2's 0.
		app.menu(R.id.btnUndoBid);
		assertEquals(2, SpadesLackey.currentBidder);
		assertEquals(999, SpadesLackey.bids[3]);
		assertEquals(0, SpadesLackey.bids[2]);
		app.press(2, 2);
		app.press(2, 1);
		for (int player : new int[] { 3, 0, 1 }) {
			app.press(player, 2);
			app.press(player, 1);
		}
		// Player 0 and then player 3 take the first two tricks; undo removes only the last one, so
		// trickNumber is back to 2.
		app.tapSeat(0);
		app.tapSeat(3);
		app.menu(R.id.btnUndoBid);
		assertEquals(0, SpadesLackey.tricks[3]);
		assertEquals(1, SpadesLackey.tricks[0]);
		assertEquals(2, app.board.trickNumber);
		// Two more undos take back player 0's trick and then the dealer's accepted bid, which
		// reopens bidding for player 1.
		app.menu(R.id.btnUndoBid);
		app.menu(R.id.btnUndoBid);
		assertEquals("undo before the first trick reopens the dealer's bid", 7, SpadesLackey.gameMode);
		assertEquals(1, SpadesLackey.currentBidder);

		// A confirmed misdeal deals again; the hand then played and scored writes exactly one game
		// row.
		app.menu(R.id.btnMisdeal);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		app.scoreHand(BIDS, TRICKS);
		String rows = "SELECT * FROM game WHERE game_id=" + app.board.gameId;
		assertEquals(1, Lackey.database().rawQuery(rows, null).getCount());
		// Undo after scoring deletes that row, restores scores, bags and dealer, and returns to
		// trick 13 with only 12 tricks counted, so one tap finishes the hand and opens the score
		// screen again.
		app.menu(R.id.btnUndoBid);
		assertEquals(8, SpadesLackey.gameMode);
		assertEquals(13, app.board.trickNumber);
		assertEquals(1, SpadesLackey.dealerIndex);
		assertEquals(0, SpadesLackey.runningScores[0]);
		assertEquals(0, SpadesLackey.runningScores[1]);
		assertEquals(0, SpadesLackey.runningBags[0]);
		assertEquals(0, Lackey.database().rawQuery(rows, null).getCount());
		assertEquals("the last trick is to be taken again", 12,
				SpadesLackey.tricks[0] + SpadesLackey.tricks[1] + SpadesLackey.tricks[2] + SpadesLackey.tricks[3]);
		app.tapSeat(0);
		Lackey.next(app.board, HandScoreTeam.class);
	}

	@Test
	public void undoBeforeTheFirstHandDiscardsTheGame() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		// Undo before any hand is scored deletes the new game's games row, takes the board out of
		// a game and opens GameVariation.
		app.menu(R.id.btnUndoBid);
		assertEquals(0, Lackey.database().rawQuery("SELECT * FROM games", null).getCount());
		assertFalse(SpadesLackey.inGame);
		Lackey.next(app.board, GameVariation.class);
	}

	@Test
	public void misdealDealsAgainAndKeepsTheScores() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		// After one scored hand the scores stand at 72 and -50, and the deal has passed to player
		// 2.
		app.scoreHand(BIDS, TRICKS);
		// Player 2 deals; player 3 declines the blind bid and raises to 1.
		app.tapSeat(2);
		app.press(3, 2);
		app.press(3, 2);
		app.menu(R.id.btnMisdeal);
		// Answering no to the misdeal prompt leaves bidding exactly as it was.
		Lackey.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(7, SpadesLackey.gameMode);
		assertEquals(1, SpadesLackey.bids[3]);
		app.menu(R.id.btnMisdeal);
		assertEquals("Declare Misdeal?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Yes resets all six bid slots to 999 and goes back to the deal in mode 6; the running
		// scores are kept and the dealer stays the same.
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(6, SpadesLackey.gameMode);
		assertArrayEquals(new int[] { 999, 999, 999, 999, 999, 999 }, SpadesLackey.bids);
		assertEquals(72, SpadesLackey.runningScores[0]);
		assertEquals(-50, SpadesLackey.runningScores[1]);
		assertEquals(2, SpadesLackey.dealerIndex);
	}

	@Test
	public void renegeMarksReachTheNextScoring() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		app.bidHand(BIDS);
		app.menu(R.id.btnRenege);
		Lackey.Screen<Renege> renege = Lackey.next(app.board, Renege.class);
		// The back key leaves the renege screen with no player marked.
		renege.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		renege.returnResult();
		assertFalse(SpadesLackey.reneged[0]);

		app.menu(R.id.btnRenege);
		renege = Lackey.next(app.board, Renege.class);
		// The checkboxes are numbered from 1, so renege_player1 carries player 0's hint name.
		assertEquals("(South)", ((CheckBox) renege.activity.findViewById(R.id.renege_player1)).getText().toString());
		// Marks player 1 (checkbox 2) with the first penalty; the mark is held until the tricks
		// are taken and the hand is scored.
		renege.click(R.id.renege_player2).click(R.id.renege_penalty1).click(R.id.Accept).returnResult();
		assertTrue(SpadesLackey.reneged[1]);
		app.takeTricks(TRICKS);
		Lackey.Screen<HandScoreTeam> score = Lackey.next(app.board, HandScoreTeam.class);
		// The second team's note reports the renege with the -50 of its contract of 5, and that
		// -50 is what reaches runningScores[1].
		assertEquals("Renege: Contract 5 (-50)", text(score.activity, R.id.scorenote3));
		assertEquals(-50, SpadesLackey.runningScores[1]);
	}

	@Test
	public void endGameDeclaresAbandonsOrSaves() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		app.scoreHand(BIDS, TRICKS);
		String game = "SELECT * FROM games WHERE game_id=" + app.board.gameId;

		app.menu(R.id.btnEndSaveGame);
		// Cancel on GameOver leaves the game running in mode 6.
		Lackey.next(app.board, GameOver.class).click(R.id.btnCancel).returnResult();
		assertEquals(6, SpadesLackey.gameMode);

		app.menu(R.id.btnEndSaveGame);
		// A confirmed declaration ends the game in mode 9 and stores status 3, winner 1 (the team
		// ahead 72 to -50) and one completed hand.
		Lackey.Screen<GameOver> over = Lackey.next(app.board, GameOver.class).click(R.id.btnDeclareGameOver);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		over.returnResult();
		assertEquals(9, SpadesLackey.gameMode);
		assertEquals("3", Lackey.value(game, "gamestatus"));
		assertEquals("1", Lackey.value(game, "winner"));
		assertEquals("1", Lackey.value(game, "handcompleted"));

		app.newGame(R.id.rbVariation0, "500");
		app.scoreHand(BIDS, TRICKS);
		game = "SELECT * FROM games WHERE game_id=" + app.board.gameId;
		app.menu(R.id.btnEndSaveGame);
		// Saving with the new-game box checked keeps the game in progress (status 1, winner -1),
		// takes the board out of a game and opens setup, where the defaults start another game.
		over = Lackey.next(app.board, GameOver.class).click(R.id.cbStartNewGame).click(R.id.btnSaveGame);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		over.returnResult();
		assertEquals("1", Lackey.value(game, "gamestatus"));
		assertEquals("-1", Lackey.value(game, "winner"));
		assertFalse(SpadesLackey.inGame);
		Lackey.Screen<GameVariation> setup = Lackey.next(app.board, GameVariation.class);
		setup.click(R.id.StartGame).returnResult();
		Lackey.next(app.board, GamePlayers.class).click(R.id.StartGame).returnResult();

		// Abandoning with the box unchecked returns the board to mode 3 and deletes that game; the
		// declared and saved games remain, with one hand row each.
		int abandoned = app.board.gameId;
		app.menu(R.id.btnEndSaveGame);
		over = Lackey.next(app.board, GameOver.class).click(R.id.btnAbandonGame);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		over.returnResult();
		assertEquals(3, SpadesLackey.gameMode);
		assertEquals(0, Lackey.database().rawQuery("SELECT * FROM games WHERE game_id=" + abandoned, null).getCount());
		assertEquals(2, Lackey.database().rawQuery("SELECT * FROM games", null).getCount());
		assertEquals(2, Lackey.database().rawQuery("SELECT * FROM game", null).getCount());

		// Variation 1 is a solo game of two players; declared over before any hand, both stand at
		// 0, which gives a tie with winner 0.
		app.newGame(R.id.rbVariation1, "300");
		app.menu(R.id.btnEndSaveGame);
		over = Lackey.next(app.board, GameOver.class).click(R.id.btnDeclareGameOver);
		Lackey.clickDialog(DialogInterface.BUTTON_POSITIVE);
		over.returnResult();
		assertEquals("a solo game ended at no points is a tie", 0, SpadesLackey.winner);
		assertEquals("Tie Game!", app.board.msgLine2.getText().toString());
	}
}
