/*
 * Drives the Options, Data Tools and Help screens from the board's menu on Robolectric and checks
 * what reaches the "spades" preferences, the backup folder on external storage, the games table,
 * toasts, alert dialogs and started intents. Each test starts from Lackey.launch, opens child
 * screens with Lackey.next and hands each one back with returnResult, child before parent, so its
 * result travels up to the board. The static helpers below share that flow: clickDialog presses a
 * button on the newest dialog, dataTools walks the menu into Data Tools, and backup and settings
 * locate what a backup or an option change wrote.
 */
package com.brarirel.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarirel.spades.free.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Options, backup and restore, and help (J13, J14, J15). */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	/**
	 * Paths are relative to the app's folder on external storage, so backup("databases/spades.db")
	 * is the copied database and backup("shared_prefs/spades.xml") the copied settings.
	 */
	private static File backup(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.brarirel.spades/" + name);
	}

	/**
	 * Mode 0 is MODE_PRIVATE; this is the same preference file that the backup copies as
	 * shared_prefs/spades.xml.
	 */
	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("spades", 0);
	}

	/**
	 * The button argument is a DialogInterface.BUTTON_* constant, and the click goes to the most
	 * recently shown AlertDialog; Lackey.idle(0) follows before any assertion reads what the click
	 * did.
	 */
	private static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		Lackey.idle(0);
	}

	/** Options, Data Tools, then one of its buttons; the choice comes back to the board. */
	private static void dataTools(Lackey app, int button) {
		// Returning DataTools first and then Options passes the chosen button's result back
		// through Options to the board, where the dialog it asks for is shown.
		app.menu(R.id.btnOptions);
		Lackey.Screen<Options> options = Lackey.next(app.board, Options.class).click(R.id.pref_data_tools);
		Lackey.next(options.activity, DataTools.class).click(button).returnResult();
		options.returnResult();
	}

	@Test
	public void optionsAreSavedOnDoneAndAppliedByTheBoard() throws Exception {
		Lackey app = Lackey.launch();
		app.menu(R.id.btnOptions);
		Lackey.Screen<Options> options = Lackey.next(app.board, Options.class);
		// Blind bids start enabled, so the single click below turns them off.
		assertTrue(((CheckBox) options.activity.findViewById(R.id.pref_enable_blind_bids)).isChecked());
		options.click(R.id.pref_enable_blind_bids).click(R.id.pref_mute)
				.click(R.id.pref_full_screen).click(R.id.pref_done).returnResult();
		// The defaults passed here are true, so these checks pass only if Done actually wrote
		// false for the blind and sound options.
		assertFalse(settings().getBoolean("boolBlindEnabled", true));
		assertFalse(settings().getBoolean("boolSoundEnabled", true));
		// Keep-awake was not clicked and is still on; the full-screen click turned full screen
		// off, which clears FLAG_FULLSCREEN and sets FLAG_FORCE_NOT_FULLSCREEN.
		assertTrue(app.board.lackeyView.getKeepScreenOn());
		int flags = app.board.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);

		app.newGame(R.id.rbVariation0, "500");
		// soundPool is a static field, so it is read with get(null) to ask the shadow whether the
		// click sound played.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		// With blind bids disabled and sound muted, tapping a seat in a new game should neither
		// raise the blind question nor play R.raw.click.
		app.tapSeat(1);
		assertFalse("no blind question", SpadesLackey.askBlind);
		assertFalse("no sound", shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.click));

		app.menu(R.id.btnOptions);
		options = Lackey.next(app.board, Options.class);
		assertFalse(((CheckBox) options.activity.findViewById(R.id.pref_mute)).isChecked());
		assertTrue(((CheckBox) options.activity.findViewById(R.id.pref_keep_awake)).isChecked());
		// Mute is toggled but the screen is left with Back rather than Done, so the saved value
		// stays false.
		options.click(R.id.pref_mute);
		options.activity.onBackPressed();
		options.returnResult();
		assertFalse("Back saves nothing", settings().getBoolean("boolSoundEnabled", true));
	}

	@Test
	public void backupAndRestoreCopyTheGamesAndSettings() {
		Lackey app = Lackey.launch();
		// Restoring before any backup exists must show the Restore Data dialog and then fail with
		// a toast.
		dataTools(app, R.id.dt_restore_data);
		assertEquals("Restore Data", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("with no backup", "Restore FAILED.", ShadowToast.getTextOfLatestToast());

		app.newGame(R.id.rbVariation0, "500");
		// The hand scored here gives South and North a bid of 4+3=7 and tricks of 5+4=9, which is
		// 70 points plus 2 bags, 72, the score1 value checked after the restore.
		app.scoreHand(new int[] { 4, 3, 3, 2 }, new int[] { 5, 3, 4, 1 });
		int gameId = app.board.gameId;
		dataTools(app, R.id.dt_copy_data);
		// Declining the Backup dialog must write nothing.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(backup("databases/spades.db").exists());
		dataTools(app, R.id.done);
		// Choosing Done in Data Tools must leave no alert dialog showing.
		assertEquals(0, ShadowAlertDialog.getShownDialogs().stream()
				.filter(d -> d.isShowing() && d instanceof AlertDialog).count());
		dataTools(app, R.id.dt_copy_data);
		assertEquals("Backup Data", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Backup Successful.", ShadowToast.getTextOfLatestToast());
		assertTrue(backup("databases/spades.db").exists());
		assertTrue(backup("shared_prefs/spades.xml").exists());

		app.menu(R.id.btnEndSaveGame);
		// Abandoning the game through the game-over screen empties the games table, so the later
		// restore is the only thing that can bring the game back.
		Lackey.Screen<GameOver> over = Lackey.next(app.board, GameOver.class).click(R.id.btnAbandonGame);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		over.returnResult();
		assertEquals(0, Lackey.database().rawQuery("SELECT * FROM games", null).getCount());

		dataTools(app, R.id.dt_restore_data);
		// Declining the restore leaves the table empty; only the accepted restore below restores
		// it.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, Lackey.database().rawQuery("SELECT * FROM games", null).getCount());
		dataTools(app, R.id.dt_restore_data);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Restore Successful.", ShadowToast.getTextOfLatestToast());
		// The restore brings back both the database row and the settings that point at the
		// in-progress game and its dealer.
		assertEquals("72", Lackey.value("SELECT * FROM games WHERE game_id=" + gameId, "score1"));
		assertEquals(gameId, settings().getInt("iGame_Id", 0));
		assertTrue(settings().getBoolean("boolInGame", false));
		assertEquals(2, SpadesLackey.dealerIndex);
	}

	@Test
	public void helpTopicsOpenTheirTexts() {
		Lackey app = Lackey.launch();
		app.menu(R.id.btnHelp);
		Lackey.Screen<HelpMenu> help = Lackey.next(app.board, HelpMenu.class);
		// topics and texts are parallel arrays: each help radio must open a Dialogs screen whose
		// title repeats the radio's label and whose body is the matching string resource.
		int[] topics = { R.id.help_at_your_service, R.id.help_about_spades, R.id.help_tips, R.id.help_blind,
				R.id.help_coming_soon, R.id.help_contact };
		int[] texts = { R.string.help_lackey, R.string.help_about_spades, R.string.help_tips, R.string.help_blindbidding,
				R.string.help_coming_soon, R.string.help_contact_developer };
		for (int t = 0; t < topics.length; t++) {
			String title = ((RadioButton) help.activity.findViewById(topics[t])).getText().toString();
			help.click(topics[t]);
			Lackey.Screen<Dialogs> dialog = Lackey.next(help.activity, Dialogs.class);
			assertEquals("Spades Lackey (v1.0)", ((TextView) dialog.activity.findViewById(R.id.DialogHeader)).getText().toString());
			assertEquals(title, ((TextView) dialog.activity.findViewById(R.id.DialogTitle)).getText().toString());
			assertEquals(help.activity.getString(texts[t]),
					((TextView) dialog.activity.findViewById(R.id.DialogText)).getText().toString());
		}

		// The help_please dialog offers two exits: the positive button starts a market search
		// intent for the package, and the neutral button starts a mailto intent.
		help.click(R.id.help_please);
		assertEquals(help.activity.getString(R.string.help_please_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(help.activity).getNextStartedActivityForResult().intent;
		assertEquals("market://search?q=pname:com.brarirel.spades", market.getDataString());
		help.click(R.id.help_please);
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("mailto", shadowOf(help.activity).getNextStartedActivityForResult().intent.getData().getScheme());
		help.click(R.id.btnDone);
		assertTrue(help.activity.isFinishing());
	}
}
