/*
 * Keeps score for a game of Spades on a square board with one triangular seat per player: taps
 * move play through dealing, bidding, counting tricks and scoring each hand. Game state sits in
 * static fields shared with the nested LackeyView, which redraws the board from them, and gameMode
 * selects which step a tap or a draw handles. savePrefs writes the state to SharedPreferences and
 * loadPrefs reads it back in onResume, so the state survives other screens and restarts. Finished
 * hands and game totals go to the games and game tables through SpadesDatabase, which also backs
 * resume and undo. Setup, player names, hand scores and the menu run as separate screens started
 * for a result, and onActivityResult applies what they return.
 */
package com.brarirel.spades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AnalogClock;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.eq;
import com.google.android.gms.internal.ka;
import com.brarirel.spades.free.R;

import java.util.Date;

public class SpadesLackey extends Activity implements View.OnClickListener {
	/**
	 * Display width in pixels, set in onCreate. The board view is a square of this size, and the
	 * field is static so LackeyView can read it without an activity reference.
	 */
	static int screenWidth = 0;
	/**
	 * Pixels per board unit. onCreate sets it to screenWidth / 320, so every layout coordinate in
	 * this class is written for a 320-unit board and multiplied by it. A 480-pixel screen gives
	 * 1.5, which puts a board x of 100 at pixel 150.
	 */
	static float density = 0f;
	/**
	 * Scratch rectangle that onDraw reuses for text bounds, so measuring a bid or a score
	 * allocates nothing per frame; its contents hold only until the next getTextBounds call.
	 */
	static Rect tempRect = new Rect();
	/**
	 * When false, onDraw keeps the fixed alphas (128 dim, 255 opaque) instead of swapping them on
	 * odd frames; it is loaded from the boolAnimation preference.
	 */
	static boolean animationEnabled = true;
	/**
	 * True from the creation of a game's row until the game ends; the ending branch of
	 * handleBoardTap uses it to choose between updating or deleting the row, and the exit dialog
	 * uses it to pick its message.
	 */
	static boolean inGame = false;
	/**
	 * Set in onCreate when the installed version code differs from the stored one. While it is
	 * true, a tap shows the new-version text and onDraw draws nothing.
	 */
	static boolean showWhatsNew = false;
	/**
	 * State of the board, used by both taps and drawing. The code uses 0 before the welcome text,
	 * 3 for the title screen, 4 and 5 while the setup screens are open, 6 for dealing, 7 for
	 * bidding, 8 while tricks are played, 9 for game over, 10 to 14 to end, delete or resume a
	 * game, and 15 while the hand score screen is open.
	 */
	static int gameMode = 0;
	/**
	 * Player count of the current game. The per-player arrays hold six slots whatever the count.
	 */
	static int numberOfPlayers = 4;
	/**
	 * In team play, players 0 and 2 form team 1 and players 1 and 3 form team 2. Scoring keeps
	 * each team's totals in slot i and copies them into slot i + 2.
	 */
	static boolean teamPlay = true;
	/**
	 * Player index of the dealer. After each hand that doesn't end the game it advances by one and
	 * wraps at numberOfPlayers.
	 */
	static int dealerIndex = 0;
	/**
	 * Player whose bid is being set in mode 7. Once the dealer accepts a bid, it moves on to the
	 * player after the dealer.
	 */
	static int currentBidder = 0;
	/**
	 * Player who took the last trick and so leads. At the start of play it is set to the player
	 * after the dealer.
	 */
	static int trickWinner = 0;
	/**
	 * True while the current bidder is still offered a blind bid. Choosing blind or raising the
	 * bid clears it, and moving to a new bidder sets it back to bBlindEnabled.
	 */
	static boolean askBlind = false;
	/**
	 * Countdown for the flash shown when a trick is taken. Crediting a trick sets it to 4, and
	 * each highlighted seat drawn while it is positive takes one off, drawing the green mask on
	 * the trick winner's seat instead of the blinking highlight. With four occupied seats in mode
	 * 8 the count is used up within one draw.
	 */
	static int pendingEffect = 0;
	/**
	 * Tricks in a hand: 17 when three play, otherwise 13. A bid can't be raised above it, and the
	 * hand is scored once that many tricks have been credited.
	 */
	static int tricksMax = 13;
	/**
	 * Names indexed by player, saved under the keys sPlayerNames1 to sPlayerNames6.
	 */
	static String[] playerNames = { "", "", "", "", "", "" };
	/**
	 * Maps each screen seat to a player index, with -1 for an empty seat. Seat 0 is the bottom
	 * triangle and seats 1 to 3 follow in quarter turns. Seat 0 always holds player 0, and
	 * setSeatPositions fills in the rest for the player count.
	 */
	static int[] seatPositions = { 0, -1, -1, -1, -1, -1 };
	/**
	 * Bid for each player; 999 marks a player who hasn't bid yet, and 0 is a NIL bid. Sums and
	 * drawing skip the 999 marker, and resetHandState sets it again before each hand.
	 */
	static int[] bids = { 999, 999, 999, 999, 999, 999 };
	static int[] tricks = { 0, 0, 0, 0, 0, 0 };
	static boolean[] blindBids = { false, false, false, false, false, false };
	/**
	 * Renege flags per player, set from the renege screen. In team play a flag on either partner
	 * moves the whole team into the penalty branches of scoreHand.
	 */
	static boolean[] reneged = { false, false, false, false, false, false };
	/**
	 * Running game totals. In team play, slots i and i + 2 hold the same team total.
	 */
	static int[] runningScores = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Bags carried toward the next ten-bag penalty, laid out in the same slots as runningScores.
	 */
	static int[] runningBags = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Score change from the last hand: one entry per team in slots 0 and 1, or one per player in a
	 * solo game.
	 */
	private static int[] handScores = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Bags the last hand added, shown on the hand score screen.
	 */
	private static int[] lastHandBags = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Manual adjustments returned by the hand score screen. They are added to the running scores
	 * and stored with the hand's round score.
	 */
	private static int[] overrides = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Explanation text for the last hand, one entry per player slot; in team play a team's notes
	 * are split between the two partners' slots.
	 */
	private static String[] scoreNotes = { "", "", "", "", "", "" };
	/**
	 * Winner code: -1 for none yet and 0 for a tie. Otherwise it is player index + 1 in a solo
	 * game, or 1 (players 0 and 2) or 2 (players 1 and 3) in team play.
	 */
	static int winner = -1;
	/**
	 * Board background, scaled in onCreate to a square screenWidth pixels on each side.
	 */
	static Bitmap spadeBitmap = null;
	/**
	 * Bid control strips, each scaled to screenWidth wide and 120 board units high. Strips 0 and 1
	 * alternate during the blind prompt, and 2 to 7 show the controls chosen by the bid and the
	 * frame parity.
	 */
	static Bitmap[] bidBitmaps = { null, null, null, null, null, null, null, null };
	/**
	 * Cleared when the saved instance state carries main_already_ran, so the rate prompt and
	 * welcome dialog appear only on a fresh start.
	 */
	private boolean firstLaunch = true;
	TextView versionText, handText, bidsText, goalText, msgLine1, msgLine2,
			tricksText;
	LackeyView lackeyView;
	/**
	 * Repeating timer. restartCountdown replaces it, and onPause, onStop and onDestroy cancel it.
	 */
	RoundTimer countdown;
	SharedPreferences prefs;
	SpadesDatabase database = null;
	/**
	 * Rows of the game table for the current game, in hand order; undo reads the last hand from
	 * it.
	 */
	Cursor handCursor = null;
	/**
	 * Result of the most recent query on the games table; which rows it holds depends on the last
	 * method that opened it.
	 */
	Cursor gameCursor = null;
	/**
	 * ContentValues reused for each write; every write clears it first so that columns from an
	 * earlier write don't end up in the next one.
	 */
	ContentValues values = new ContentValues();
	int screenHeight = 0;
	/**
	 * Delay and interval of the countdown timer, in milliseconds.
	 */
	long timerPeriod = 1000L;
	LayoutInflater inflater = null;
	Animation fadeAnim = null;
	Animation gameModeAnim = null;
	InterstitialAdWrapper interstitial;
	TextView tapMenuText;
	ImageButton scorepadButton, menuButton;
	TextView bidsLabel, tricksLabel, handLabel, goalLabel;
	AnalogClock clock;
	ImageView batteryIcon;
	TextView batteryText;
	private ViewFlipper msgFlipper;
	/**
	 * While true, updateViews shows only the title background; dismissSplash clears it.
	 */
	boolean splashShowing = true;
	private boolean showDebugInfo = false;
	private boolean RestartPending = false;
	/**
	 * Version code recorded when the welcome or what's-new text was last shown; onCreate compares
	 * it with the installed version code.
	 */
	private int iVersionCode = 0;
	/**
	 * Options set on the Options screen and saved under bool* keys: blind bids allowed, blind NIL
	 * only when 200 behind, NIL tricks not counted as bags, bags worth no points, sound, keep
	 * awake and table mode.
	 */
	private boolean bBlindEnabled = true;
	private boolean bBlindNIL200Down = false;
	private boolean bNILTricksNotBags = false;
	private boolean bBagsNoPoints = false;
	private boolean bSoundEnabled = true;
	private boolean bKeepAwake = true;
	private boolean bTableMode = true;
	/**
	 * When set, the ending branch of handleBoardTap opens game setup once and clears the flag.
	 */
	private boolean bStartNewGame = false;
	private boolean bFullscreen = true;
	/**
	 * When true, the ending branch of handleBoardTap stores the game and then finishes the
	 * activity.
	 */
	boolean exitRequested = false;
	/**
	 * Row key shared by the games summary table and the game table of hands.
	 */
	int gameId = 0;
	/**
	 * Dealer of the current game's first hand; the next setup suggests the player after it as
	 * dealer.
	 */
	private int gameStartDealer = 0;
	/**
	 * The game is won on reaching winningScore. When losingHiScore is non-zero, reaching that
	 * score loses the game instead.
	 */
	private int winningScore = 500;
	private int losingHiScore = 0;
	private int losingLoScore = 0;
	/**
	 * 0 means no limit on hands; otherwise the game ends after this many hands.
	 */
	private int handsMax = 0;
	private int minutesMax = 0;
	/**
	 * Number of the hand in progress, starting at 1. While the game is over it holds the last
	 * completed hand.
	 */
	private int handNumber = 1;
	/**
	 * Number of the trick in progress, starting at 1, so trickNumber - 1 tricks have been credited
	 * this hand.
	 */
	int trickNumber = 1;
	/**
	 * One digit per credited trick, giving the index of the player who took it, so undo can remove
	 * the last character to take back the last trick.
	 */
	private String trickHistory = "";
	private int renegePenalty = 0;
	private String gameOverMsg = "";
	/**
	 * Registered for battery-change broadcasts in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	/**
	 * Static so updateViews can reach the layouts built in onCreate.
	 */
	private static RelativeLayout rootLayout, bidTricksLayout, handGoalLayout;
	static Typeface fontRegular, fontBold;

	/**
	 * Shaders that onDraw uses for seat highlights: 0 and 1 are blue, 2 and 3 gold, 4 and 5 green,
	 * and each pair offers two alpha strengths to alternate between.
	 */
	static Shader[] gradients = {
			new LinearGradient(0, 0, screenWidth, screenWidth, Color.argb(224,
					64, 64, 255), Color.argb(255, 64, 64, 255),
					Shader.TileMode.MIRROR),

			new LinearGradient(0, 0, screenWidth, screenWidth, Color.argb(128,
					64, 64, 255), Color.argb(192, 64, 64, 255),
					Shader.TileMode.MIRROR),

			new LinearGradient(0, 0, screenWidth, screenWidth, Color.argb(128,
					255, 215, 14), Color.argb(225, 185, 130, 4),
					Shader.TileMode.MIRROR),

			new LinearGradient(0, 0, screenWidth, screenWidth, Color.argb(96,
					255, 215, 14), Color.argb(192, 185, 130, 4),
					Shader.TileMode.MIRROR),

			new LinearGradient(0, 0, screenWidth / 2, screenWidth / 2, Color
					.argb(128, 32, 254, 32), Color.argb(192, 32, 254, 32),
					Shader.TileMode.MIRROR),

			new LinearGradient(0, 0, screenWidth / 2, screenWidth / 2, Color
					.argb(228, 32, 254, 32), Color.argb(255, 32, 254, 32),
					Shader.TileMode.MIRROR) };

	/**
	 * Cancels any running timer before creating a new one, so at most one timer ticks at a time.
	 * The first tick and the interval both use timerPeriod.
	 */
	final void restartCountdown() {
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
		countdown = new RoundTimer(this, timerPeriod, timerPeriod);
		countdown.start();
	}

	/**
	 * Only clears the flag; the views change on the next updateViews call, which every savePrefs
	 * makes.
	 */
	final void dismissSplash() {
		splashShowing = false;
	}

	/**
	 * Closes both cursors but keeps the references, so callers must reassign them before using
	 * them again.
	 */
	final void closeCursors() {
		if (handCursor != null)
			handCursor.close();
		if (gameCursor != null)
			gameCursor.close();
	}

	/**
	 * Decides whether the game is over, sets winner and gameOverMsg, and returns true when it is.
	 * In mode 10 the winning threshold drops to 0, so the scores are compared directly. Example
	 * for teams with winningScore 500 and no losing score: 520 against 510 gives team 1, and 510
	 * against 510 with 3 and 5 bags also gives team 1, on fewer bags.
	 */
	private boolean computeWinner() {
		boolean bGameOver = false;
		int scoreHi = winningScore;
		int scoreLo = losingHiScore;
		if (gameMode == 10)
			scoreHi = 0;

		winner = -1;

		// A team qualifies by reaching scoreHi while staying under a non-zero losing score;
		// reaching that losing score marks it as losing.
		if (teamPlay) { // TEAMS
			boolean bTeam1WinningAmount = (runningScores[0] >= scoreHi)
					&& ((losingHiScore == 0) || (runningScores[0] < scoreLo));
			boolean bTeam1LosingAmount = (losingHiScore != 0)
					&& (runningScores[0] >= scoreLo);
			boolean bTeam2WinningAmount = (runningScores[1] >= scoreHi)
					&& ((losingHiScore == 0) || (runningScores[1] < scoreLo));
			boolean bTeam2LosingAmount = (losingHiScore != 0)
					&& (runningScores[1] >= scoreLo);
			boolean bTeam1Won = false;
			boolean bTeam2Won = false;

			// Neither team losing: if both qualify the higher score wins, equal scores go to the
			// team with fewer bags, and equal bags leave both flags false.
			if ((bTeam1LosingAmount == false) && (bTeam2LosingAmount == false)) {
				if ((bTeam1WinningAmount == true) && (bTeam2WinningAmount == true)) {
					if (runningScores[0] == runningScores[1]) {
						bTeam1Won = runningBags[0] < runningBags[1];
						bTeam2Won = runningBags[1] < runningBags[0];
					} else if (runningScores[0] > runningScores[1]) {
						// Both flags can be true here; team 1 wins because it is checked first
						// below.
						bTeam1Won = bTeam1WinningAmount;
						bTeam2Won = bTeam2WinningAmount;
					} else {
						bTeam1Won = false;
						bTeam2Won = true;
					}
				} else {
					bTeam1Won = bTeam1WinningAmount;
					bTeam2Won = bTeam2WinningAmount;
				}
			} else if ((bTeam1LosingAmount == true) && (bTeam2LosingAmount == true)) {
				// Both teams over the losing score: the lower score wins, and bags break a tie.
				if (runningScores[0] == runningScores[1]) {
					bTeam1Won = runningBags[0] < runningBags[1];
					bTeam2Won = runningBags[1] < runningBags[0];
				} else if (runningScores[0] > runningScores[1]) {
					bTeam1Won = false;
					bTeam2Won = true;
				} else {
					bTeam1Won = true;
					bTeam2Won = false;
				}
			} else {
				// only one team reached the losing score: the other team wins
				bTeam1Won = bTeam2LosingAmount;
				bTeam2Won = bTeam1LosingAmount;
			}

			// Equal scores and equal bags leave both flags false. A tie (0) is declared only on an
			// early end in mode 10.
			if (bTeam1Won == true) {
				bGameOver = true;
				winner = 1;
			} else if (bTeam2Won == true) {
				bGameOver = true;
				winner = 2;
			} else if (gameMode == 10) {
				bGameOver = true;
				if (runningScores[0] == runningScores[1])
					winner = 0;
				else if (runningScores[0] > runningScores[1])
					winner = 1;
				else
					winner = 2;
			}

		} else {// SOLO
			// This local variable hides the field of the same name and holds the best qualifying
			// score seen so far.
			int winningScore = 0;
			// Scans the players in order. The first to qualify becomes the winner, a higher score
			// replaces it, and an equal score goes to the player with fewer bags or becomes a tie
			// (0). Example: scores 510, 530 and 530, with 4 and 2 bags for the last two, give
			// player 3.
			for (int i = 0; i < numberOfPlayers; i++)
				if ((runningScores[i] >= scoreHi)
						&& ((losingHiScore <= 0) || (runningScores[i] < scoreLo))) {
					bGameOver = true;
					if (runningScores[i] > winningScore || winner < 0) {
						winningScore = runningScores[i];
						winner = i + 1;
					} else if (runningScores[i] == winningScore && winner > 0)
						if (runningBags[i] == runningBags[(winner - 1)])
							winner = 0;
						else if (runningBags[i] < runningBags[(winner - 1)])
							winner = i + 1;
				}

		}

		if (bGameOver == true) {
			if (teamPlay) {
				if (winner == 0)
					gameOverMsg = "Tie Game!";
				else {
					// A team's name joins its partners: slots 0 and 2, or slots 1 and 3.
					gameOverMsg = ("Winner: " + (winner == 1 ? playerNames[0] + " & "
							+ playerNames[2] : playerNames[1] + " & "
							+ playerNames[3]));
				}
			} else if (winner == 0) {
				gameOverMsg = "Tie Game!";
			} else {
				gameOverMsg = ("Winner: " + playerNames[(winner - 1)]);
			}
		}

		return bGameOver;
	}

