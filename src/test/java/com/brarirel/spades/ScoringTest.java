/*
 * Checks the scoring and winner rules as tables, with one row per case and the row's text used as
 * the assertion message. score puts the static SpadesLackey state and two scoring options into the
 * moment before a hand's last trick, lets the board take that trick, and reads the texts the hand
 * score screen is started with. winnerRules calls the private computeWinner through reflection
 * after filling the running scores and bags. Because the scoring state is static and shared by
 * every row, each row rewrites all four seats before it runs.
 */
package com.brarirel.spades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarirel.spades.free.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind a hand's score and the game's winner, as tables. */
@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

	/**
	 * Sets the hand as it stands before its last trick and lets the board take that trick, which
	 * scores the hand. Returns the hand score screen's texts: hand scores, then notes.
	 */
	private static String[][] score(Lackey app, String options, int[] bids, int[] tricks, String blind,
			String reneged, int[] bags) {
		// The options string is matched with contains: "nil" stops tricks taken on a failed nil
		// from counting as bags, and "bags" makes bags add no points; loadPrefs makes the board
		// read both before scoring.
		RuntimeEnvironment.getApplication().getSharedPreferences("spades", 0).edit()
				.putBoolean("boolNILTricksAreNotBags", options.contains("nil"))
				.putBoolean("boolBagsNoPoints", options.contains("bags")).commit();
		app.board.loadPrefs();
		for (int p = 0; p < 4; p++) {
			SpadesLackey.bids[p] = bids[p];
			SpadesLackey.tricks[p] = tricks[p];
			SpadesLackey.blindBids[p] = blind.charAt(p) == 'b';
			SpadesLackey.reneged[p] = reneged.charAt(p) == 'r';
			// Running scores restart at zero each row, while bags are seeded from the row so a
			// bag-out case can begin at, for example, 8.
			SpadesLackey.runningScores[p] = 0;
			SpadesLackey.runningBags[p] = bags[p];
		}
		// The last trick goes to East (3) unless East took none, in which case it goes to North
		// (2); that seat's count is lowered by one so the tap gives it back. For tricks {5,3,4,1},
		// East drops to 0 and returns to 1.
		int last = tricks[3] > 0 ? 3 : 2;
		SpadesLackey.tricks[last]--;
		// Setting this mode and the trick number to tricksMax makes the next seat tap count as the
		// hand's final trick, which is what scores the hand.
		SpadesLackey.gameMode = 8;
		app.board.trickNumber = SpadesLackey.tricksMax;
		// Lackey.seatOf converts the player index into the seat to tap.
		app.tapSeat(Lackey.seatOf(last));
		// The hand score screen is the next activity started for a result; its extras hold one
		// hand score text per side and the notes.
		Intent shown = shadowOf(app.board).getNextStartedActivityForResult().intent;
		return new String[][] { shown.getStringArrayExtra("HandScoreText"), shown.getStringArrayExtra("ScoreNote") };
	}

	@Test
	public void teamHands() {
		Lackey app = Lackey.launch();
		app.newGame(R.id.rbVariation0, "500");
		int[] none = { 0, 0, 0, 0 };
		// Worked rows: the first gives 70 plus 2 bags, 72; with "bags" the same hand gives 70. A
		// failed nil is -100, plus 40 and 2 bags, -58, which becomes -60 with no bags under "nil".
		// Starting from 8 bags, 8+2 reaches 10 and costs 100, so 72-100 is -28 and bags go back to
		// 0.
		Object[][] rows = {
				// options, bids, tricks, blind, reneged, bags before; team scores, notes 0-3, bags after
				{ "", new int[] { 4, 3, 3, 2 }, new int[] { 5, 3, 4, 1 }, "....", "....", none,
						"72 pts + 2 bags", "-50 pts", "Contract 7 met (+70) + 2 bags |Contract 5 NOT met (-50)||", 2 },
				{ "bags", new int[] { 4, 3, 3, 2 }, new int[] { 5, 3, 4, 1 }, "....", "....", none,
						"70 pts + 2 bags", "-50 pts", "Contract 7 met (+70) + 2 bags |Contract 5 NOT met (-50)||", 2 },
				{ "", new int[] { 0, 4, 4, 4 }, new int[] { 0, 5, 4, 4 }, "....", "....", none,
						"140 pts", "81 pts + 1 bag", "Successful NIL bid (+100)|Contract 8 met (+80) + 1 bag|Contract 4 met (+40)|", 0 },
				{ "", new int[] { 0, 4, 4, 4 }, new int[] { 2, 4, 4, 3 }, "....", "....", none,
						"-58 pts + 2 bags", "-80 pts", "Failed NIL bid (-100)|Contract 8 NOT met (-80)|Contract 4 met (+40) + 2 bags |", 2 },
				{ "nil", new int[] { 0, 4, 4, 4 }, new int[] { 2, 4, 4, 3 }, "....", "....", none,
						"-60 pts", "-80 pts", "Failed NIL bid (-100)|Contract 8 NOT met (-80)|Contract 4 met (+40)|", 0 },
				{ "", new int[] { 0, 5, 4, 4 }, new int[] { 0, 5, 4, 4 }, "bb..", "....", none,
						"240 pts", "140 pts", "Successful Blind NIL (+200)|Successful Blind 5 Bid (+100)|Contract 4 met (+40)|Contract 4 met (+40)", 0 },
				{ "", new int[] { 0, 3, 4, 4 }, new int[] { 2, 3, 4, 4 }, "b...", "....", none,
						"-158 pts + 2 bags", "70 pts", "Failed Blind NIL Bid (-200) + 2 bags |Contract 7 met (+70)|Contract 4 met (+40)|", 2 },
				{ "", new int[] { 4, 3, 3, 2 }, new int[] { 5, 3, 4, 1 }, "....", "....", new int[] { 8, 0, 8, 0 },
						"-28 pts + 2 bags", "-50 pts", "Contract 7 met (+70) + 2 bags |Contract 5 NOT met (-50)|\nBagged out(-100)|", 0 },
				{ "", new int[] { 4, 3, 3, 2 }, new int[] { 5, 3, 4, 1 }, "....", "r...", none,
						"-70 pts + 2 bags", "-50 pts", "Renege: Contract 7 (-70) + 2 bags |Contract 5 NOT met (-50)||", 2 }, };
		for (Object[] row : rows) {
			String[][] shown = score(app, (String) row[0], (int[]) row[1], (int[]) row[2], (String) row[3],
					(String) row[4], (int[]) row[5]);
			String name = Arrays.deepToString(row);
			assertEquals(name, "Hand Score = " + row[6], shown[0][0]);
			assertEquals(name, "Hand Score = " + row[7], shown[0][1]);
			// Only the first four notes are joined, one per seat, with empty notes leaving
			// adjacent bars.
			assertEquals(name, row[8], String.join("|", Arrays.copyOf(shown[1], 4)));
			assertEquals(name, row[9], SpadesLackey.runningBags[0]);
			// In team play both partners hold the team's running total.
			assertEquals("partners share the team's total", SpadesLackey.runningScores[0], SpadesLackey.runningScores[2]);
		}
	}

	@Test
	public void soloHands() {
		Lackey app = Lackey.launch();
		// Variation 3 scores every seat alone, so each seat gets its own score, note and bag
		// count.
		app.newGame(R.id.rbVariation3, "500");
		int[] none = { 0, 0, 0, 0 };
		Object[][] rows = {
				{ "", new int[] { 4, 3, 0, 6 }, new int[] { 6, 1, 0, 6 }, "....", "....", none,
						"42 pts + 2 bags|-30 pts|100 pts|60 pts",
						"Contract 4 met (+40) + 2 bags|Contract NOT met (-30)|Successful NIL Bid (+100)|Contract 6 met (+60)",
						new int[] { 2, 0, 0, 0 } },
				{ "", new int[] { 3, 0, 0, 4 }, new int[] { 3, 1, 2, 7 }, "bb..", "...r", none,
						"100 pts|-200 pts|-100 pts + 2 bags|-40 pts",
						"Successful Blind 3 Bid (+100)|Failed Blind NIL Bid (-200)|Failed NIL Bid (-100)|Renege w/ 4 bid, (-40)",
						new int[] { 0, 0, 2, 0 } },
				{ "nil", new int[] { 2, 0, 4, 4 }, new int[] { 3, 2, 4, 4 }, "....", "....", new int[] { 9, 0, 0, 0 },
						"-79 pts + 1 bag|-100 pts|40 pts|40 pts",
						"Contract 2 met (+20) + 1 bag Bagged out (-100)|Failed NIL Bid (-100)|Contract 4 met (+40)|Contract 4 met (+40)",
						new int[] { 0, 0, 0, 0 } }, };
		for (Object[] row : rows) {
			String[][] shown = score(app, (String) row[0], (int[]) row[1], (int[]) row[2], (String) row[3],
					(String) row[4], (int[]) row[5]);
			String name = Arrays.deepToString(row);
			// Removing the "Hand Score = " prefix lets the four seat scores be compared as one
			// joined string.
			assertEquals(name, row[6], String.join("|", Arrays.copyOf(shown[0], 4)).replace("Hand Score = ", ""));
			assertEquals(name, row[7], String.join("|", Arrays.copyOf(shown[1], 4)));
			assertArrayEquals(name, (int[]) row[8], Arrays.copyOf(SpadesLackey.runningBags, 4));
		}
	}

	@Test
	public void winnerRules() throws Exception {
		Lackey app = Lackey.launch();
		// computeWinner is private, so it is invoked by reflection; its return value is compared
		// with the row's game-over flag.
		Method computeWinner = SpadesLackey.class.getDeclaredMethod("computeWinner");
		computeWinner.setAccessible(true);
		Field goal = SpadesLackey.class.getDeclaredField("winningScore");
		Field ceiling = SpadesLackey.class.getDeclaredField("losingHiScore");
		Field message = SpadesLackey.class.getDeclaredField("gameOverMsg");
		goal.setAccessible(true);
		ceiling.setAccessible(true);
		message.setAccessible(true);
		// Six name slots are copied; the winner message is built from these names.
		String[] names = { "Ann", "Bob", "Cy", "Dee", "", "" };
		System.arraycopy(names, 0, SpadesLackey.playerNames, 0, 6);
		// This is the same mode that SetupTest finds once a new game has started, and the goal is
		// 500 for every row.
		SpadesLackey.gameMode = 6;
		goal.setInt(app.board, 500);
		// Rows show the rules: winner 1 is the first team or player, 2 the second, 0 a tie and -1
		// no winner yet. Bags only break equal scores, where fewer bags win (5 against 3 goes to
		// team 2), and equal team bags leave the game open. With a losing maximum of 600, 620
		// against 510 goes to team 2, and 620 against 650 goes to team 1.
		Object[][] rows = {
				// teams, losing maximum, scores, bags; game over, winner, message
				{ true, 0, new int[] { 510, 480 }, new int[] { 0, 0 }, true, 1, "Winner: Ann & Cy" },
				{ true, 0, new int[] { 480, 520 }, new int[] { 0, 0 }, true, 2, "Winner: Bob & Dee" },
				{ true, 0, new int[] { 300, 200 }, new int[] { 0, 0 }, false, -1, null },
				{ true, 0, new int[] { 520, 510 }, new int[] { 9, 0 }, true, 1, "Winner: Ann & Cy" },
				{ true, 0, new int[] { 520, 520 }, new int[] { 5, 3 }, true, 2, "Winner: Bob & Dee" },
				{ true, 0, new int[] { 520, 520 }, new int[] { 3, 3 }, false, -1, null },
				{ true, 600, new int[] { 620, 510 }, new int[] { 0, 0 }, true, 2, "Winner: Bob & Dee" },
				{ true, 600, new int[] { 620, 650 }, new int[] { 0, 0 }, true, 1, "Winner: Ann & Cy" },
				{ false, 0, new int[] { 510, 520, 100 }, new int[] { 0, 0, 0 }, true, 2, "Winner: Bob" },
				{ false, 0, new int[] { 520, 520, 100 }, new int[] { 2, 1, 0 }, true, 2, "Winner: Bob" },
				{ false, 0, new int[] { 520, 520, 100 }, new int[] { 1, 1, 0 }, true, 0, "Tie Game!" },
				{ false, 0, new int[] { 520, 520, 520 }, new int[] { 1, 1, 1 }, true, 0, "Tie Game!" },
				{ false, 600, new int[] { 610, 520, 100 }, new int[] { 0, 0, 0 }, true, 2, "Winner: Bob" },
				{ false, 0, new int[] { 410, 420, 100 }, new int[] { 0, 0, 0 }, false, -1, null }, };
		for (Object[] row : rows) {
			SpadesLackey.teamPlay = (Boolean) row[0];
			ceiling.setInt(app.board, (Integer) row[1]);
			int[] scores = (int[]) row[2];
			int[] bags = (int[]) row[3];
			Arrays.fill(SpadesLackey.runningScores, 0);
			Arrays.fill(SpadesLackey.runningBags, 0);
			// Team rows list two totals and each is copied to the partner at p+2; solo rows fill
			// seats 0 to 2, leaving seat 3 at the zero set by the fill above.
			for (int p = 0; p < scores.length; p++) {
				SpadesLackey.runningScores[p] = scores[p];
				SpadesLackey.runningBags[p] = bags[p];
				if (SpadesLackey.teamPlay) {
					SpadesLackey.runningScores[p + 2] = scores[p];
					SpadesLackey.runningBags[p + 2] = bags[p];
				}
			}
			// gameMsg is cleared so that a row that ends no game must leave it null rather than
			// keep the previous row's message.
			message.set(app.board, null);
			String name = Arrays.deepToString(row);
			assertEquals(name, row[4], computeWinner.invoke(app.board));
			assertEquals(name, row[5], SpadesLackey.winner);
			assertEquals(name, row[6], message.get(app.board));
		}
	}
}