	/**
	 * Scores the finished hand, adds the result to the running totals, and opens the hand score
	 * screen with request 15; onActivityResult handles what comes back. In team play each team is
	 * scored in slot 0 or 1, with the partner in slot i + 2; in a solo game each player is scored
	 * alone. Each time the carried bags reach ten they cost 100.
	 */
	private void scoreHand() {
		String[] sBids = { "", "", "", "", "", "" };
		String[] sGameScores = { "", "", "", "", "", "" };
		String[] sHandScores = { "", "", "", "", "", "" };

		if (teamPlay)
		// TEAMS
		{
			// For team i, handTricksOut collects bags from player i's special bid and handBag2
			// collects the partner's. The value -1 means no special bid set a bag count, and the
			// contract step below relies on this to decide where overtricks come from.
			for (int i = 0; i <= 1; i++) {
				int handTricksOut = -1;
				int handBag2 = -1;
				handScores[i] = 0;
				scoreNotes[i] = "";
				scoreNotes[(i + 2)] = "";
				// Blind bids are scored apart from the team contract. An exact take earns +200 for
				// NIL or +100 otherwise; overtricks earn 0 but become bags, and a miss costs the
				// same amount.
				if (blindBids[i] == true) // BLIND BID
				{
					if ((reneged[i] == false) && (reneged[(i + 2)] == false)) {
						// runningScores[i + 1] is the other team's total for either value of i,
						// because slot 2 copies slot 0. A blind seven made by a team at least 100
						// behind pays 140 instead of 100, and missing it costs 70.
						if (tricks[i] == bids[i]) {
							if (bids[i] == 0) // WON BLIND NIL
							{
								handScores[i] += 200;
								scoreNotes[i] = "Successful Blind NIL (+200)";
							} else if ((bids[i] == 7)
									&& (runningScores[i] + 100 <= runningScores[(i + 1)])) {
								handTricksOut = -1;
								scoreNotes[i] = "Successful Blind SEVEN Bid (+140)";
								handScores[i] += 140;
							} else {
								handTricksOut = -1;
								scoreNotes[i] = ("Successful Blind " + bids[i] + " Bid (+100)");
								handScores[i] += 100;
							}
						} else if ((bids[i] > 0) && (tricks[i] > bids[i])) {
							handTricksOut = tricks[i] - bids[i];
							if (handTricksOut < 0)
								handTricksOut = 0;
							scoreNotes[i] = ("Overshot Blind " + bids[i] + " Bid (+0)");
						} else if (bids[i] + bids[(i + 2)] > 0) // LOST BLIND NIL
						{
							// A failed blind is charged only when the team's two bids add up to
							// more than zero.
							if (bids[i] == 0) {
								handScores[i] -= 200;
								scoreNotes[i] = "Failed Blind NIL Bid (-200)";

								// With the option off, the tricks taken by a failed blind NIL
								// become bags.
								if (bNILTricksNotBags == false)
									handTricksOut = tricks[i];

							} else // FAILED BLIND BID
							{
								if ((bids[i] == 7)
										&& (runningScores[i] + 100 <= runningScores[(i + 1)])) {
									scoreNotes[i] = "Failed Blind SEVEN Bid (-70)";
									handScores[i] -= 70;
								} else {
									scoreNotes[i] = ("Failed Blind " + bids[i] + " Bid (-100)");
									handScores[i] -= 100;
								}
								// A missed blind number bid took fewer tricks than bid, so the bag
								// count is clamped to 0.
								handTricksOut = tricks[i] - bids[i];
								if (handTricksOut < 0)
									handTricksOut = 0;
							}
						}
					} else { // RENEGED ON BLIND BID
						// A renege on a blind bid costs the full penalty whatever tricks were
						// taken.
						handScores[i] -= bids[i] == 0 ? 200 : 100;
						if (bids[i] == 0) {
							scoreNotes[i] = "Renege: Blind NIL (-200)";
							if (bNILTricksNotBags == false)
								handTricksOut = tricks[i];
						} else {
							scoreNotes[i] = ("Renege: Blind " + bids[i] + " Bid (-100)");
							handTricksOut = tricks[i] - bids[i];
							if (handTricksOut <= 0)
								handTricksOut = 0;
						}
					}
				}// END BLIND BID
				else if (bids[i] == 0) // REGULAR NIL BID
				{
					// A NIL earns +100 when its player took no tricks. A failed NIL costs nothing
					// if the partner also bid NIL. A plain failure costs 100 and leaves
					// handTricksOut at -1, so its tricks count toward the team contract below
					// unless NIL tricks are excluded.
					if ((reneged[i] == false) && (reneged[(i + 2)] == false)) {
						if (tricks[i] == 0) {
							scoreNotes[i] = "Successful NIL bid (+100)";
							handScores[i] += 100;
							handTricksOut = -1;
						} else if (bids[(i + 2)] == 0) {
							scoreNotes[i] = "Failed NIL, but partner bid NIL also (-0)";
							handTricksOut = -1;
						} else {
							scoreNotes[i] = (scoreNotes[i] + "Failed NIL bid (-100)");
							handScores[i] -= 100;
						}
					} else {
						handScores[i] -= 100;
						if (bNILTricksNotBags == false)
							handTricksOut = tricks[i];
						else
							handTricksOut = -1;
						scoreNotes[i] = "Renege: NIL (-100)";
					}
				}
				// Bags from player i's special bid are added to that player's note.
				if (handTricksOut > 0) {
					scoreNotes[i] = (scoreNotes[i] + " + " + handTricksOut + " bag"
							+ (handTricksOut != 1 ? "s " : ""));
				}

				// The same blind and NIL rules apply to the partner in slot i + 2, with the points
				// still going to the team's handScores[i].
				if (blindBids[(i + 2)] == true) // BLIND BID
				{
					if ((reneged[i] == false) && (reneged[(i + 2)] == false)) {
						if (tricks[(i + 2)] == bids[(i + 2)]) {
							if (bids[(i + 2)] == 0) {
								handBag2 = -1;
								scoreNotes[(i + 2)] = "Successful Blind NIL (+200)";
								handScores[i] += 200; // NIL BID MADE
							} else if ((bids[(i + 2)] == 7)
									&& (runningScores[i] + 100 <= runningScores[(i + 1)])) {
								handBag2 = -1;
								scoreNotes[(i + 2)] = "Successful Blind SEVEN Bid (+140)";
								handScores[i] += 140;
							} else {
								handBag2 = -1;
								scoreNotes[(i + 2)] = ("Successful Blind " + bids[(i + 2)] + " Bid (+100)");
								handScores[i] += 100;
							}
						} else if ((bids[(i + 2)] > 0) && (tricks[(i + 2)] > bids[(i + 2)])) {
							handBag2 = tricks[(i + 2)] - bids[(i + 2)];
							if (handBag2 < 0)
								handBag2 = 0;
							scoreNotes[(i + 2)] = ("Overshot Blind " + bids[(i + 2)] + " Bid (+0)");
						} else // LOST BLIND BID
						{
							if ((bids[(i + 2)] + bids[i]) > 0) {
								if (bids[(i + 2)] == 0) {
									handScores[i] -= 200;
									scoreNotes[(i + 2)] = "Failed Blind NIL Bid (-200)";
									if (bNILTricksNotBags == false)
										handBag2 = tricks[(i + 2)];
								} else {
									if ((bids[(i + 2)] == 7)
											&& (runningScores[i] + 100 <= runningScores[(i + 1)])) {
										scoreNotes[(i + 2)] = "Failed Blind SEVEN Bid (-70)";
										handScores[i] -= 70;
									} else {
										scoreNotes[(i + 2)] = ("Failed Blind " + bids[(i + 2)] + " Bid (-100)");
										handScores[i] -= 100;
									}
									handBag2 = tricks[(i + 2)] - bids[(i + 2)];
									if (handBag2 < 0)
										handBag2 = 0;
								}
							}
						}
					} else {
						handScores[i] -= bids[(i + 2)] == 0 ? 200 : 100;
						if (bids[(i + 2)] == 0) {
							scoreNotes[(i + 2)] = "Renege: Blind NIL (-200)";
							if (bNILTricksNotBags == false)
								handBag2 = tricks[(i + 2)];
						} else {
							scoreNotes[(i + 2)] = ("Renege: Blind " + bids[(i + 2)] + " Bid (-100)");
							handBag2 = tricks[(i + 2)] - bids[(i + 2)];
							if (handBag2 <= 0)
								handBag2 = 0;
						}
					}
				}// END BLIND BID
				else if (bids[(i + 2)] == 0) {
					if ((reneged[i] == false) && (reneged[(i + 2)] == false)) {
						if (tricks[(i + 2)] == 0) {
							scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + "Successful NIL bid (+100)");
							handScores[i] += 100; // NIL BID MADE
							handBag2 = -1;
						} else if (bids[i] == 0) {
							scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + "Failed NIL, but partner bid NIL also (-0)");
							handBag2 = -1;
						} else {
							scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + "Failed NIL bid (-100)");
							handScores[i] -= 100;
						}
					} else {
						handScores[i] -= 100;
						if (bNILTricksNotBags == false)
							handBag2 = tricks[(i + 2)];
						else
							handBag2 = -1;
						scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + "Renege: NIL (-100)");
					}
				}
				if (handBag2 > 0) {
					scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + " + " + handBag2 + " bag"
							+ (handBag2 != 1 ? "s " : ""));
				}

				// The team contract counts only non-blind bids and the tricks of the players who
				// made them; a NIL's tricks drop out as well when bNILTricksNotBags is set.
				// Example: bids of 4 and 3 with 5 and 3 tricks taken give 7 bid against 8
				// countable tricks.
				int bidScorable1;
				int bidScorable2;
				int tricksScorable1;
				int tricksScorable2;

				if (blindBids[i] == true)
					bidScorable1 = 0;
				else
					bidScorable1 = bids[i];
				if (blindBids[(i + 2)] == true)
					bidScorable2 = 0;
				else
					bidScorable2 = bids[(i + 2)];
				if ((blindBids[i] == true) || ((bids[i] == 0) && (bNILTricksNotBags == true)))
					tricksScorable1 = 0;
				else
					tricksScorable1 = tricks[i];
				if ((blindBids[(i + 2)] == true)
						|| ((bids[(i + 2)] == 0) && (bNILTricksNotBags == true)))
					tricksScorable2 = 0;
				else
					tricksScorable2 = tricks[(i + 2)];
				int bidsScorable = bidScorable1 + bidScorable2;
				int tricksScorable = tricksScorable1 + tricksScorable2;
				// The contract result is applied only when neither partner reneged.
				if ((reneged[i] == false) && (reneged[(i + 2)] == false)) {
					// Contract set: the team loses ten per trick bid, and bags come only from
					// special bids.
					if (bidsScorable > tricksScorable) // CONTRACT FAILED
					{
						handScores[i] -= (bidsScorable * 10);
						// The note goes on the first partner line still empty, so a special bid's
						// note is never overwritten.
						if (scoreNotes[i].equals(""))
							scoreNotes[i] = ("Contract " + bidsScorable + " NOT met (-" + bidsScorable * 10 + ")");
						else if (scoreNotes[(i + 2)].equals(""))
							scoreNotes[(i + 2)] = ("Contract " + bidsScorable + " NOT met (-" + bidsScorable * 10 + ")");
						if (handTricksOut <= 0)
							handTricksOut = 0;
						if (handBag2 > 0)
							handTricksOut += handBag2;

						runningBags[i] += handTricksOut;

					} else if (bidsScorable == tricksScorable) // CONTRACT MET!
					{
						// Exact contract: +10 per trick bid, plus bags from special bids, each
						// worth a point unless bBagsNoPoints is set.
						if (scoreNotes[i].equals(""))
							scoreNotes[i] = ("Contract " + bidsScorable + " met (+" + bidsScorable * 10 + ")");
						else if (scoreNotes[(i + 2)].equals(""))
							scoreNotes[(i + 2)] = ("Contract " + bidsScorable + " met (+" + bidsScorable * 10 + ")");
						if (handTricksOut <= 0)
							handTricksOut = 0;
						if (handBag2 <= 0)
							handBag2 = 0;
						handTricksOut += handBag2;

						runningBags[i] += handTricksOut;
						handScores[i] += 10 * bidsScorable
								+ (bBagsNoPoints ? 0 : handTricksOut);

					} else if (bidsScorable < tricksScorable) // CONTRACT MET!
					// ++++ BAGS
					{
						// Overtricks become bags. If neither partner set a bag count, every
						// overtrick counts: bids of 4 and 3 taking 8 give 1 bag and 70 + 1 = 71
						// points. If one partner's special bid already set its count, extra comes
						// only from the other partner's own bid and tricks, so no trick is counted
						// twice.
						int extra = 0;
						if ((handTricksOut == -1) && (handBag2 == -1))
							extra = tricksScorable - bidsScorable;
						else if (handTricksOut >= 0)
							extra = tricksScorable2 - bidScorable2 >= 0 ? tricksScorable2 - bidScorable2
									: 0;
						else if (handBag2 >= 0)
							extra = tricksScorable1 - bidScorable1 >= 0 ? tricksScorable1 - bidScorable1 : 0;

						if (scoreNotes[i].equals(""))
							scoreNotes[i] = ("Contract " + bidsScorable + " met (+"
									+ bidsScorable * 10 + ") + " + extra + " bag" + (extra != 1 ? "s " : ""));
						else if (scoreNotes[(i + 2)].equals(""))
							scoreNotes[(i + 2)] = ("Contract " + bidsScorable + " met (+"
									+ bidsScorable * 10 + ") + " + extra + " bag" + (extra != 1 ? "s " : ""));
						if (handTricksOut <= 0)
							handTricksOut = 0;
						if (handBag2 <= 0)
							handBag2 = 0;
						handTricksOut += handBag2;
						handTricksOut += extra;
						runningBags[i] += handTricksOut;
						handScores[i] += 10 * bidsScorable
								+ (bBagsNoPoints ? 0 : handTricksOut);
					}
				} else {
					// After a renege the team loses ten per trick bid. Overtricks still become
					// bags and are noted on the first partner line that is free.
					if (scoreNotes[i].equals("") && scoreNotes[(i + 2)].equals("")) {
						handTricksOut = tricksScorable - bidsScorable;
						scoreNotes[i] = ("Renege: Contract " + bidsScorable + " (-"
								+ bidsScorable * 10 + ")");
						if (handTricksOut > 0)
							scoreNotes[i] = (scoreNotes[i] + " + " + handTricksOut + " bag" + (handTricksOut != 1 ? "s "
									: ""));
						else
							handTricksOut = 0;
					} else if (scoreNotes[i].equals("")) {
						handTricksOut = tricksScorable1 - bidScorable1;
						scoreNotes[i] = ("Renege: Contract " + bidScorable1 + " (-" + bidScorable1
								* 10 + ")");
						if (handTricksOut > 0)
							scoreNotes[i] = (scoreNotes[i] + " + " + handTricksOut + " bag" + (handTricksOut != 1 ? "s "
									: ""));
						else
							handTricksOut = 0;
					} else if (scoreNotes[(i + 2)].equals("")) {
						handTricksOut = tricksScorable2 - bidScorable2;
						scoreNotes[(i + 2)] = ("Renege: Contract " + bidScorable2 + " (-" + bidScorable2
								* 10 + ")");
						if (handTricksOut > 0)
							scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + " + " + handTricksOut + " bag" + (handTricksOut != 1 ? "s "
									: ""));
						else
							handTricksOut = 0;
					} else {
						handTricksOut += handBag2;
					}

					runningBags[i] += handTricksOut;
					handScores[i] = handScores[i] - 10 * bidsScorable;
				}

				// Every full ten carried bags costs 100 and removes ten bags: 8 carried plus 3 new
				// makes 11, which costs 100 and leaves 1.
				int iBagOuts = 0;
				while (runningBags[i] >= 10) {
					iBagOuts++;
					handScores[i] -= 100;
					runningBags[i] -= 10;
				}
				// The bag-out note goes on the partner's line and is written for one or two
				// bag-outs.
				if (iBagOuts == 1)
					scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + "\nBagged out(-100)");
				if (iBagOuts == 2)
					scoreNotes[(i + 2)] = (scoreNotes[(i + 2)] + "\nBagged out twice(-200)");

				lastHandBags[i] = handTricksOut;

				// Copying into the partner's slot keeps the two slots equal, which the blind-seven
				// check and the display rely on.
				runningBags[(i + 2)] = runningBags[i];
				runningScores[i] += handScores[i];
				runningScores[(i + 2)] = runningScores[i];
			}
		}// end TEAMS
		else // BEGIN SOLO
		{
			// Solo scoring applies the same blind, NIL and contract rules to each player alone.
			// Penalties collect in bonusPenalty and are subtracted at the end.
			for (int i = 0; i < numberOfPlayers; i++) {
				int bonusPenalty = 0;
				int handTricksOut = 0;
				handScores[i] = 0;
				scoreNotes[i] = "";
				if (blindBids[i] == true) {
					if (reneged[i] == false) {
						if (tricks[i] == bids[i]) {
							if (bids[i] == 0) {
								scoreNotes[i] = "Successful Blind NIL (+200)";
								handScores[i] += 200;
							} else {
								scoreNotes[i] = ("Successful Blind " + bids[i] + " Bid (+100)");
								handScores[i] += 100;
							}
						} else if ((tricks[i] > bids[i]) && (bids[i] != 0)) {
							// Overshot blind: no points, and the overtricks become bags right
							// away.
							handTricksOut = tricks[i] - bids[i];
							runningBags[i] += handTricksOut;
							scoreNotes[i] = ("Overshot Blind " + bids[i] + " Bid (+0) + " + handTricksOut + " bag" + (handTricksOut != 1 ? "s "
									: ""));
						} else {
							bonusPenalty = bids[i] == 0 ? 200 : 100;
							if (bids[i] == 0)
								scoreNotes[i] = "Failed Blind NIL Bid (-200)";
							else
								scoreNotes[i] = ("Failed Blind " + bids[i] + " Bid (-100)");
						}
					} else {
						bonusPenalty = bids[i] == 0 ? 200 : 100;
						if (bids[i] == 0) {
							scoreNotes[i] = "Renege: Blind NIL (-200)";
							if (bNILTricksNotBags == false)
								handTricksOut = tricks[i];
							else
								handTricksOut = 0;
						} else {
							scoreNotes[i] = ("Renege: Blind " + bids[i] + " Bid (-100)");
							handTricksOut = tricks[i] - bids[i];
							if (handTricksOut <= 0)
								handTricksOut = 0;
						}
						if (tricks[i] > 0) {
							scoreNotes[i] = (scoreNotes[i] + " " + handTricksOut + " bag"
									+ (handTricksOut != 1 ? "s " : ""));
						}
						runningBags[i] += handTricksOut;
					}
				} else {
					if (bids[i] == 0) {
						if (reneged[i] == true) {
							scoreNotes[i] = "Renege w/ NIL bid (-100)";

							bonusPenalty = 100;
						} else if (tricks[i] == 0) {
							handScores[i] += 100;
							scoreNotes[i] = "Successful NIL Bid (+100)";
						} else {
							if (bNILTricksNotBags == false) {
								handTricksOut = tricks[i];
								runningBags[i] += handTricksOut;
							}
							handScores[i] -= 100;
							scoreNotes[i] = "Failed NIL Bid (-100)";
						}

					} else if ((reneged[i] == true) || (bids[i] > tricks[i])) {
						// A renege, or taking fewer tricks than bid, costs ten per trick bid.
						if (reneged[i] == true)
							scoreNotes[i] = ("Renege w/ " + bids[i] + " bid, (-" + bids[i]
									* 10 + ")");
						else
							scoreNotes[i] = ("Contract NOT met (-" + bids[i]
									* 10 + ")");

						handScores[i] -= bids[i] * 10;
					} else if (bids[i] == tricks[i]) {
						scoreNotes[i] = ("Contract " + bids[i] + " met (+" + bids[i]
								* 10 + ")");
						handScores[i] += bids[i] * 10;
					} else if (bids[i] < tricks[i])
					// CONTRACT MET - BAGS
					{
						// Over the bid: bidding 4 and taking 6 scores 40 + 2 = 42 (40 with
						// bBagsNoPoints) and adds 2 bags.
						handTricksOut = tricks[i] - bids[i];
						handScores[i] = handScores[i]
								+ (bBagsNoPoints ? 0 : handTricksOut) + 10 * bids[i];
						runningBags[i] += handTricksOut;
						scoreNotes[i] = ("Contract " + bids[i] + " met (+"
								+ bids[i] * 10 + ") + " + handTricksOut
								+ " bag" + (handTricksOut != 1 ? "s" : ""));
					}

				}
				// Bag-out penalties go into bonusPenalty, which is taken off handScores below.
				int iBagOuts = 0;
				while (runningBags[i] >= 10) {
					iBagOuts++;
					bonusPenalty += 100;
					runningBags[i] -= 10;
				}
				if (iBagOuts == 1)
					scoreNotes[i] = (scoreNotes[i] + " Bagged out (-100)");
				if (iBagOuts == 2)
					scoreNotes[i] = (scoreNotes[i] + " Bagged out (-200)");

				lastHandBags[i] = handTricksOut;
				handScores[i] -= bonusPenalty;
				runningScores[i] += handScores[i];
			}

		}

		// Summary strings are built for the first four slots. In team play they carry each
		// player's name, and the hand and game score lines show the team values held in that slot.
		for (int i = 0; i < 4; i++) {
			sBids[i] = ((teamPlay ? playerNames[i] : "") + " bid " + (blindBids[i] ? "blind " : "") + (bids[i] == 0 ? "NIL"
					: bids[i]) + (bids[i] == tricks[i] ? " and" : " but") + " took " + tricks[i]);
			sHandScores[i] = ("Hand Score = " + handScores[i] + " pts" + (lastHandBags[i] == 0 ? ""
					: " + "
							+ lastHandBags[i]
							+ " bag"
							+ (lastHandBags[i] == 1 ? "" : "s")));
			sGameScores[i] = ("Game Score:  " + runningScores[i] + " pts w/" + runningBags[i] + " bag" + (runningBags[i] == 1 ? ""
					: "s"));
		}
		// Saving here stores the new totals. The switch to mode 15 below is stored by the
		// savePrefs in onPause when the hand score screen opens.
		savePrefs();
		gameMode = 15;
		// Team and solo games use different hand score screens; request code 15 sends the result
		// back to onActivityResult.
		Intent showHandScore = teamPlay ? new Intent(this, HandScoreTeam.class)
				: new Intent(this, HandScoreSolo.class);
		showHandScore.putExtra("KeepAwake", bKeepAwake);
		showHandScore.putExtra("Hand", handNumber);
		showHandScore.putExtra("PlayerNames", playerNames);
		showHandScore.putExtra("Bid", sBids);
		showHandScore.putExtra("ScoreNote", scoreNotes);
		showHandScore.putExtra("HandScoreText", sHandScores);
		showHandScore.putExtra("GameScoreText", sGameScores);
		showHandScore.putExtra("Reneged", reneged);
		showHandScore.putExtra("NumberPlayers", numberOfPlayers);
		showHandScore.putExtra("TeamPlay", teamPlay);

		startActivityForResult(showHandScore, 15);
	}

	/**
	 * Adds the hand as one row of the game table, updates the game's row in games with the new
	 * totals and the number of hands completed, and then reopens the two cursors on this game.
	 * Bids are stored as text with a b prefix for a blind bid, and tricks with an r prefix for a
	 * renege; undo strips these prefixes when reading them back.
	 */
	private void saveHandToGameDb() {
		// closeCursors followed by openDb replaces both cursors before the writes.
		closeCursors();
		openDb();
		values.clear();
		values.put("game_id", gameId);
		values.put("hand", handNumber);

		for (int i = 0; i < 6; i++) {
			values.put("bid" + (i + 1), (blindBids[i] ? "b" : "") + bids[i]);

			values.put("tricks" + (i + 1), (reneged[i] ? "r" : "") + tricks[i]);
		}
		// underover is the team's tricks minus its bids. When one partner bid a non-zero blind,
		// only the other partner's own difference counts. Example: bids 4 and 3 taking 5 and 3
		// store +1, and an exact take stores an empty string.
		if (teamPlay) {
			values.put("teamtricks1", tricks[0] + tricks[2]);
			values.put("teamtricks2", tricks[1] + tricks[3]);
			int UnderOver1 = 0;
			int UnderOver2 = 0;
			if ((blindBids[0] == true) && (bids[0] > 0))
				UnderOver1 = tricks[2] - bids[2];
			else if ((blindBids[2] == true) && (bids[2] > 0))
				UnderOver1 = tricks[0] - bids[0];
			else
				UnderOver1 = tricks[0] + tricks[2] - (bids[0] + bids[2]);

			if ((blindBids[1] == true) && (bids[1] > 0))
				UnderOver2 = tricks[3] - bids[3];
			else if ((blindBids[3] == true) && (bids[3] > 0))
				UnderOver2 = tricks[1] - bids[1];
			else {
				UnderOver2 = tricks[1] + tricks[3] - (bids[1] + bids[3]);
			}
			values.put("underover1", UnderOver1 == 0 ? "" : UnderOver1 > 0 ? "+" + UnderOver1
					: String.valueOf(UnderOver1));

			values.put("underover2", UnderOver2 == 0 ? "" : UnderOver2 > 0 ? "+" + UnderOver2
					: String.valueOf(UnderOver2));
		} else {
			for (int i = 0; i < 6; i++) {
				values.put("teamtricks" + (i + 1), tricks[i]);

				int UnderOver1 = tricks[i] - bids[i];
				values.put("underover" + (i + 1), UnderOver1 == 0 ? "" : UnderOver1 > 0 ? "+" + UnderOver1
						: String.valueOf(UnderOver1));
			}
		}

		for (int i = 0; i < 6; i++) {
			// roundscore includes the manual override, so undo can subtract both from the running
			// score in one step.
			values.put("roundscore" + (i + 1), handScores[i] + overrides[i]);

			values.put("override" + (i + 1), overrides[i] == 0 ? "" : "" + overrides[i]);
			values.put("bags" + (i + 1), runningBags[i]);

			values.put("teamscore" + (i + 1), runningScores[i]);
		}
		database.getWritableDatabase().insert("game", null, values);

		values.clear();
		for (int i = 0; i < 6; i++) {
			values.put("score" + (i + 1), runningScores[i]);
			values.put("bags" + (i + 1), runningBags[i]);
		}

		// handcompleted lets a resumed game start at this value + 1.
		values.put("handcompleted", handNumber);

		Log.i("SpadesLackey", "ABOUT TO .update(games)...");
		database.getWritableDatabase().update("games", values,
				"game_id=" + gameId, null);

		closeCursors();
		// The cursors reopen on the updated rows; undo reads the last hand from handCursor.
		handCursor = database.getWritableDatabase().rawQuery(
				"SELECT * FROM game WHERE game_id=" + gameId
						+ " ORDER BY hand", null);
		gameCursor = database.getWritableDatabase().rawQuery(
				"SELECT * FROM games WHERE game_id=" + gameId, null);

		Log.i("SpadesLackey", "FINISHED .update(games)...");
	}

	/**
	 * Reads all game and option state from the private spades preferences. Most keys fall back to
	 * the field's current value, so a missing key leaves the field as it is, while gameMode,
	 * iVersionCode, iGame_Id, sTrickHistory and iRenegePenalty fall back to fixed defaults. It
	 * also sets prefs, which savePrefs needs, so it must run before any save.
	 */
	final void loadPrefs() {
		prefs = getSharedPreferences("spades", MODE_PRIVATE);

		// On a fresh install gameMode is 0, which sends the first tap to the welcome text.
		gameMode = prefs.getInt("gameMode", 0);

		iVersionCode = prefs.getInt("iVersionCode", 0);
		bBlindEnabled = prefs.getBoolean("boolBlindEnabled", bBlindEnabled);
		bSoundEnabled = prefs.getBoolean("boolSoundEnabled", bSoundEnabled);
		bBlindNIL200Down = prefs.getBoolean("boolBlindNIL200Down", bBlindNIL200Down);
		bNILTricksNotBags = prefs.getBoolean("boolNILTricksAreNotBags", bNILTricksNotBags);
		bBagsNoPoints = prefs.getBoolean("boolBagsNoPoints", bBagsNoPoints);
		bTableMode = prefs.getBoolean("boolTableMode", bTableMode);
		bKeepAwake = prefs.getBoolean("boolKeepAwake", bKeepAwake);
		bFullscreen = prefs.getBoolean("boolFullscreen", bFullscreen);
		animationEnabled = prefs.getBoolean("boolAnimation", animationEnabled);
		showDebugInfo = prefs.getBoolean("boolShowDebugInfo", showDebugInfo);
		askBlind = prefs.getBoolean("boolAskBlind", askBlind);

		bStartNewGame = prefs.getBoolean("boolStartNewGame", bStartNewGame);
		gameId = prefs.getInt("iGame_Id", 0);
		inGame = prefs.getBoolean("boolInGame", inGame);

		handNumber = prefs.getInt("iHand", handNumber);

		trickNumber = prefs.getInt("iTrick", trickNumber);
		tricksMax = prefs.getInt("iTricksMax", tricksMax);
		trickHistory = prefs.getString("sTrickHistory", "");
		gameOverMsg = prefs.getString("sGameOverMsg", gameOverMsg);
		winner = prefs.getInt("iWinner", winner);

		gameStartDealer = prefs.getInt("iGameStartDealer", gameStartDealer);

		dealerIndex = prefs.getInt("iCurrentDealer", dealerIndex);
		currentBidder = prefs.getInt("iCurrentBidder", currentBidder);
		trickWinner = prefs.getInt("iPlayerTookLastTrick", trickWinner);

		winningScore = prefs.getInt("iWinningScore", winningScore);
		losingHiScore = prefs.getInt("iLosingHiScore", losingHiScore);
		losingLoScore = prefs.getInt("iLosingLoScore", losingLoScore);
		renegePenalty = prefs.getInt("iRenegePenalty", 0);
		handsMax = prefs.getInt("iHandsMax", handsMax);

		minutesMax = prefs.getInt("iMinutesMax", minutesMax);

		numberOfPlayers = prefs.getInt("iNumberPlayers", numberOfPlayers);
		teamPlay = prefs.getBoolean("boolTeamPlay", teamPlay);

		for (int i = 0; i < 6; i++)
			playerNames[i] = prefs.getString("sPlayerNames" + (i + 1),
					playerNames[i]);

		for (int i = 0; i < 6; i++)
			seatPositions[i] = prefs.getInt("iPlayerSeatingPosition" + (i + 1),
					seatPositions[i]);

		for (int i = 0; i < 6; i++)
			bids[i] = prefs.getInt("iPlayerBids" + (i + 1), bids[i]);

		for (int i = 0; i < 6; i++)
			blindBids[i] = prefs.getBoolean("bBlindBid" + (i + 1), blindBids[i]);

		for (int i = 0; i < 6; i++)
			tricks[i] = prefs.getInt("iPlayerTricks" + (i + 1), tricks[i]);

		for (int i = 0; i < 6; i++)
			reneged[i] = prefs.getBoolean("bPlayerReneged" + (i + 1),
					reneged[i]);

		for (int i = 0; i < 6; i++)
			handScores[i] = prefs.getInt("iLastHandScore" + (i + 1),
					handScores[i]);

		for (int i = 0; i < 6; i++)
			lastHandBags[i] = prefs.getInt("iLastHandBags" + (i + 1),
					lastHandBags[i]);

		for (int i = 0; i < 6; i++)
			overrides[i] = prefs.getInt("iOverride" + (i + 1), overrides[i]);

		for (int i = 0; i < 6; i++)
			runningScores[i] = prefs.getInt("iRunningscore" + (i + 1),
					runningScores[i]);

		for (int i = 0; i < 6; i++)
			runningBags[i] = prefs.getInt("iRunningBags" + (i + 1),
					runningBags[i]);
	}

	/**
	 * Refreshes the views, then writes every field that loadPrefs reads, under the same keys.
	 * Renaming a key here without renaming it in loadPrefs breaks restoring that field. Needs
	 * prefs from loadPrefs and the views built in onCreate.
	 */
	final void savePrefs() {
		updateViews();
		SharedPreferences.Editor ed = prefs.edit();

		ed.putString("dateSaved", new Date().toString());

		ed.putInt("gameMode", gameMode);

		ed.putInt("iGame_Id", gameId);

		ed.putInt("iVersionCode", iVersionCode);
		ed.putBoolean("boolInGame", inGame);
		ed.putBoolean("boolBlindEnabled", bBlindEnabled);
		ed.putBoolean("boolSoundEnabled", bSoundEnabled);
		ed.putBoolean("boolNILTricksAreNotBags", bNILTricksNotBags);
		ed.putBoolean("boolBagsNoPoints", bBagsNoPoints);
		ed.putBoolean("boolBlindNIL200Down", bBlindNIL200Down);
		ed.putBoolean("boolTableMode", bTableMode);
		ed.putBoolean("boolKeepAwake", bKeepAwake);
		ed.putBoolean("boolFullscreen", bFullscreen);
		ed.putBoolean("boolAnimation", animationEnabled);
		ed.putBoolean("boolShowDebugInfo", showDebugInfo);
		ed.putBoolean("boolStartNewGame", bStartNewGame);
		ed.putBoolean("boolAskBlind", askBlind);

		ed.putInt("iHand", handNumber);

		ed.putInt("iTrick", trickNumber);
		ed.putInt("iTricksMax", tricksMax);
		ed.putString("sTrickHistory", trickHistory);
		ed.putString("sGameOverMsg", gameOverMsg);
		ed.putInt("iWinner", winner);

		ed.putInt("iGameStartDealer", gameStartDealer);

		ed.putInt("iCurrentDealer", dealerIndex);
		ed.putInt("iCurrentBidder", currentBidder);
		ed.putInt("iPlayerTookLastTrick", trickWinner);

		ed.putInt("iWinningScore", winningScore);
		ed.putInt("iLosingHiScore", losingHiScore);
		ed.putInt("iLosingLoScore", losingLoScore);

		ed.putInt("iRenegePenalty", renegePenalty);
		ed.putInt("iHandsMax", handsMax);

		ed.putInt("iMinutesMax", minutesMax);

		ed.putInt("iNumberPlayers", numberOfPlayers);
		ed.putBoolean("boolTeamPlay", teamPlay);

		for (int i = 0; i < 6; i++) {
			ed.putString("sPlayerNames" + (i + 1), playerNames[i]);
		}

		for (int i = 0; i < 6; i++) {
			ed.putInt("iPlayerSeatingPosition" + (i + 1), seatPositions[i]);
		}

		for (int i = 0; i < 6; i++) {
			ed.putInt("iPlayerBids" + (i + 1), bids[i]);
		}

		for (int i = 0; i < 6; i++) {
			ed.putBoolean("bBlindBid" + (i + 1), blindBids[i]);
		}
		for (int i = 0; i < 6; i++) {
			ed.putInt("iPlayerTricks" + (i + 1), tricks[i]);
		}
		for (int i = 0; i < 6; i++) {
			ed.putBoolean("bPlayerReneged" + (i + 1), reneged[i]);
		}
		for (int i = 0; i < 6; i++) {
			ed.putInt("iLastHandScore" + (i + 1), handScores[i]);
		}
		for (int i = 0; i < 6; i++) {
			ed.putInt("iLastHandBags" + (i + 1), lastHandBags[i]);
		}
		for (int i = 0; i < 6; i++) {
			ed.putInt("iOverride" + (i + 1), overrides[i]);
		}
		for (int i = 0; i < 6; i++) {
			ed.putInt("iRunningscore" + (i + 1), runningScores[i]);
		}
		for (int i = 0; i < 6; i++) {
			ed.putInt("iRunningBags" + (i + 1), runningBags[i]);
		}

		// commit writes synchronously, so the state is stored before onPause or onStop returns.
		ed.commit();
	}

	/**
	 * Fills screen seats 1 to 3 from the player count; seat 0 is always player 0. Team play or
	 * four players fill every seat. Three players leave the top seat empty and put player 2 on the
	 * right, and two players sit facing each other with player 1 at the top. Any other count keeps
	 * the previous mapping.
	 */
	private static void setSeatPositions() {
		if ((teamPlay == true) || (numberOfPlayers == 4)) {
			seatPositions[1] = 1;
			seatPositions[2] = 2;
			seatPositions[3] = 3;
		} else if (numberOfPlayers == 3) {
			seatPositions[1] = 1;
			seatPositions[2] = -1;
			seatPositions[3] = 2;
		} else if (numberOfPlayers == 2) {
			seatPositions[1] = -1;
			seatPositions[2] = 1;
			seatPositions[3] = -1;
		}
	}

	/**
	 * Opens the menu with the current mode, hand and trick; the choice comes back under request
	 * 17.
	 */
	private void openMainMenu() {
		Intent showMenu = new Intent(this, MainMenu.class);
		showMenu.putExtra("gamemode", gameMode);

		showMenu.putExtra("hand", handNumber);
		showMenu.putExtra("trick", trickNumber);
		startActivityForResult(showMenu, 17);
	}

	/**
	 * Enters mode 4 and opens the variation screen with the current limits. An OK result goes on
	 * to the players screen, and a cancel returns to mode 3.
	 */
	private void openGameSetup() {
		gameMode = 4;

		Intent showVariations = new Intent(this, GameVariation.class);
		showVariations.putExtra("WinningScore", winningScore);
		showVariations.putExtra("LosingHiScore", losingHiScore);
		showVariations.putExtra("LosingLoScore", losingLoScore);
		showVariations.putExtra("TeamPlay", teamPlay);
		showVariations.putExtra("NumberPlayers", numberOfPlayers);
		startActivityForResult(showVariations, 4);
	}

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * The target height comes before the width in the parameters. x and y are scaled separately: a
	 * 200 by 100 image scaled to 480 wide and 180 high uses factors of 2.4 and 1.8.
	 */
	private static Bitmap scaleBitmap(Bitmap aBitmap, int aTargetHeight,
			int aTargetWidth) {
		int x = aBitmap.getWidth();
		int y = aBitmap.getHeight();
		final Matrix m = new Matrix();
		m.postScale(aTargetWidth / ((float) x), aTargetHeight / ((float) y));
		return Bitmap.createBitmap(aBitmap, 0, 0, x, y, m, false);
	}

	/**
	 * Handles a tap at pixel (x, y) by moving the game on from the current gameMode. The code's
	 * own calls pass -999 to run the step for the current mode without a board position. In
	 * dealing and trick modes the tap is matched to a player by seat, in bidding it is matched to
	 * a bid button, and modes 9 to 14 end, delete or resume a game in the database.
	 */
	final void handleBoardTap(int x, int y) {
		int clickedPos = -1;
		if ((x != -999) && ((gameMode == 8) || (gameMode == 6))) {

			// Converts to 320-unit board coordinates for the seat bands below.
			x = (int) (x / density);
			y = (int) (y / density);
			if (y <= screenWidth) {
				Rect outerBand = new Rect();
				Rect middleBand = new Rect();
				// Each seat's triangle is approximated by three stacked bands that narrow toward
				// the centre, and the bottom seat's bands are set first. A tap at board point
				// (160, 300) falls in the bottom outer band and selects player 0.
				Rect innerBand = new Rect();
				outerBand.set(50, 270, 270, 320);
				middleBand.set(100, 220, 220, 270);
				innerBand.set(140, 180, 180, 220);
				if ((outerBand.contains(x, y)) || (middleBand.contains(x, y))
						|| (innerBand.contains(x, y))) {
					clickedPos = 0;
				} else {
					// Seats 1 to 3 are the left, top and right triangles; an empty seat (-1) is
					// skipped.
					if (seatPositions[1] != -1) {
						outerBand.set(0, 50, 50, 270);
						middleBand.set(50, 100, 100, 220);
						innerBand.set(100, 140, 140, 180);
						if ((outerBand.contains(x, y)) || (middleBand.contains(x, y))
								|| (innerBand.contains(x, y))) {
							clickedPos = seatPositions[1];
						}
					}
					if ((clickedPos == -1) && (seatPositions[2] != -1)) {
						outerBand.set(50, 0, 270, 50);
						middleBand.set(100, 50, 220, 100);
						innerBand.set(140, 100, 180, 140);
						if ((outerBand.contains(x, y)) || (middleBand.contains(x, y))
								|| (innerBand.contains(x, y))) {
							clickedPos = seatPositions[2];
						}
					}
					if ((clickedPos == -1) && (seatPositions[3] != -1)) {
						innerBand.set(180, 140, 220, 180);
						middleBand.set(220, 100, 270, 220);
						outerBand.set(270, 50, 320, 270);

						if ((outerBand.contains(x, y)) || (middleBand.contains(x, y))
								|| (innerBand.contains(x, y))) {
							clickedPos = seatPositions[3];
						}
					}
				}
			}
		}
		// Mode 0 and a pending what's-new fall through to the final else, which shows the welcome
		// or new-version text.
		if ((gameMode != 0) && (showWhatsNew == false)) {
			// Mode 1 only moves on to the title screen. On the title screen a real tap opens the
			// menu, and a -999 call does nothing.
			if (gameMode == 1) {
				gameMode = 3;
			} else if ((gameMode == 3) && (x > 0)) {
				openMainMenu();
			} else {
				// Touching the dealer's seat while dealing starts bidding with the player after
				// the dealer, whose bid starts at 0; with four players and dealer 3, bidding wraps
				// round to player 0.
				if ((gameMode == 6) && (clickedPos == dealerIndex)) {
					lackeyView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					SoundManager.play(1);
					askBlind = bBlindEnabled;

					currentBidder = (dealerIndex == numberOfPlayers - 1 ? 0
							: dealerIndex + 1);
					bids[currentBidder] = 0;

					trickNumber = 1;
					gameMode = 7;

				} else if ((clickedPos != -1) && (gameMode == 8)) {
					// During play, the touched player takes the trick, and the digit added to the
					// history lets undo reverse it.
					lackeyView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

					trickHistory = (trickHistory + clickedPos);
					trickWinner = clickedPos;
					tricks[clickedPos] += 1;
					trickNumber += 1;
					// With 13 tricks a hand, the 13th trick raises trickNumber to 14 and the hand
					// is scored at once; the savePrefs below is skipped because scoreHand saves.
					if (trickNumber > tricksMax) {
						SoundManager.play(5);

						pendingEffect = 0;
						scoreHand();
						return;
					}
					SoundManager.play(4);
					// Starts the flash that onDraw shows when a trick is taken.
					pendingEffect = 4;
				} else {
					// Mode 13 resumes the game chosen in the games list: it reloads the settings
					// and totals from the game's row in games, rebuilds the seating and starts a
					// new hand in mode 6.
					if (gameMode == 13) {
						closeCursors();
						gameCursor = database.getWritableDatabase().rawQuery(
								"SELECT * FROM games WHERE game_id=" + gameId
										+ " ORDER BY game_id", null);
						if (gameCursor.getCount() == 0) {
							Toast.makeText(this, "Cannot find Game Id: " + gameId, Toast.LENGTH_LONG)
									.show();
							inGame = false;
						} else {
							gameCursor.moveToFirst();
							numberOfPlayers = gameCursor.getInt(gameCursor
									.getColumnIndex("numberplayers"));
							teamPlay = gameCursor
									.getInt(gameCursor.getColumnIndex("teamplay")) != 0;
							dealerIndex = gameCursor.getInt(gameCursor
									.getColumnIndex("currentdealer"));
							winningScore = gameCursor.getInt(gameCursor
									.getColumnIndex("winningscore"));
							losingHiScore = gameCursor.getInt(gameCursor
									.getColumnIndex("losinghiscore"));
							losingLoScore = gameCursor.getInt(gameCursor
									.getColumnIndex("losingloscore"));
							handsMax = gameCursor.getInt(gameCursor
									.getColumnIndex("handsmax"));
							minutesMax = gameCursor.getInt(gameCursor
									.getColumnIndex("minutesmax"));
							// The next hand is the one after the last completed hand.
							handNumber = (gameCursor.getInt(gameCursor
									.getColumnIndex("handcompleted")) + 1);

							playerNames[0] = gameCursor.getString(gameCursor
									.getColumnIndex("player1"));
							playerNames[1] = gameCursor.getString(gameCursor
									.getColumnIndex("player2"));
							playerNames[2] = gameCursor.getString(gameCursor
									.getColumnIndex("player3"));
							playerNames[3] = gameCursor.getString(gameCursor
									.getColumnIndex("player4"));
							for (int i = 0; i < 4; i++)
								if (playerNames[i] == null)
									playerNames[i] = "";
							// Team games store one total per team in columns 1 and 2, and it is
							// copied into both partners' slots.
							if (teamPlay) {
								runningBags[2] = (runningBags[0] = gameCursor.getInt(gameCursor
										.getColumnIndex("bags1")));
								runningBags[3] = (runningBags[1] = gameCursor.getInt(gameCursor
										.getColumnIndex("bags2")));
								runningScores[2] = (runningScores[0] = gameCursor.getInt(gameCursor
										.getColumnIndex("score1")));
								runningScores[3] = (runningScores[1] = gameCursor.getInt(gameCursor
										.getColumnIndex("score2")));
							} else {
								runningBags[0] = gameCursor.getInt(gameCursor
										.getColumnIndex("bags1"));
								runningBags[1] = gameCursor.getInt(gameCursor
										.getColumnIndex("bags2"));
								runningBags[2] = gameCursor.getInt(gameCursor
										.getColumnIndex("bags3"));
								runningBags[3] = gameCursor.getInt(gameCursor
										.getColumnIndex("bags4"));
								runningScores[0] = gameCursor.getInt(gameCursor
										.getColumnIndex("score1"));
								runningScores[1] = gameCursor.getInt(gameCursor
										.getColumnIndex("score2"));
								runningScores[2] = gameCursor.getInt(gameCursor
										.getColumnIndex("score3"));
								runningScores[3] = gameCursor.getInt(gameCursor
										.getColumnIndex("score4"));
							}
							setSeatPositions();
							tricksMax = numberOfPlayers == 3 ? 17 : 13;
							winner = -1;
							trickNumber = 1;
							inGame = true;

							resetHandState();

							gameMode = 6;
							savePrefs();
						}
						// After a resume, gameCursor is left on the full list of games, and
						// handCursor on the game's hands for undo.
						gameCursor.close();
						handCursor = database.getWritableDatabase().rawQuery(
								"SELECT * FROM game WHERE game_id=? ORDER BY hand",
								new String[] { String.valueOf(gameId) });
						gameCursor = database.getWritableDatabase().rawQuery(
								"SELECT * FROM games ORDER BY game_id", null);
						return;
					}
					// Ending branch. The status written is 2 for mode 9, 3 for an early end in
					// mode 10, and 1 for mode 14 or an exit request; modes 11 and 12 delete the
					// game instead of updating its row.
					if ((gameMode == 9) || (gameMode == 11)
							|| (gameMode == 12) || (gameMode == 10)
							|| (gameMode == 14)
							|| (exitRequested == true)) {
						int gameStatus = 0;
						if (gameMode == 9)
							gameStatus = 2;
						else if (gameMode == 10) {
							// Mode 10 compares the scores against a threshold of 0, and the hand
							// counter goes back to the last completed hand before the switch to
							// game over.
							computeWinner();

							handNumber -= 1;
							gameStatus = 3;
							gameMode = 9;
						} else if (gameMode == 14) {
							handNumber -= 1;
							winner = -1;
							gameStatus = 1;
						} else if ((gameMode != 12) && (gameMode != 11)
								&& (exitRequested == true)) {
							gameStatus = 1;
							// Exiting with no game in progress finishes at once, with nothing to
							// write.
							if (inGame == false) {
								finish();
								return;
							}
						}
						if (inGame == true) {
							inGame = false;
							closeCursors();
							// Modes other than 11 and 12 keep the game and record its final
							// totals, winner and dealer in its row in games.
							if ((gameMode != 12) && (gameMode != 11)) {
								values.clear();
								values.put("gamestatus", gameStatus);
								values.put("elapsed", 0);
								values.put("winner", winner);
								values.put("score1", runningScores[0]);
								values.put("score2", runningScores[1]);
								values.put("score3", runningScores[2]);
								values.put("score4", runningScores[3]);
								values.put("bags1", runningBags[0]);
								values.put("bags2", runningBags[1]);
								values.put("bags3", runningBags[2]);
								values.put("bags4", runningBags[3]);
								values.put("handcompleted", handNumber);
								values.put("currentdealer", dealerIndex);
								database.getWritableDatabase().update("games", values,
										"game_id=" + gameId, null);
								// Unless exiting, mode 14 returns to the title screen and the
								// other modes show game over.
								if (exitRequested == false) {
									if (gameMode == 14)
										gameMode = 3;
									else
										gameMode = 9;
								}
								savePrefs();
							} else {
								// Deleting removes the summary row and every hand row; gameId then
								// steps back by one, but not below 0.
								database.getWritableDatabase().execSQL(
										"delete from games where game_id=" + gameId);
								database.getWritableDatabase().execSQL(
										"delete from game  where game_id=" + gameId);
								gameId = (gameId == 0 ? 0 : gameId - 1);
								// Mode 11 goes on to set up a new game through bStartNewGame
								// below.
								if (gameMode == 11)
									bStartNewGame = true;
								else {
									gameMode = 3;
									savePrefs();
								}
							}

							if (bStartNewGame == true) {
								bStartNewGame = false;
								openGameSetup();
							}
						} else {
							// With no game in progress, gameId becomes -1 and the title screen
							// returns.
							gameId = -1;
							gameMode = 3;
							savePrefs();
						}

						if (exitRequested == true)
							finish();
						return;
					}
					if (gameMode == 4) {
						openGameSetup();
						return;
					}
					// Only mode 7 gets past this point; in modes 6 and 8 a tap that hit no useful
					// seat also returns here, without saving.
					if ((gameMode == 5) || (gameMode != 7))
						return;

					// x and y are still in pixels here, because only modes 6 and 8 were rescaled
					// above; clickedPos is reused to hold the board x.
					clickedPos = (int) (x / density);
					int iY = (int) (y / density);

					boolean bMinus = false;
					boolean bBlind = false;
					boolean bPlus = false;
					// The button strip follows the bidder's seat and turns with it. For the bottom
					// seat, at board heights 200 to 280, x from 20 to 100 is the left button, 120
					// to 200 the middle and 220 to 300 the right. The left, top and right seats
					// use the same ranges along their own edges.
					if (seatPositions[0] == currentBidder) {
						if ((iY > 200) && (iY < 280)) {
							if ((clickedPos > 20) && (clickedPos < 100))
								bBlind = true;
							else if ((clickedPos > 120) && (clickedPos < 200))
								bMinus = true;
							else if ((clickedPos > 220) && (clickedPos < 300))
								bPlus = true;
						}
					} else if (seatPositions[1] == currentBidder) {
						if ((clickedPos > 40) && (clickedPos < 120)) {
							if ((iY > 20) && (iY < 100))
								bBlind = true;
							else if ((iY > 120) && (iY < 200))
								bMinus = true;
							else if ((iY > 220) && (iY < 300))
								bPlus = true;
						}
					} else if (seatPositions[2] == currentBidder) {
						if ((iY > 40) && (iY < 120)) {
							if ((clickedPos > 20) && (clickedPos < 100))
								bPlus = true;
							else if ((clickedPos > 120) && (clickedPos < 200))
								bMinus = true;
							else if ((clickedPos > 220) && (clickedPos < 300))
								bBlind = true;

						}

					} else if ((seatPositions[3] == currentBidder)
							&& (clickedPos > 200) && (clickedPos < 280)) {
						if ((iY > 20) && (iY < 100))
							bPlus = true;
						else if ((iY > 120) && (iY < 200))
							bMinus = true;
						else if ((iY > 220) && (iY < 300)) {
							bBlind = true;
						}
					}
					// The left button (bBlind) chooses blind while the prompt shows and lowers the
					// bid after it. The middle button (bMinus) accepts the bid once the prompt is
					// gone. The right button (bPlus) declines blind while the prompt shows and
					// raises the bid after it.
					int effect = 1;
					boolean play = false;
					// Choosing blind starts the bid at 0 (blind NIL), or at 1 when
					// bBlindNIL200Down is set and the bidder's team trails by no more than 200.
					// The index takes the bidder's team total (slot 0 for players 0 and 2,
					// otherwise slot 1) and then the other team's total.
					if ((bBlind == true) && (askBlind == true)) {
						blindBids[currentBidder] = true;
						bids[currentBidder] = ((bBlindNIL200Down) && (blindBids[currentBidder]) && (runningScores[(currentBidder == 0) ? 0
								: currentBidder == 2 ? 0 : 1] >= runningScores[(currentBidder == 0) ? 1
								: currentBidder == 2 ? 1 : 0] - 200) ? 1 : 0);
						askBlind = false;
						effect = 2;
						play = true;
					} else if ((bPlus == true) && (askBlind == true)) {
						askBlind = false;
						effect = 3;
						play = true;
					} else if ((bBlind == true) && (bids[currentBidder] == 1)
							&& (blindBids[currentBidder]) && (bBlindNIL200Down)
							&& ((runningScores[(currentBidder == 0) ? 0
									: currentBidder == 2 ? 0 : 1] > runningScores[(currentBidder == 0) ? 1
									: currentBidder == 2 ? 1 : 0] - 200))) {
						// While the rule is on, lowering a blind 1 to blind NIL is refused with a
						// dialog if the team trails by less than 200.
						AlertDialog.Builder showSetBlind200 = new AlertDialog.Builder(
								this).setIcon(R.drawable.icon).setTitle(
								"Cannot bid Blind NIL");

						showSetBlind200
								.setMessage(
										"Cannot bid Blind NIL unless you are 200 or more points behind!\n\n(You can change this in Options)")
										.setPositiveButton("OK", new BlindNilOkListener(this));
						showSetBlind200.show();
						effect = 3;
						play = false;

					} else if ((bBlind == true) && (bids[currentBidder] > 0)) {
						bids[currentBidder] -= 1;
						effect = 3;
						play = true;
					} else if ((bPlus == true) && (bids[currentBidder] < tricksMax)) {
						bids[currentBidder] += 1;
						effect = 2;
						play = true;
						askBlind = false;
					} else if ((bMinus == true) && (askBlind == false)) {
						// Accepting the dealer's bid ends bidding: the player after the dealer
						// leads, and play starts in mode 8. Any other accept moves on to the next
						// bidder, whose bid starts at 0 with the blind prompt again if blind bids
						// are enabled.
						if (currentBidder == dealerIndex) {
							trickWinner = (currentBidder == numberOfPlayers - 1 ? 0
									: currentBidder + 1);
							gameMode = 8;
							currentBidder = (currentBidder == numberOfPlayers - 1 ? 0
									: currentBidder + 1);
							effect = 1;
							play = true;
						} else {
							currentBidder = (currentBidder == numberOfPlayers - 1 ? 0
									: currentBidder + 1);
							bids[currentBidder] = 0;
							askBlind = bBlindEnabled;
							effect = 1;
							play = true;
						}
					}
					// Feedback is given only for changes that were applied, so the refusal dialog
					// plays nothing.
					if (play == true) {
						lackeyView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
						SoundManager.play(effect);
					}
				}
				// Reached after a tap on the dealer's seat, a credited trick that doesn't end the
				// hand, and any tap in bidding mode; savePrefs also refreshes the views.
				savePrefs();
			}
		} else {
			// Mode 0 or a pending what's-new shows the matching text and records the installed
			// version code so the text isn't shown again. After the welcome text the title screen
			// follows; after the what's-new text the mode stays as it was.
			Intent showDialogs = new Intent(this, Dialogs.class);
			showDialogs.putExtra("DialogHeader", "Spades Lackey (v"
					+ getVersionName() + ")");
			showDialogs.putExtra("DialogTitle", getResources().getString(
					showWhatsNew ? R.string.help_whats_new_title
							: R.string.welcome_dialog_msg_title));
			showDialogs.putExtra("DialogText", getResources().getString(
					showWhatsNew ? R.string.help_whats_new
							: R.string.welcome_dialog_msg));
			this.iVersionCode = getVersionCode();

			if (showWhatsNew == false)
				gameMode = 3;
			showWhatsNew = false;

			savePrefs();

			startActivity(showDialogs);
		}
	}

	/**
	 * A misdeal deals the hand again: the board goes back to dealing, and scores and bags stay.
	 */
	static void clearGameData() {
		gameMode = 6;
	}

	/**
	 * Sets all six slots back to the 999 not-bid marker and clears the blind, trick and renege
	 * values; scores, bags and overrides carry over to the rest of the game.
	 */
	static void resetHandState() {
		for (int i = 0; i <= 5; i++) {
			bids[i] = 999;
			blindBids[i] = false;
			tricks[i] = 0;
			reneged[i] = false;
		}
	}

	/**
	 * Opens gameCursor on this game's summary row and handCursor on its hands in order, moving
	 * each to its first row when there is one. If a query throws, it shows a toast and returns
	 * false. It doesn't close the cursors it replaces, so callers close them first.
	 */
	final boolean openDb() {
		boolean retVal = false;
		try {
			gameCursor = database.getWritableDatabase().rawQuery(
					"SELECT * FROM games WHERE game_id==" + gameId, null);

			if (gameCursor.getCount() > 0) {
				gameCursor.moveToFirst();
			}

			handCursor = database.getWritableDatabase().rawQuery(
					"SELECT * FROM game WHERE game_id=" + gameId
							+ " ORDER BY hand", null);
			if (handCursor.getCount() > 0)
				handCursor.moveToFirst();

			retVal = true;
		} catch (Exception e) {
			Toast.makeText(this, "openDb() error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		return retVal;
	}

	/**
	 * Sets the views for splashShowing and gameMode: the title background for the splash and mode
	 * 3, and otherwise the game background with a two-line message for the mode, the bid and trick
	 * counters, and the hand and goal fields. savePrefs calls it, so every saved change is
	 * redrawn.
	 */
	final void updateViews() {
		String s1, s2;
		int topMrgn;
		if ((splashShowing)) {
			rootLayout.setBackgroundResource(R.drawable.spades_lackey);
			msgFlipper.setVisibility(View.GONE);
			handGoalLayout.setVisibility(View.GONE);
		} else if (gameMode == 3) {
			rootLayout.setBackgroundResource(R.drawable.spades_lackey);
			msgFlipper.setVisibility(View.GONE);
			handGoalLayout.setVisibility(View.GONE);
			tapMenuText.setVisibility(View.VISIBLE);
			tapMenuText.startAnimation(fadeAnim);
		} else {
			rootLayout.setBackgroundResource(R.drawable.game_bkgd);
			tapMenuText.setVisibility(View.INVISIBLE);
			msgFlipper.setVisibility(View.VISIBLE);
			handGoalLayout.setVisibility(View.VISIBLE);
			if (gameMode == 0) {
				s1 = "Welcome...";
				s2 = "";
				topMrgn = -5;
			} else if (showWhatsNew == true) {
				s1 = "New Version...";
				s2 = "";
				topMrgn = -5;
			} else if (gameMode == 1) {
				s1 = "";
				s2 = "";
				topMrgn = -5;
			} else if (gameMode == 3) {
				s1 = "";
				s2 = "";
				topMrgn = -5;
			} else if (gameMode == 4) {
				s1 = "Start Game...v";
				s2 = "";
				topMrgn = -5;
			} else if (gameMode == 5) {
				s1 = "Start Game...n";
				s2 = "";
				topMrgn = -5;
			} else if (gameMode == 6) {
				s1 = (playerNames[dealerIndex] + " is dealing...");
				s2 = "";
				topMrgn = -30;
			} else if (gameMode == 7) {
				s1 = (playerNames[currentBidder] + this
						.getString(R.string.is_bidding));
				s2 = "";
				topMrgn = -5;
			} else if (gameMode == 8) {
				s1 = this.getString(R.string.trick_in_play);
				s2 = (playerNames[trickWinner] + this
						.getString(R.string.leads));
				topMrgn = -7;
			} else if (gameMode == 9) {
				s1 = this.getString(R.string.game_over);
				s2 = gameOverMsg;
				topMrgn = -30;
			} else if (gameMode == 15) {
				s1 = "Show Hand...";
				s2 = "";
				topMrgn = -5;
			} else {
				s1 = ("Mode?  = " + gameMode);
				s2 = "";
				topMrgn = -5;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgFlipper
					.getLayoutParams();
			params.topMargin = topMrgn;
			msgFlipper.setLayoutParams(params);
			msgLine1.setText(s1);
			msgLine2.setText(s2.length() != 0 ? s2 : s1);
			tapMenuText.setAnimation(null);
			// The bid total skips the 999 not-bid marker: bids of 3 and 4 with two players still
			// to bid give 7, and in mode 7 the remaining count shows 13 - 7 = 6.
			int bidsNum = bids[0] != 999 ? bids[0] : 0;
			bidsNum += (bids[1] != 999 ? bids[1] : 0);
			bidsNum += (bids[2] != 999 ? bids[2] : 0);
			bidsNum += (bids[3] != 999 ? bids[3] : 0);
			bidsNum += (bids[4] != 999 ? bids[4] : 0);
			bidsNum += (bids[5] != 999 ? bids[5] : 0);
			if ((gameMode == 8) || (gameMode == 7)) {
				bidsLabel.setText("Bids:");
				bidsText.setText(String.valueOf(bidsNum));
				if (gameMode == 8) {
					tricksLabel.setText(this.getString(R.string.trick_colon));
					tricksText.setText(trickNumber + " of " + tricksMax);
				} else if (gameMode == 7) {
					tricksLabel.setText(this
							.getString(R.string.remaining_colon));
					tricksText.setText("" + (tricksMax - bidsNum));
				}
			}
			handText.setText("" + handNumber);
			// With a losing score set, the goal reads like 500 < 600.
			goalText.setText(losingHiScore != 0 ? winningScore + " < "
					+ losingHiScore : "" + winningScore);
		}

		// The board, clock, battery and buttons show only past mode 3 with no splash, and the bid
		// and trick counters only in modes 7 and 8.
		int visible = !splashShowing && gameMode != 3 ? View.VISIBLE
				: View.INVISIBLE;
		msgLine1.setVisibility(visible);
		boolean bShowBlindButtons = (!splashShowing)
				&& ((gameMode == 7) || (gameMode == 8));
		visible = gameMode > 3 && !splashShowing ? View.VISIBLE : View.INVISIBLE;
		lackeyView.setVisibility(visible);
		versionText.setVisibility(visible);
		handLabel.setVisibility(visible);
		handText.setVisibility(visible);
		goalLabel.setVisibility(visible);
		goalText.setVisibility(visible);
		clock.setVisibility(visible);
		batteryIcon.setVisibility(visible);
		batteryText.setVisibility(visible);
		scorepadButton.setVisibility(visible);
		menuButton.setVisibility(visible);
		visible = ((splashShowing) || (!bShowBlindButtons) ? View.INVISIBLE
				: View.VISIBLE);
		bidTricksLayout.setVisibility(visible);
		// The counters pulse with fadeAnim only during bidding.
		if (gameMode == 7) {
			bidsText.setAnimation(fadeAnim);
			tricksText.setAnimation(fadeAnim);
		} else {
			bidsText.setAnimation(null);
			tricksText.setAnimation(null);
		}
	}

	/**
	 * Request codes: 4 game variation, 5 players, 15 hand score, 17 main menu, 18 renege, 19 games
	 * list, 37 game over, 38 options. restartCountdown runs after every result. onResume reloads
	 * the prefs next, so a result's changes are saved here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		default:
			break;

		// Variation screen: stores the limits, works out the seating and tricksMax, and goes on to
		// the players screen under request 5, suggesting the player after the last game's first
		// dealer. With four players and gameStartDealer 3 the suggestion wraps to 0.
		case 4:
			if (resultCode == RESULT_OK) {
				winningScore = data.getIntExtra("WinningScore", 2);
				losingHiScore = data.getIntExtra("LosingHiScore", 0);
				losingLoScore = data.getIntExtra("LosingLoScore", 0);
				numberOfPlayers = data.getIntExtra("NumberPlayers", 0);
				teamPlay = data.getBooleanExtra("TeamPlay", false);

				winner = -1;
				setSeatPositions();
				tricksMax = numberOfPlayers == 3 ? 17 : 13;
				gameMode = 5;
				savePrefs();

				Intent showGamePlayers = new Intent(this, GamePlayers.class);
				showGamePlayers.putExtra("NumberPlayers", numberOfPlayers);
				showGamePlayers.putExtra("TeamPlay", teamPlay);
				showGamePlayers.putExtra("PlayerNames", playerNames);
				showGamePlayers.putExtra("Dealer", 
						gameStartDealer < numberOfPlayers - 1 ? 
								gameStartDealer + 1 : 0);

				startActivityForResult(showGamePlayers, 5);

			} else {
				gameMode = 3;
				savePrefs();
			}
			break;
		// Players screen: creates the games row for the new game and clears every per-player
		// total.
		case 5:
			if (resultCode == RESULT_OK) {
				playerNames[0] = data.getStringExtra("Player0");
				playerNames[1] = data.getStringExtra("Player1");
				playerNames[2] = data.getStringExtra("Player2");
				playerNames[3] = data.getStringExtra("Player3");
				dealerIndex = data.getIntExtra("Dealer", 0);
				// A new id is one more than the highest stored id, or 1 when the table is empty.
				Cursor idCursor = database.getWritableDatabase().rawQuery(
						"SELECT game_id FROM games ORDER BY game_id",
						null);
				if (idCursor.moveToLast()) {
					gameId = (idCursor.getInt(idCursor
							.getColumnIndex("game_id")) + 1);
				} else
					gameId = 1;
				idCursor.close();
				winner = -1;

				values.clear();
				values.put("game_id", gameId);
				values.put("datestarted", new Date().toString());
				values.put("gamestatus", 1);
				values.put("elapsed", 0);
				values.put("winner", -1);
				values.put("score1", 0);
				values.put("score2", 0);
				// Columns for seats beyond the player count are left out of the insert.
				if (numberOfPlayers > 2)
					values.put("score3", 0);
				if (numberOfPlayers > 3)
					values.put("score4", 0);
				if (numberOfPlayers > 4)
					values.put("score5", 0);
				if (numberOfPlayers > 5)
					values.put("score6", 0);
				values.put("bags1", 0);
				values.put("bags2", 0);
				if (numberOfPlayers > 2)
					values.put("bags3", 0);
				if (numberOfPlayers > 3)
					values.put("bags4", 0);
				if (numberOfPlayers > 4)
					values.put("bags5", 0);
				if (numberOfPlayers > 5)
					values.put("bags6", 0);
				values.put("player1", playerNames[0]);
				values.put("player2", playerNames[1]);
				if (numberOfPlayers > 2)
					values.put("player3", playerNames[2]);
				if (numberOfPlayers > 3)
					values.put("player4", playerNames[3]);
				if (numberOfPlayers > 4)
					values.put("player5", playerNames[4]);
				if (numberOfPlayers > 5)
					values.put("player6", playerNames[5]);
				values.put("handcompleted", 0);
				values.put("currentdealer", dealerIndex);
				// gameStartDealer keeps the first dealer so the next setup can suggest the one
				// after.
				gameStartDealer = dealerIndex;
				values.put("numberplayers", numberOfPlayers);
				values.put("teamplay", teamPlay ? 1 : 0);
				values.put("winningscore", winningScore);
				values.put("losinghiscore", losingHiScore);
				values.put("losingloscore", losingLoScore);
				values.put("handsmax", handsMax);
				values.put("minutesmax", minutesMax);

				database.getWritableDatabase().insert("games", null, values);
				handNumber = 1;
				trickNumber = 1;
				for (int i = 0; i < 6; i++) {
					bids[i] = 999;
					blindBids[i] = false;
					tricks[i] = 0;
					reneged[i] = false;
					runningScores[i] = 0;
					runningBags[i] = 0;
					handScores[i] = 0;
					lastHandBags[i] = 0;
					overrides[i] = 0;
				}
				inGame = true;
				gameMode = 6;
				savePrefs();

			} else {
				gameMode = 3;
				savePrefs();
			}
		break;
		// Main menu: the result code it returns picks the next screen or action.
		case 17:
			if (resultCode == RESULT_OK) {
				int result = data.getIntExtra("result", -1);
				switch (result) {
				case 32:
					Intent showGames = new Intent(this, Games.class);
					showGames.putExtra("Game_Id", inGame ? gameId : -1);
					startActivityForResult(showGames, 19);
					break;

				case 30:
					openGameSetup();
					break;
				case 40:
					Intent showHelpMenu = new Intent(this, HelpMenu.class);
					startActivity(showHelpMenu);
					break;
				case 38:
					Intent showOptions = new Intent(this, Options.class);
					showOptions.putExtra("BlindEnabled", bBlindEnabled);
					showOptions.putExtra("BlindNIL200Down", bBlindNIL200Down);
					showOptions.putExtra("NILTricksAreNotBags", bNILTricksNotBags);
					showOptions.putExtra("SoundEnabled", bSoundEnabled);
					showOptions.putExtra("TableMode", bTableMode);
					showOptions.putExtra("KeepAwake", bKeepAwake);
					showOptions.putExtra("Fullscreen", bFullscreen);
					showOptions.putExtra("ShowDebugInfo", showDebugInfo);
					showOptions.putExtra("BagsNoPoints", bBagsNoPoints);
					startActivityForResult(showOptions, 38);
					break;

				case 37:

					Intent showGameOver = new Intent(this, GameOver.class);
					showGameOver.putExtra("InGame", true);
					showGameOver.putExtra("StartNewGame", bStartNewGame);
					startActivityForResult(showGameOver, 37);
					break;

				// A misdeal first asks for confirmation before anything changes.
				case 34:

					AlertDialog.Builder showRestGameData = new AlertDialog.Builder(
							this).setTitle("Declare Misdeal?").setIcon(
							R.drawable.icon).setMessage("Click \"YES\" to restart hand");

					showRestGameData.setPositiveButton("YES",
							new ResetGameDialogListener(this)).setNegativeButton("NO",
							new MisdealNoListener(this));
					showRestGameData.show();
					break;

				// Undo takes back one action, depending on where play stands. Before any trick in
				// hand 1 it discards the game through mode 11. During bidding it returns to the
				// previous bidder, and on trick 1 it reopens the last bid. Later in play it
				// removes the last trick, and while a later hand is being dealt it reverses the
				// whole previous hand.
				case 36:
					// Mode 11 in handleBoardTap deletes the game's rows and reopens setup.
					if ((gameMode == 6) && (handNumber == 1)) {
						gameMode = 11;
						handleBoardTap(-999, -999);
					} else if (gameMode == 7) {
						int oldCurrentBidder = currentBidder;
						int previousBidder = (currentBidder == 0 ? numberOfPlayers - 1
								: currentBidder - 1);
						// The first bidder is the player after the dealer, so when the previous
						// player is the dealer there is no earlier bid to undo.
						if (previousBidder == dealerIndex) {
							Toast.makeText(this, "Nothing to Undo...", Toast.LENGTH_SHORT).show();
						} else {
							currentBidder = previousBidder;
							Toast.makeText(this, "Undoing last bid...", Toast.LENGTH_SHORT).show();
							// The undone bidder goes back to the not-bid marker, the previous
							// bidder's bid restarts at 0, and the blind prompt returns.
							bids[oldCurrentBidder] = 999;
							blindBids[oldCurrentBidder] = false;
							bids[currentBidder] = 0;
							blindBids[currentBidder] = false;
							askBlind = bBlindEnabled;
						}
					} else if ((gameMode == 8) && (trickNumber == 1)) {
						// On trick 1 bidding has only just ended, so stepping back lands on the
						// dealer, who bid last.
						currentBidder = (currentBidder == 0 ? numberOfPlayers - 1
								: currentBidder - 1);
						Toast.makeText(this, "Undoing last bid...", Toast.LENGTH_SHORT).show();
						bids[currentBidder] = 0;
						blindBids[currentBidder] = false;
						askBlind = bBlindEnabled;
						gameMode = 7;
					} else if (gameMode == 8) {
						// The last history digit is the player who took the last trick; only
						// players 0 to 3 are accepted.
						trickWinner = Integer.parseInt(trickHistory
								.substring(trickHistory.length() - 1));
						if ((trickWinner >= 0) && (trickWinner <= 3)) {
							Toast.makeText(this,
									"Undoing last trick...from "
											+ playerNames[trickWinner], Toast.LENGTH_SHORT)
									.show();
							tricks[trickWinner] -= 1;

							trickNumber -= 1;
							trickHistory = trickHistory.substring(0,
									trickHistory.length() - 1);
							handleBoardTap(-999, -999);
						} else {
							Toast.makeText(
									this,
									"UNABLE TO Undo last trick! "
											+ trickWinner, Toast.LENGTH_SHORT).show();
						}
					} else if ((gameMode == 6) && (trickNumber == 1)) {
						// In mode 6 the previous hand has been scored and the next one is being
						// dealt, so this rebuilds the last hand from its stored row and reopens
						// play at its final trick.
						trickWinner = Integer.parseInt(trickHistory
								.substring(trickHistory.length() - 1));
						Toast.makeText(this,
								"Undoing last trick...from "
										+ playerNames[trickWinner], Toast.LENGTH_SHORT).show();

						handCursor.moveToLast();
						for (int i = 0; i < 6; i++) {
							tricks[i] = handCursor.getInt(handCursor
									.getColumnIndex("tricks" + (i + 1)));
							// Subtracting roundscore removes both the hand's score and its
							// override.
							runningScores[i] -= handCursor.getInt(handCursor
									.getColumnIndex("roundscore" + (i + 1)));

							String stored = handCursor.getString(handCursor
									.getColumnIndex("bid" + (i + 1)));
							// Strips the b and r prefixes that saveHandToGameDb adds before
							// parsing the number.
							if (stored.substring(0, 1).matches("b"))
								stored = stored.substring(1);
							bids[i] = Integer.parseInt(stored);

							stored = handCursor.getString(handCursor
									.getColumnIndex("tricks" + (i + 1)));
							if (stored.substring(0, 1).matches("r")) {
								reneged[i] = true;
								stored = stored.substring(1);
							} else {
								reneged[i] = false;
							}
							tricks[i] = Integer.parseInt(stored);
						}

						// handNumber goes back first so that the delete below removes the hand
						// being undone, and the trick winner loses the last trick so it can be
						// entered again.
						handNumber -= 1;
						tricks[trickWinner] -= 1;
						int teamUnderOver = handCursor.getInt(handCursor.getColumnIndex("underover1"));
						// Positive underover values were the team's overtricks; they are taken
						// back from both partner slots. In solo play each player's own are.
						for (int i = 0; i < numberOfPlayers && !teamPlay; i++)
							runningBags[i] -= Math.max(0, handCursor.getInt(handCursor
									.getColumnIndex("underover" + (i + 1))));
						if (teamUnderOver > 0 && teamPlay) {
							runningBags[0] -= teamUnderOver;
							runningBags[2] -= teamUnderOver;
						}
						teamUnderOver = handCursor.getInt(handCursor.getColumnIndex("underover2"));
						if (teamUnderOver > 0 && teamPlay) {
							runningBags[1] -= teamUnderOver;
							runningBags[3] -= teamUnderOver;
						}
						database.getWritableDatabase().execSQL(
								"delete from game where game_id="
										+ gameId + " and hand=" + handNumber
										+ ";");

						handCursor.requery();
						handCursor.moveToFirst();
						trickHistory = trickHistory.substring(0,
								trickHistory.length() - 1);
						// Play resumes at the final trick with the previous dealer restored.
						trickNumber = tricksMax;
						gameMode = 8;
						dealerIndex = (dealerIndex == 0 ? numberOfPlayers - 1
								: dealerIndex - 1);
					} else {
						Toast.makeText(this, "Nothing to Undo", Toast.LENGTH_LONG).show();
					}

					// Every undo outcome is saved, including the ones that change nothing.
					savePrefs();
					break;

				// The renege screen receives the current flags and penalty, and its answer comes
				// back under request 18.
				case 35:
					Intent showRenege = new Intent(this, Renege.class);
					showRenege.putExtra("Players", playerNames);
					showRenege.putExtra("PlayerReneged", reneged);
					showRenege.putExtra("NumberPlayers", numberOfPlayers);
					showRenege.putExtra("TeamPlay", teamPlay);
					showRenege.putExtra("RenegePenalty", renegePenalty);
					startActivityForResult(showRenege, 18);
					break;
				default:
					break;
				}
			}
			break;

		// Hand score screen closed: any overrides are applied, the hand is stored, and then either
		// the game ends or the next deal is set up.
		case 15:
			if ((resultCode != RESULT_CANCELED) && (data != null)) {
				overrides[0] = data.getIntExtra("Override0", 0);
				overrides[1] = data.getIntExtra("Override1", 0);
				overrides[2] = data.getIntExtra("Override2", 0);
				overrides[3] = data.getIntExtra("Override3", 0);
				overrides[4] = data.getIntExtra("Override4", 0);
				overrides[5] = data.getIntExtra("Override5", 0);
				runningScores[0] += overrides[0];
				runningScores[1] += overrides[1];
				runningScores[2] += overrides[2];
				runningScores[3] += overrides[3];
				runningScores[4] += overrides[4];
				runningScores[5] += overrides[5];
			} else
				for (int i = 0; i < 6; i++)
					overrides[i] = 0;

			// The hand is stored before handNumber advances, so its row carries the number of the
			// hand just played.
			saveHandToGameDb();
			handNumber += 1;

			// A winner ends the game, and the hand counter goes back to the last completed hand
			// for display and storage.
			if (computeWinner()) {
				gameMode = 9;

				handNumber -= 1;
				SoundManager.play(6);
			} else if ((handsMax > 0) && (handNumber > handsMax)) {
				// Reaching the hand limit ends the game on the best score, with fewer bags
				// breaking a tie.
				SoundManager.play(6);
				gameMode = 9;
				if (teamPlay) {
					if (runningScores[0] == runningScores[1])
						winner = (runningBags[0] == runningBags[1] ? 0
								: runningBags[0] < runningBags[1] ? 1 : 2);
					else
						winner = (runningScores[0] > runningScores[1] ? 1 : 2);
				} else {
					// Solo: players 1 to 4 are compared in turn, keeping the top score and its
					// bags; an equal score with equal bags marks a tie (0). Scores of 300, 280,
					// 310 and 250 make player 3 the winner.
					winner = -1;
					int topScore = 0;
					int topBags = 0;
					if (runningScores[0] == runningScores[1]) {
						topScore = runningScores[0];
						if (runningBags[0] == runningBags[1]) {
							winner = 0;
							topBags = runningBags[0];
						} else {
							winner = (runningBags[0] < runningBags[1] ? 1 : 2);
							topBags = runningBags[winner - 1];
						}
					} else {
						winner = (runningScores[0] > runningScores[1] ? 1 : 2);
						topScore = runningScores[winner - 1];
						topBags = runningBags[(winner - 1)];
					}
					if (runningScores[2] > topScore) {
						winner = 3;
						topScore = runningScores[(winner - 1)];
						topBags = runningBags[(winner - 1)];
					} else if (runningScores[2] == topScore)
						if (runningBags[2] == topBags)
							winner = 0;
						else {
							winner = (runningBags[2] < topBags ? 2 : 3);
							topScore = runningScores[(winner - 1)];
							topBags = runningBags[(winner - 1)];
						}
					if (runningScores[3] > topScore) {
						winner = 4;
					} else if (runningScores[3] == topScore)
						if (runningBags[3] == topBags)
							winner = 0;
						else {
							winner = (runningBags[3] < topBags ? 3 : 4);
						}
				}
			} else {
				// Otherwise the next hand starts: the dealer advances with wrap-around, the hand
				// state clears, and dealing begins.
				gameMode = 6;
				dealerIndex = (dealerIndex == numberOfPlayers - 1 ? 0
						: dealerIndex + 1);
				trickNumber = 1;
				resetHandState();
			}
			savePrefs();
			// At game over the mode 9 ending branch runs at once so the final status is stored. An
			// ad is shown before hands 3, 5, 7 and so on.
			if ((gameMode == 9)) {
				handleBoardTap(-999, -999);
			} else if ((gameMode == 6) && (handNumber % 2 == 1)) {
				interstitial.showAd();
			}
			break;
		// Games list: a positive Resume id switches to mode 13, and handleBoardTap loads that
		// game.
		case 19:
			if (resultCode != RESULT_CANCELED) {
				int desiredGameId = data.getIntExtra("Resume", 0);
				if (desiredGameId > 0) {
					gameId = desiredGameId;
					gameMode = 13;
					handleBoardTap(-999, -999);
				}
			}
			break;
		// Options: BACKUP and RESTORE each ask for confirmation. Any other answer reloads the
		// stored preferences, applies keep-awake, fullscreen and sound from them, and saves.
		case 38:
			if (resultCode == RESULT_OK) {
				String s = data.getStringExtra("DataBackupRestore");
				if (s.matches("BACKUP")) {
					AlertDialog.Builder showBackup = new AlertDialog.Builder(
							this).setIcon(R.drawable.icon).
							setTitle(R.string.menu_copy_data).setMessage(
							"Tap 'Yes' to Backup Game Data to SD Card.  Any existing backup will be overwritten.");
					showBackup.setPositiveButton("Yes", new BackupListener(this))
							.setNegativeButton("No", new BackupNoListener(this));
					showBackup.show();
				} else if (s.matches("RESTORE")) {
					AlertDialog.Builder showRestore = new AlertDialog.Builder(
							this).setIcon(R.drawable.icon).
							setTitle(R.string.menu_restore_data).setMessage(
							"Tap \"I know what I'm doing!\" to RESTORE BACKUP GAME DATA FROM SD Card");
					showRestore.setPositiveButton("I know what I'm doing!",
							new RestoreListener(this)).setNegativeButton("No",
							new NoOpListener(this));
					showRestore.show();
				} else {
					loadPrefs();
					lackeyView.setKeepScreenOn(bKeepAwake);
					if (bFullscreen)
						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
					else {
						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					}
					SoundManager.setEnabled(bSoundEnabled);

					savePrefs();
				}
			}
			break;
		// Renege screen: reads the penalty and one flag per player slot, from Renege0 to Renege5.
		case 18:
			if (resultCode != RESULT_CANCELED) {
				renegePenalty = data.getIntExtra("RenegePenalty", 0);
				for (int i = 0; i < 6; i++)
					reneged[i] = data.getBooleanExtra(
							"Renege" + i, false);
				savePrefs();
			}
			break;
		// Game-over screen: results 1, 2 and 3 set modes 10, 12 and 14 and run the ending branch
		// of handleBoardTap for them.
		case 37:
			if (resultCode != RESULT_CANCELED) {
				bStartNewGame = data.getBooleanExtra("StartNewGame", false);
				switch (data.getIntExtra("Result", 0)) {

				case 1:
					gameMode = 10;
					handleBoardTap(-999, -999);
					break;

				case 2:
					gameMode = 12;
					handleBoardTap(-999, -999);
					break;

				case 3:
					gameMode = 14;
					handleBoardTap(-999, -999);
					break;

				default:
					break;
				}
			}
			break;
		}
		// Runs for every request code, including those the switch ignores.
		restartCountdown();
	}

	/**
	 * The scorepad button opens the score pad for this game, passing -1 as the winner while a game
	 * is running; the menu button opens the main menu.
	 */
	@Override
	public void onClick(View aView) {
		Log.i("onClick()", "click...");
		if (aView == scorepadButton) {
			Intent showScorePad = new Intent(this, ScorePad.class);
			showScorePad.putExtra("Game_Id", gameId);
			showScorePad.putExtra("Winner",
					(inGame == true ? -1 : winner));
			showScorePad.putExtra("KeepAwake", bKeepAwake);
			startActivityForResult(showScorePad, 16);
		} else if (aView == menuButton) {
			openMainMenu();
		}
	}

	/**
	 * Loads the saved state; sets up sound, screen size, fonts and the database; corrects the
	 * saved mode; builds the views and scaled bitmaps; and starts the timer and the ad. On a fresh
	 * start it also shows the rate prompt and the welcome dialog. The order matters: density and
	 * the fonts must be set before LackeyView.initPaints and the bitmap scaling, and the views
	 * must exist before updateViews.
	 */
	@Override
	public void onCreate(Bundle aSavedState) {
		super.onCreate(aSavedState);

		if (aSavedState != null) {
			// user has already run the main application, Splash screen should
			// not be shown.
			firstLaunch = !aSavedState.getBoolean("main_already_ran", false);
		}

		loadPrefs();

		SoundManager.getInstance();
		SoundManager.init(this, bSoundEnabled);

		SoundManager.loadSounds();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		WindowManager wm = (WindowManager) getWindow().getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		density = screenWidth / 320f;
		screenHeight = wm.getDefaultDisplay().getHeight();

		fontRegular = Typeface.createFromAsset(getAssets(),
				"fonts/AGENCYR.TTF");
		fontBold = Typeface.createFromAsset(getAssets(),
				"fonts/AGENCYB.TTF");

		exitRequested = false;
		database = new SpadesDatabase(this);

		// If the database can't be opened, the game is treated as not running.
		if (!openDb()) {
			Toast.makeText(this, "openDB() failed.", Toast.LENGTH_SHORT).show();
			inGame = false;
		}
		// A version change since the stored code shows the what's-new text first. Otherwise, a
		// running game that was not bidding, playing or over restarts its current hand at dealing.
		if ((gameMode != 0) && (getVersionCode() != iVersionCode)) {
			showWhatsNew = true;
		} else if ((inGame)) {
			if (gameId > 0) {
				if ((gameMode != 9)
						&& (gameMode != 7)
						&& (gameMode != 8)) {
					gameMode = 6;
					resetHandState();
				}
			} else {
				// Ids start at 1, so a running game with id 0 has no row, and the title screen is
				// shown instead.
				Toast.makeText(this, "GAME ID = 0", Toast.LENGTH_LONG).show();
				gameMode = 3;
				inGame = false;
			}
		}

		inflater = getLayoutInflater();
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.spadeslackey,
				null);
		rootLayout.setKeepScreenOn(bKeepAwake);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(rootLayout);

		// Battery-change broadcasts are sticky, so registering also delivers the last one at once.
		registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

		fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fader);
		assert (this.fadeAnim != null);
		// Both animations repeat until they are cleared from a view.
		fadeAnim.setRepeatCount(Animation.INFINITE);
		gameModeAnim = AnimationUtils.loadAnimation(this, R.anim.gamemodeanimation);
		assert (this.gameModeAnim != null);
		gameModeAnim.setRepeatCount(Animation.INFINITE);

		lackeyView = (LackeyView) rootLayout.findViewById(R.id.lackeyview);
		// The board is a square screenWidth pixels on each side.
		lackeyView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
				screenWidth));
		// initPaints reads density and the fonts set above.
		lackeyView.initPaints();

		scorepadButton = (ImageButton) rootLayout
				.findViewById(R.id.scorepad_button);
		scorepadButton.setOnClickListener(this);
		scorepadButton.bringToFront();

		menuButton = (ImageButton) rootLayout.findViewById(R.id.menu_button);
		menuButton.setOnClickListener(this);
		menuButton.bringToFront();

		clock = (AnalogClock) findViewById(R.id.clock);
		batteryIcon = (ImageView) findViewById(R.id.ivBattery);
		batteryText = (TextView) findViewById(R.id.tvBattery);

		versionText = (TextView) findViewById(R.id.tvVersion);
		versionText.setTypeface(fontRegular);

		handLabel = (TextView) findViewById(R.id.tvHandTxt);
		handLabel.setTypeface(fontBold);

		handText = (TextView) findViewById(R.id.tvHand);
		handText.setTypeface(fontRegular);

		goalLabel = (TextView) findViewById(R.id.tvGoalTxt);
		goalLabel.setTypeface(fontBold);

		goalText = (TextView) findViewById(R.id.tvGoal);
		goalText.setTypeface(fontRegular);

		bidsLabel = (TextView) findViewById(R.id.tvBidsTxt);
		bidsLabel.setTypeface(fontBold);

		bidsText = (TextView) findViewById(R.id.tvBids);
		bidsText.setTypeface(fontRegular);

		tricksLabel = (TextView) findViewById(R.id.tvTricksTxt);
		tricksLabel.setTypeface(fontBold);

		tricksText = (TextView) findViewById(R.id.tvTricks);
		tricksText.setTypeface(fontRegular);

		msgFlipper = (ViewFlipper) findViewById(R.id.flipperGameMsgs);
		msgFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fade_in));
		msgFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fade_out));
		msgFlipper.startFlipping();

		msgLine1 = (TextView) findViewById(R.id.tvGameMsg1);
		msgLine1.setTypeface(fontBold);

		msgLine2 = (TextView) findViewById(R.id.tvGameMsg2);
		msgLine2.setTypeface(fontBold);

		tapMenuText = (TextView) findViewById(R.id.tvTapMenu);
		tapMenuText.setTypeface(fontBold);

		bidTricksLayout = (RelativeLayout) findViewById(R.id.rlBidTricksLayout);
		handGoalLayout = (RelativeLayout) findViewById(R.id.rlHandGoal);

		// The bid strips are scaled to the full width and 120 board units high, to match where
		// onDraw places them at board y 200.
		spadeBitmap = scaleBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.spade),
				screenWidth, screenWidth);
		bidBitmaps[0] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_blind_yes),
				(int) (120f * density), screenWidth);
		bidBitmaps[1] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_blind_no),
				(int) (120f * density), screenWidth);
		bidBitmaps[2] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_dimmed_off),
				(int) (120f * density), screenWidth);
		bidBitmaps[3] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_on_dimmed),
				(int) (120f * density), screenWidth);
		bidBitmaps[4] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_on_off),
				(int) (120f * density), screenWidth);
		bidBitmaps[5] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_dimmed_on),
				(int) (120f * density), screenWidth);
		bidBitmaps[6] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_off_dimmed),
				(int) (120f * density), screenWidth);
		bidBitmaps[7] = scaleBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.bid_off_on), (int) (120f * density),
				screenWidth);
		updateViews();
		restartCountdown();

		// set up the interstitial ad: unit id and listener
		interstitial = new InterstitialAdWrapper();
		interstitial.activity = this;
		interstitial.interstitialAd = new InterstitialAd(this);
		com.google.android.gms.internal.p unitIdTarget = interstitial.interstitialAd.a;
		if (unitIdTarget.e != null) {
			throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
		}
		unitIdTarget.e = "ca-app-pub-0000000000000000/0000000000";
		AdWrapperListener adListener = new AdWrapperListener(interstitial);
		com.google.android.gms.internal.p listenerTarget = interstitial.interstitialAd.a;
		try {
			listenerTarget.c = adListener;
			if (listenerTarget.d != null) {
				listenerTarget.d.a(new ka(adListener));
			}
		} catch (RemoteException ex) {
			eq.a("Failed to set the AdListener.", ex);
		}
		interstitial.loadAd();

		// firstLaunch is false when the instance was recreated from saved state, so this block
		// runs only on a fresh start.
		if (firstLaunch) {
			firstLaunch = false;
			AppRater.showRatePrompt(this);
			// user is running the main application for the first time.
			// display the 'welcome' message.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final LayoutInflater inflater = getLayoutInflater();
			final View layout = inflater.inflate(R.layout.ad_dialog_layout,
					null);
			TextView messageTextView = (TextView) layout
					.findViewById(R.id.message);
			messageTextView.setText(Html.fromHtml(getString(R.string.help_ad_based_lackey)));

			assert layout != null;
			Button buy = (Button) layout.findViewById(R.id.btnBuy);
			buy.setOnClickListener(new BuyClickListener(this,this,dialog));

			Button close = (Button) layout.findViewById(R.id.btnOk);
			close.setOnClickListener(new DismissDialogClickListener(this,dialog));
			dialog.setContentView(layout);
			dialog.show();
		}
	}

	/**
	 * Stops the timer, unregisters the battery receiver, closes the cursors and saves one last
	 * time before releasing the sounds.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.countdown.cancel();
		this.countdown = null;
		unregisterReceiver(batteryReceiver);
		closeCursors();
		database = null;
		savePrefs();

		SoundManager.release();
	}

	/**
	 * Back opens an exit confirmation and consumes the key; Menu opens the main menu and still
	 * passes the key on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		default:
			return super.onKeyDown(keyCode, keyEvent);

		case KeyEvent.KEYCODE_BACK:
			AlertDialog exitGame = new LackeyDialog(this,this);
			exitGame.setIcon(R.drawable.icon);
			exitGame.setTitle(Html.fromHtml("<font color='#cc00cc'><b>"
					+ getString(R.string.exit_spades_lackey)
					+ "</b></font>"));
			exitGame.setMessage(Html.fromHtml((inGame) ? "<b>Game will be saved.</b>"
					: "Tap <b>YES</b> to exit."));
			exitGame.setButton(DialogInterface.BUTTON1,
					Html.fromHtml("<b>" + getString(R.string.yes) + "</b>"), 
					new ExitYesListener(this));
			exitGame.setButton(DialogInterface.BUTTON2,
					Html.fromHtml("<b>" + getString(R.string.no) + "</b>"),
					new ExitNoListener(this));

			exitGame.show();

			return true;

		case KeyEvent.KEYCODE_MENU:
			openMainMenu();
			return super.onKeyDown(keyCode, keyEvent);
		}
	}

	/**
	 * State is saved before the screen is left; onResume reloads it, so any change not saved here
	 * would be lost on return.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		savePrefs();
		this.countdown.cancel();
	}

	/**
	 * Reads the same saved-state flag that onCreate checks.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle saved) {
		super.onRestoreInstanceState(saved);
		firstLaunch = !saved.getBoolean("main_already_ran", false);
	}

	/**
	 * Reloads the state that savePrefs stored on the way out and restarts the timer cancelled in
	 * onPause.
	 */
	@Override
	protected void onResume() {
		loadPrefs();
		restartCountdown();
		super.onResume();
	}

	/**
	 * The flag lets a recreated instance skip the rate prompt and welcome dialog.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("main_already_ran", true);
	}

	/**
	 * Cancels the timer and saves again, as onPause does.
	 */
	@Override
	public void onStop() {
		super.onStop();

		this.countdown.cancel();
		savePrefs();
	}

	/**
	 * Only the first touch of a gesture moves the game on, so a drag counts as one tap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			handleBoardTap((int) ev.getX(), (int) ev.getY());
		}
		return super.onTouchEvent(ev);
	}

/**
 * Square board view drawn entirely from SpadesLackey's static fields: the spade background, one
 * triangle per screen seat, and each seat's bid, tricks, name, score and bags. As a static nested
 * class it holds no reference to the activity. Each seat is drawn in bottom-seat coordinates and
 * turned into place by quarter turns. initPaints must run after the activity sets screenWidth,
 * density and the fonts.
 */
public static class LackeyView extends View {
	
	/**
	 * Frame counter cycling from 0 to 11; its parity picks the alternating alphas, gradients and
	 * bitmaps.
	 */
	private float animFrame = 0.0F;
	/**
	 * Seat triangle in bottom-seat coordinates, built in initPaints.
	 */
	private Path cardPath = new Path();
	
	private MaskFilter blurFilter;
	private Paint yellowStrokePaint;
	private Paint redStrokePaint;
	private Paint blueStrokePaint;
	private Paint yellowStrokeCopyPaint;
	private Paint redGlowPaint;
	private Paint blueGlowPaint;
	private Paint highlightPaint;
	private Paint magentaStrokePaint;
	private Paint dimPaint;
	private Paint greenMaskPaint;
	private Paint bidPurplePaint;
	private Paint bidOutlinePaint;
	private Paint valuePaint;
	private Paint labelPaint;
	private Paint yellowFillPaint;
	private Paint yellowTextPaint;
	private Paint cutTextPaint;
	private Paint touchTextPaint;
	private Paint scorePaint;
	private Paint whitePaint;
	private Paint blackPaint;
	private Paint shadowPaint;
	private Paint gradientPaint;
	private Paint scoreShadowPaint;
	private Paint scoreOutlinePaint;
	
	/**
	 * Flips at the start of each draw and after each seat, so neighbouring seats and successive
	 * frames alternate.
	 */
	boolean blinkPhase = false;

    public LackeyView(Context context, AttributeSet attrs)
    {
      super(context, attrs);
    }
    
    /**
     * Builds the seat path and every paint, with sizes scaled by density; onCreate calls it right
     * after sizing the view. onDraw later changes only colors, alphas, shaders and text sizes on
     * these paints.
     */
    public final void initPaints(){
    	blurFilter = new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.SOLID);
		
		// Triangle from the bottom corners to just below the centre of the square view
		cardPath.moveTo(2.0F, SpadesLackey.screenWidth - 2);
		cardPath.lineTo(SpadesLackey.screenWidth / 2, SpadesLackey.screenWidth / 2 + 15.0F * SpadesLackey.density);
		cardPath.lineTo(SpadesLackey.screenWidth - 2, SpadesLackey.screenWidth - 2);
		cardPath.close();
		
		cutTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cutTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		cutTextPaint.setTextScaleX(1.3F);
		cutTextPaint.setTypeface(SpadesLackey.fontBold);
		cutTextPaint.setTextSize(30.0F * SpadesLackey.density);
		cutTextPaint.setShadowLayer(2.0F, 0.0F, 0.0F, Color.BLACK);
		
		touchTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		touchTextPaint.setTextScaleX(1.3F);
		touchTextPaint.setShadowLayer(3.0F, 0.0F, 0.0F, Color.rgb(0, 0, 0));
		touchTextPaint.setTextSize(14.0F * SpadesLackey.density);
		
		dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dimPaint.setStyle(Paint.Style.FILL);
		dimPaint.setAlpha(128);
		dimPaint.setMaskFilter(blurFilter);
		
		greenMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greenMaskPaint.setStyle(Paint.Style.FILL);
		greenMaskPaint.setMaskFilter(blurFilter);
		greenMaskPaint.setARGB(200, 32, 254, 32);

	    yellowStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    yellowStrokePaint.setStyle(Paint.Style.STROKE);
	    yellowStrokePaint.setStrokeWidth(4.0F);
	    yellowStrokePaint.setARGB(200, 255, 211, 4);
	    yellowStrokePaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.argb(200, 40, 30, 1));
		
		redStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redStrokePaint.setStyle(Paint.Style.STROKE);
		redStrokePaint.setStrokeWidth(2.0F);
		redStrokePaint.setARGB(200, 255, 5, 5);
		
	    blueStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    blueStrokePaint.setStyle(Paint.Style.STROKE);
	    blueStrokePaint.setStrokeWidth(2.0F);
	    blueStrokePaint.setARGB(200, 4, 5, 252);
	    
	    // Paint.set copies the source's settings at that moment, so this paint starts as the thin
	    // red stroke and is then recolored, and later changes to the source don't carry over.
	    // bidPurplePaint, bidOutlinePaint and yellowFillPaint are built the same way.
	    yellowStrokeCopyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    yellowStrokeCopyPaint.set(redStrokePaint);
	    yellowStrokeCopyPaint.setARGB(200, 255, 211, 4);
	    
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		valuePaint.setARGB(255, 235, 205, 5);
		valuePaint.setTypeface(SpadesLackey.fontBold);
		valuePaint.setTextSize(48.0F * SpadesLackey.density);
		valuePaint.setTextScaleX(2.0F);
		valuePaint.setShadowLayer(2.0F, 0.0F, 0.0F, Color.rgb(0, 0, 0));
		valuePaint.setStrokeWidth(2.0F);
		valuePaint.setStrokeCap(Paint.Cap.SQUARE);
		
		whitePaint = new Paint();
	    whitePaint.setColor(Color.rgb(255, 255, 255));
		
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelPaint.setTextScaleX(1.3F);
		labelPaint.setTypeface(SpadesLackey.fontBold);
		labelPaint.setShadowLayer(2.0F, 0.0F, 0.0F, Color.BLACK);
		labelPaint.setARGB(255, 255, 255, 0);
		labelPaint.setTextSize(20.0F * SpadesLackey.density);
		
		bidPurplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bidPurplePaint.set(valuePaint);
		bidPurplePaint.setStyle(Paint.Style.FILL);
		bidPurplePaint.setTextScaleX(1.5F);
		bidPurplePaint.setTextSize(52.0F * SpadesLackey.density);
		bidPurplePaint.setTypeface(SpadesLackey.fontBold);
		bidPurplePaint.setARGB(255, 192, 0, 192);
		
		bidOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bidOutlinePaint.set(bidPurplePaint);
		bidOutlinePaint.setStyle(Paint.Style.STROKE);
		bidOutlinePaint.setColor(Color.YELLOW);
		bidOutlinePaint.setStrokeWidth(1.0F * SpadesLackey.density);
		
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    shadowPaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.BLACK);
	    shadowPaint.setStyle(Paint.Style.STROKE);
	    shadowPaint.setStrokeWidth(3.0F);
	    
	    blackPaint = new Paint();
	    blackPaint.setColor(Color.BLACK);
		
		yellowTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		yellowTextPaint.setStyle(Paint.Style.STROKE);
		yellowTextPaint.setStrokeWidth(2.0F);
		yellowTextPaint.setTextSize(40.0F * SpadesLackey.density);
		yellowTextPaint.setTypeface(SpadesLackey.fontBold);
		yellowTextPaint.setColor(Color.rgb(255, 225, 5));
		yellowTextPaint.setTextScaleX(1.45F);
		
		yellowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		yellowFillPaint.set(yellowTextPaint);
		yellowFillPaint.setStyle(Paint.Style.FILL);
		
		scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scorePaint.setStyle(Paint.Style.FILL);
		scorePaint.setTypeface(SpadesLackey.fontBold);
		scorePaint.setColor(Color.rgb(255, 255, 255));
		scorePaint.setTextSize(48.0F * SpadesLackey.density);
		scorePaint.setTextScaleX(1.2F);
	    
	    scoreOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    scoreOutlinePaint.setStyle(Paint.Style.STROKE);
	    scoreOutlinePaint.setTypeface(SpadesLackey.fontBold);
	    scoreOutlinePaint.setColor(Color.BLACK);
	    scoreOutlinePaint.setTextSize(48.0F * SpadesLackey.density);
	    scoreOutlinePaint.setStrokeWidth(2.0F);
	    scoreOutlinePaint.setShadowLayer(1.0F, 0.0F, 0.0F, Color.rgb(0, 0, 0));
	    scoreOutlinePaint.setTextScaleX(1.2F);
	    
	    scoreShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    scoreShadowPaint.setStyle(Paint.Style.STROKE);
	    scoreShadowPaint.setShadowLayer(1.0F, 1.0F, 1.0F, Color.BLACK);
	    scoreShadowPaint.setTypeface(SpadesLackey.fontBold);
	    scoreShadowPaint.setTextSize(36.0F * SpadesLackey.density);
	    scoreShadowPaint.setColor(Color.rgb(255, 200, 0));
	    
	    highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    highlightPaint.setStyle(Paint.Style.FILL);
	    highlightPaint.setMaskFilter(blurFilter);
	    
	    redGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    redGlowPaint.setStyle(Paint.Style.STROKE);
	    redGlowPaint.setStrokeWidth(4.0F);
	    redGlowPaint.setARGB(255, 255, 0, 0);
	    redGlowPaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.RED);
	    
	    blueGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    blueGlowPaint.setStyle(Paint.Style.STROKE);
	    blueGlowPaint.setStrokeWidth(4.0F);
	    blueGlowPaint.setARGB(255, 0, 0, 255);
	    blueGlowPaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.BLUE);
	    
	    magentaStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    magentaStrokePaint.setStyle(Paint.Style.STROKE);
	    magentaStrokePaint.setStrokeWidth(4.0F);
	    magentaStrokePaint.setARGB(255, 255, 0, 255);
	    magentaStrokePaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.argb(200, 40, 30, 1));
		
		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setAlpha(200);
		// A 20-pixel repeating red gradient fills the seat of a player who reneged.
		gradientPaint.setShader(new LinearGradient(0.0F, 0.0F, 20.0F, 20.0F, Color.rgb(254, 0, 0), Color.rgb(243, 40, 100), Shader.TileMode.REPEAT));

    }
    
    /**
     * Draws the board in two passes over the screen seats, one for the triangles and one for the
     * text, turning the canvas into place for each seat. Nothing is drawn before dealing starts,
     * while the hand score screen is up, or while what's-new is pending.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
      super.onDraw(canvas);
      blinkPhase = !blinkPhase;
      // The frame counter goes back to 0 after 11.
      animFrame = animFrame == 11.0F ? 0.0F : animFrame + 1.0F;
      int opaqueAlpha;
      int dimAlpha;

      // With animation on, odd frames swap the dim and opaque alphas, which makes the text blink.
      if (!SpadesLackey.animationEnabled || animFrame % 2.0F == 0.0F) {
    	  dimAlpha = 128;
          opaqueAlpha = 255;
      } else {
    	  dimAlpha = 255;
          opaqueAlpha = 128;
      }

      // Modes below 6, and modes 15, 16 and 17, leave the view blank.
      if ((SpadesLackey.gameMode == 1) || (SpadesLackey.gameMode == 0) || (SpadesLackey.showWhatsNew) || (SpadesLackey.gameMode == 15) || (SpadesLackey.gameMode == 16) || (SpadesLackey.gameMode == 17) || (SpadesLackey.gameMode < 6)) return;
      int blinkVal;
      int seat;
      canvas.drawBitmap(SpadesLackey.spadeBitmap, 0.0F, 0.0F, null);
      SpadesLackey.inGame = true;

      // Both passes start one seat after the dealer's index while dealing, or after the current
      // bidder's otherwise, wrapping after seat 3, so that seat is drawn last. Dealer 2 gives the
      // order 3, 0, 1, 2.
      if (SpadesLackey.gameMode == 6) {
    	  seat = SpadesLackey.dealerIndex;
      } else {
    	  seat = SpadesLackey.currentBidder;
      }
     
      // First pass: the seat markers, each seat rotated a further quarter turn
      for (int i = 0; i < 4; i++) {
		seat = seat >= 3 ? 0 : seat + 1;
		// Each seat number adds a quarter turn about the top-left corner, followed by a shift of
		// one width back into view; save and restore stop the turns from adding up across seats.
		canvas.save();
        if (seat > 0) {
        	canvas.rotate(90.0F);
        	canvas.translate(0.0F, -SpadesLackey.screenWidth);
        }
        if (seat > 1) {
        	canvas.rotate(90.0F);
        	canvas.translate(0.0F, -SpadesLackey.screenWidth);
        }
        if (seat > 2) {
        	canvas.rotate(90.0F);
        	canvas.translate(0.0F, -SpadesLackey.screenWidth);
        }

        // An empty seat gets only the dimmed triangle.
        if (SpadesLackey.seatPositions[seat] == -1) {
        	canvas.drawPath(cardPath, dimPaint);
        } else {
          int player = SpadesLackey.seatPositions[seat];
          // Highlighted seats are the dealer's while dealing, every seat during play, and the
          // winner's seats at game over, where winner + 1 is the partner's index in team play.
          if (((SpadesLackey.gameMode == 6) && (player == SpadesLackey.dealerIndex)) || (SpadesLackey.gameMode == 8) || ((SpadesLackey.gameMode == 9) && ((player == SpadesLackey.winner - 1) || ((SpadesLackey.teamPlay) && (player == SpadesLackey.winner + 1))))) {
            // A reneged player's triangle shows the red gradient in place of any other highlight.
            if (SpadesLackey.reneged[player]) {
            	canvas.drawPath(cardPath, gradientPaint);
            } else if ((SpadesLackey.gameMode != 8) && (SpadesLackey.gameMode != 6)) {
            	// At game over, the winner's seats pulse between the two green gradients on
            	// alternate frames, under a yellow outline.
            	greenMaskPaint.setShader(SpadesLackey.gradients[((animFrame % 2.0F == 0.0F) ? 4 : 5)]);
            	canvas.drawPath(cardPath, greenMaskPaint);
            	canvas.drawPath(cardPath, yellowStrokePaint);
            } else {
              // During play the trick leader, or the dealer while dealing, blinks between the blue
              // gradients, and the other seats blink between the gold ones.
              if ((player == SpadesLackey.trickWinner) || (SpadesLackey.gameMode == 6)) {
            	  blinkVal = blinkPhase ? 1 : 0;
              } else {
            	  blinkVal = blinkPhase ? 3 : 2;
              }
              highlightPaint.setShader(SpadesLackey.gradients[blinkVal]);
              // While the trick flash runs, only the trick winner's triangle is drawn, in green,
              // and each seat passed takes one off the count.
              if (SpadesLackey.pendingEffect > 0) {
            	  SpadesLackey.pendingEffect -= 1;
            	  if (player == SpadesLackey.trickWinner) {
            		  canvas.drawPath(cardPath, greenMaskPaint);
            	  }
              } else {
            	  canvas.drawPath(cardPath, highlightPaint);
              }
              // Team colors are red for even seats and blue for odd seats; solo seats use magenta.
              if (SpadesLackey.teamPlay) {
            	  Paint activeGlow;
            	  if (seat % 2 == 0) {
            		  activeGlow = redGlowPaint;
            	  } else {
            		  activeGlow = blueGlowPaint;
            	  }
                  canvas.drawPath(cardPath, activeGlow);
              } else {
            	  canvas.drawPath(cardPath, magentaStrokePaint);
              }
            }
          }
          else if (SpadesLackey.teamPlay) {
        	  canvas.drawPath(cardPath, dimPaint);
            if (seat % 2 == 0) {
            	canvas.drawPath(cardPath, redStrokePaint);
            } else {
            	canvas.drawPath(cardPath, blueStrokePaint);
            }
          }
          else {
        	  canvas.drawPath(cardPath, dimPaint);
        	  canvas.drawPath(cardPath, yellowStrokeCopyPaint);
          }
        }
        canvas.restore();
        // Flipping after each seat makes neighbouring seats blink out of step with each other.
        blinkPhase = !blinkPhase;
      }

      // Second pass: bids, tricks, names and scores for each occupied seat
      if (SpadesLackey.gameMode == 6) { 
      	seat = SpadesLackey.dealerIndex;
      } else {
      	seat = SpadesLackey.currentBidder;
      }
      for (int i = 0; i < 4; i++) {
        seat = seat >= 3 ? 0 : seat + 1;
        if (SpadesLackey.seatPositions[seat] != -1) {
        	
          int player = SpadesLackey.seatPositions[seat];
          canvas.save();
          if (seat > 0) {
        	  canvas.rotate(90.0F);
        	  canvas.translate(0.0F, -SpadesLackey.screenWidth);
          }
          if (seat > 1) {
        	  canvas.rotate(90.0F);
        	  canvas.translate(0.0F, -SpadesLackey.screenWidth);
          }
          if (seat > 2) {
        	  canvas.rotate(90.0F);
        	  canvas.translate(0.0F, -SpadesLackey.screenWidth);
          }

          if (SpadesLackey.gameMode == 6) {
            // The cutter is the player before the dealer, wrapping round to the last player, and
            // the CUT prompt fades with the dim alpha.
            int cutter = (SpadesLackey.dealerIndex - 1 >= 0) ? SpadesLackey.dealerIndex - 1 : SpadesLackey.numberOfPlayers - 1;
            if ((player == cutter)) {
            	cutTextPaint.setARGB(dimAlpha, 255, 255, 0);
            	canvas.drawRect(124.0F * SpadesLackey.density, 225.0F * SpadesLackey.density, 196.0F * SpadesLackey.density, 267.0F * SpadesLackey.density, yellowTextPaint);
            	canvas.drawText("CUT", 133.0F * SpadesLackey.density, 258.0F * SpadesLackey.density, cutTextPaint);
            } else if ((player == SpadesLackey.dealerIndex)) {
                // The dealer's seat is tinted and shows DEAL, with a touch prompt on alternate
                // phases; the text is drawn filled and then stroked to give it an outline.
                canvas.drawColor(Color.argb(16, 0, 0, 0));
            	if (blinkPhase) {
            		touchTextPaint.setARGB(dimAlpha, 255, 120, 120);
            		canvas.drawText("Touch When Done", 84.0F * SpadesLackey.density, 268.0F * SpadesLackey.density, touchTextPaint);
              }
              canvas.drawText("DEAL", 114.0F * SpadesLackey.density, 248.0F * SpadesLackey.density, yellowFillPaint);
              canvas.drawText("DEAL", 114.0F * SpadesLackey.density, 248.0F * SpadesLackey.density, yellowTextPaint);
            }
          }
          else if ((SpadesLackey.gameMode == 7) && (player == SpadesLackey.currentBidder)) {
            if (SpadesLackey.blindBids[player]) {
            	cutTextPaint.setARGB(192, 255, 255, 0);
            	canvas.drawText("Blind", 124.0F * SpadesLackey.density, 204.0F * SpadesLackey.density, cutTextPaint);
            }
            int bidBitmapIdx;
            // While the blind prompt is open the two blind strips alternate. After that, strips 2
            // to 7 are chosen by frame parity and by whether the bid is NIL, the maximum, or in
            // between; a bid of 4 on an even frame uses strip 4.
            if (SpadesLackey.askBlind) {
              bidBitmapIdx = animFrame % 2.0F == 0.0F ? 0 : 1;
              canvas.drawBitmap(SpadesLackey.bidBitmaps[bidBitmapIdx], 0.0F, 200.0F * SpadesLackey.density, null);
            }
	        else {
	          boolean nilBid = SpadesLackey.bids[player] == 0;
	          boolean allTricksBid = SpadesLackey.bids[player] == SpadesLackey.tricksMax;
            bidBitmapIdx = animFrame % 2.0F == 0.0F ? nilBid ? 2 : allTricksBid ? 3 : 4 : nilBid ? 5 : allTricksBid ? 6 : 7;
	          canvas.drawBitmap(SpadesLackey.bidBitmaps[bidBitmapIdx], 0.0F, 200.0F * SpadesLackey.density, null);

	          shadowPaint.setARGB(255, 255, 128, 0);
              canvas.drawRect(113.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 287.0F * SpadesLackey.density, blackPaint);
              canvas.drawRect(113.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 287.0F * SpadesLackey.density, shadowPaint);
	          touchTextPaint.setARGB(dimAlpha, 255, 120, 120);
              canvas.drawText("Touch To", 122.0F * SpadesLackey.density, 224.0F * SpadesLackey.density, touchTextPaint);
	          touchTextPaint.setARGB(opaqueAlpha, 255, 120, 120);
              canvas.drawText("Accept Bid", 116.0F * SpadesLackey.density, 281.0F * SpadesLackey.density, touchTextPaint);
              String bidText;
              if (SpadesLackey.bids[player] == 0) {
            	  bidText = "Nil";
              } else {
            	  bidText = "" + SpadesLackey.bids[player];
              }
	          valuePaint.setTextSize(48.0F * SpadesLackey.density);
	          valuePaint.setARGB(255, 245, 215, 15);
	          valuePaint.getTextBounds(bidText, 0, bidText.length(), SpadesLackey.tempRect);

              // The bid value is centred on the board using its measured width.
              canvas.drawText(bidText, SpadesLackey.screenWidth / 2 - SpadesLackey.tempRect.width() / 2 - 6, 266.0F * SpadesLackey.density, valuePaint);
            }
          }
          else if (SpadesLackey.bids[player] != 999) {
	          // Seats that have bid show their tricks taken outside bidding, as well as the bid
	          // itself.
	          if (SpadesLackey.gameMode != 7) {
	            canvas.drawText("Tricks Taken", 90.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, labelPaint);
	            // The trick count is drawn outline, fill, outline so the yellow edge sits over the
	            // purple fill.
	            canvas.drawText(SpadesLackey.tricks[player] + "", 205.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, bidOutlinePaint);
	            canvas.drawText(SpadesLackey.tricks[player] + "", 205.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, bidPurplePaint);
	            canvas.drawText(SpadesLackey.tricks[player] + "", 205.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, bidOutlinePaint);          
	      	  }

              // A blind label turns green for an exact take and red for overtricks, and stays
              // yellow while the player is short.
              if (SpadesLackey.blindBids[player]) {
            	  if (SpadesLackey.bids[player] > SpadesLackey.tricks[player]) {
            		  cutTextPaint.setARGB(255, 255, 255, 0);
            	  } else if (SpadesLackey.bids[player] == SpadesLackey.tricks[player]) {
            		  cutTextPaint.setARGB(255, 0, 255, 0);
            	  } else {
            		  cutTextPaint.setARGB(255, 255, 0, 0);
            	  }
              }
              else
            	  cutTextPaint.setARGB(192, 255, 255, 0);

              if (SpadesLackey.blindBids[player]) {
            	  canvas.drawText("Blind", 124.0F * SpadesLackey.density, 204.0F * SpadesLackey.density, cutTextPaint);
              } else {
            	  canvas.drawText("Bid", 139.0F * SpadesLackey.density, 204.0F * SpadesLackey.density, cutTextPaint);
              }
	          valuePaint.setColor(Color.argb(255, 255, 255, 255));
              float shiftX;
              String bidText;
              // Underline 6 and 9 so they can be told apart when the seat is rotated
              if ((SpadesLackey.bids[player] == 6) || (SpadesLackey.bids[player] == 9)) {
            	  canvas.drawRect(132.0F * SpadesLackey.density, 262.0F * SpadesLackey.density, 189.0F * SpadesLackey.density, 270.0F * SpadesLackey.density, whitePaint);
              }
              // NIL is shown in red once its player has taken a trick, and two-digit bids start
              // further left so they stay centred.
              if (SpadesLackey.bids[player] == 0) {
            	  bidText = "Nil";
           	      shiftX = 111.0F * SpadesLackey.density;
                  valuePaint.setTextSize(52.0F * SpadesLackey.density);
                  if (SpadesLackey.tricks[player] > 0)
                	  valuePaint.setColor(Color.rgb(255, 0, 0));
              } else {
            	  bidText = SpadesLackey.bids[player] + "";
                  valuePaint.setTextSize(62.0F * SpadesLackey.density);
            	  if (SpadesLackey.bids[player] > 9)
                      shiftX = 115.0F * SpadesLackey.density;
            	  else
                      shiftX = 131.0F * SpadesLackey.density;

              }
              canvas.drawText(bidText, shiftX, 254.0F * SpadesLackey.density, valuePaint);

	        }

            // Name colors: red or blue by player index in team play, blue for the dealer while
            // dealing in a solo game, and green for the winning side at game over.
            if (SpadesLackey.teamPlay) {
                yellowFillPaint.setColor(player % 2 == 0 ? Color.rgb(255, 0, 0) : Color.rgb(0, 0, 255));
            }
	        else
              if ((SpadesLackey.gameMode == 6) && (player == SpadesLackey.dealerIndex))
            	  yellowFillPaint.setColor(Color.rgb(0, 0, 225));
                else
            	    yellowFillPaint.setColor(Color.rgb(200, 150, 50));

                if ((SpadesLackey.gameMode == 9) && ((player == SpadesLackey.winner - 1) || ((SpadesLackey.teamPlay) && ((player - 2) == SpadesLackey.winner - 1))))
            	yellowFillPaint.setColor(Color.rgb(0, 250, 0));
                // Negative scores are drawn red.
                scorePaint.setColor(SpadesLackey.runningScores[player] >= 0 ? Color.argb(255, 255, 255, 255) : Color.argb(255, 255, 0, 0));
                canvas.drawText(SpadesLackey.playerNames[player], (SpadesLackey.gameMode == 7 && player == SpadesLackey.currentBidder) ? 10 * SpadesLackey.density : 35 * SpadesLackey.density, 312.0F * SpadesLackey.density, yellowFillPaint);
                canvas.drawText(SpadesLackey.playerNames[player], (SpadesLackey.gameMode == 7 && player == SpadesLackey.currentBidder) ? 10 * SpadesLackey.density : 35 * SpadesLackey.density, 312.0F * SpadesLackey.density, yellowTextPaint);
	          String scoreText = SpadesLackey.runningScores[player] + "";
	          scorePaint.getTextBounds(scoreText, 0, scoreText.length(), SpadesLackey.tempRect);

                // The score is right-aligned 40 board units from the edge using its measured
                // bounds, and the bag count is drawn at a fixed position.
                canvas.drawText(SpadesLackey.runningScores[player] + "", SpadesLackey.screenWidth - 40.0F * SpadesLackey.density - SpadesLackey.tempRect.right, 316.0F * SpadesLackey.density, scorePaint);
                canvas.drawText(SpadesLackey.runningScores[player] + "", SpadesLackey.screenWidth - 40.0F * SpadesLackey.density - SpadesLackey.tempRect.right, 316.0F * SpadesLackey.density, scoreOutlinePaint);
                canvas.drawText(SpadesLackey.runningBags[player] + "", 295.0F * SpadesLackey.density, 316.0F * SpadesLackey.density, scoreShadowPaint);
          canvas.restore();
        }
      }

    }

}
}
