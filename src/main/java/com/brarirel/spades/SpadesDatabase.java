package com.brarirel.spades;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * A convenient SQLite Helper class. This is simply a helper class to create,
 * open, and manage database versions. It can be used to create a database, drop
 * tables from a database, query the database, and back up or restore the
 * database files to and from the SD card.
 */
public final class SpadesDatabase extends SQLiteOpenHelper
{
	public static String databasePath = "/data/data/com.brarirel.spades/databases/";
	/**
	 * Set by the most recent constructor. The static backup and upgrade code uses it for toasts,
	 * so an instance must exist first.
	 */
	static Context appContext = null;
	private SQLiteDatabase database;
	private int winnerIndex = -1;
	
	/**
	 * The class constructor. Pass in a context, for example, an Activity
	 * object, and it creates an SQLiteOpenHelper for version 2 of spades.db
	 * that can be used to interact with the database.
	 */
	public SpadesDatabase(Context context)
	{
		// Version 2: a new install runs onCreate, and an existing version 1 file runs onUpgrade.
		super(context, "spades.db", null, 2);
		appContext = context;
	}

	/**
	 * The held database, if any, is closed before the helper closes its own.
	 */
	@Override
	public final synchronized void close()
	{
		if (database != null)
			database.close();
		super.close();
	}

	/**
	 * Creates the tables. This method is called automatically when the
	 * database does not exist.
	 */
	@Override
	public final void onCreate(final SQLiteDatabase db)
	{
		// IF NOT EXISTS lets the upgrade fallback call this again. Slots 1 to 6 are seats. In team
		// play determineWinner reads only score1, score2, bags1 and bags2, as the two team totals.
		db.execSQL("CREATE TABLE IF NOT EXISTS games (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
																"game_id INTEGER, " +
																"datestarted TEXT, " +
																"gamestatus INTEGER, " +
																"handcompleted INTEGER, " +
																"elapsed INTEGER, " +
																"winner INTEGER, " +
																"score1 INTEGER, " +
																"score2 INTEGER, " +
																"score3 INTEGER, " +
																"score4 INTEGER, " +
																"score5 INTEGER, " +
																"score6 INTEGER, " +
																"bags1 INTEGER, " +
																"bags2 INTEGER, " +
																"bags3 INTEGER, " +
																"bags4 INTEGER, " +
																"bags5 INTEGER, " +
																"bags6 INTEGER, " +
																"player1 TEXT, " +
																"player2 TEXT, " +
																"player3 TEXT, " +
																"player4 TEXT, " +
																"player5 TEXT, " +
																"player6 TEXT, " +
																"numberplayers INTEGER, " +
																"teamplay INTEGER, " +
																"winningscore INTEGER, " +
																"losinghiscore INTEGER, " +
																"losingloscore INTEGER, " +
																"handsmax INTEGER, " +
																"minutesmax INTEGER, " +
																"flavor INTEGER, " +
																"currentdealer INTEGER, " +
																"notes TEXT);");
		
		// Rows link to games through game_id, not _id. Deleting a game removes rows from both
		// tables by that value.
		db.execSQL("CREATE TABLE IF NOT EXISTS game (_id INTEGER PRIMARY KEY AUTOINCREMENT,game_id INTEGER, " +
																 						"hand INTEGER, " +
																 						"bid1 TEXT, " +
														                                "tricks1 TEXT, " +
														                                "reneged1 INTEGER, " +
														                                "override1 TEXT, " +
														                                "overridebags1 TEXT, " +
														                                "teamtricks1 INTEGER, " +
														                                "underover1 TEXT, " +
														                                "roundscore1 INTEGER, " +
														                                "bags1 INTEGER, " +
														                                "teamscore1 INTEGER, " +
																 						"bid2 TEXT, " +
														                                "tricks2 TEXT, " +
														                                "reneged2 INTEGER, " +
														                                "override2 TEXT, " +
														                                "overridebags2 TEXT, " +
														                                "teamtricks2 INTEGER, " +
														                                "underover2 TEXT, " +
														                                "roundscore2 INTEGER, " +
														                                "bags2 INTEGER, " +
														                                "teamscore2 INTEGER, " +
																 						"bid3 TEXT, " +
														                                "tricks3 TEXT, " +
														                                "reneged3 INTEGER, " +
														                                "override3 TEXT, " +
														                                "overridebags3 TEXT, " +
														                                "teamtricks3 INTEGER, " +
														                                "underover3 TEXT, " +
														                                "roundscore3 INTEGER, " +
														                                "bags3 INTEGER, " +
														                                "teamscore3 INTEGER, " +
																 						"bid4 TEXT, " +
														                                "tricks4 TEXT, " +
														                                "reneged4 INTEGER, " +
														                                "override4 TEXT, " +
														                                "overridebags4 TEXT, " +
														                                "teamtricks4 INTEGER, " +
														                                "underover4 TEXT, " +
														                                "roundscore4 INTEGER, " +
														                                "bags4 INTEGER, " +
														                                "teamscore4 INTEGER, " +
																 						"bid5 TEXT, " +
														                                "tricks5 TEXT, " +
														                                "reneged5 INTEGER, " +
														                                "override5 TEXT, " +
														                                "overridebags5 TEXT, " +
														                                "teamtricks5 INTEGER, " +
														                                "underover5 TEXT, " +
														                                "roundscore5 INTEGER, " +
														                                "bags5 INTEGER, " +
														                                "teamscore5 INTEGER, " +
																 						"bid6 TEXT, " +
														                                "tricks6 TEXT, " +
														                                "reneged6 INTEGER, " +
														                                "override6 TEXT, " +
														                                "overridebags6 TEXT, " +
														                                "teamtricks6 INTEGER, " +
														                                "underover6 TEXT, " +
														                                "roundscore6 INTEGER, " +
														                                "bags6 INTEGER, " +
														                                "teamscore6 INTEGER," +
														                                "note TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only the step from 1 to 2 is handled; any other pair of versions changes nothing.
		if (oldVersion == 1 && newVersion == 2)
		{
			Toast.makeText(appContext, "Upgrading Spades Lackey database...", Toast.LENGTH_LONG).show();
			// All schema changes and resets in this block commit together. If one fails, both tables
			// are dropped and made afresh instead.
			db.beginTransaction();
			try
			{//Add game and hand notes
				db.execSQL("ALTER TABLE games ADD note TEXT");
				db.execSQL("ALTER TABLE game ADD note TEXT");
				db.execSQL("ALTER TABLE game ADD overridebags1");
				db.execSQL("ALTER TABLE game ADD overridebags2");
				db.execSQL("ALTER TABLE game ADD overridebags3");
				db.execSQL("ALTER TABLE game ADD overridebags4");
				db.execSQL("ALTER TABLE game ADD overridebags5");
				db.execSQL("ALTER TABLE game ADD overridebags6");
				db.execSQL("UPDATE games SET losinghiscore=0,losingloscore=0,winner=0,gamestatus=-1");//mark every game for the winner evaluation below
				// Seats beyond the player count get empty names.
				db.execSQL("UPDATE games SET player3='' WHERE numberplayers < 3");
				db.execSQL("UPDATE games SET player4='' WHERE numberplayers < 4");
				// Only score1 to score4 are summed, so points in seats 5 and 6 do not keep a game.
				db.execSQL("DELETE FROM games WHERE score1+score2+score3+score4=0");//remove games without any points
				db.setTransactionSuccessful();
			} catch (Exception e)
			{
				e.printStackTrace();
				File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.brarirel.spades/databases");							
				File toFile = new File(dir, "spades.db");
				if (toFile.exists())
					toFile.delete();
				dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.brarirel.spades/shared_prefs");
				toFile = new File(dir, "spades.xml");
				if (toFile.exists())
					toFile.delete();
				db.execSQL("DROP TABLE IF EXISTS games");
				db.execSQL("DROP TABLE IF EXISTS game");
				onCreate(db);
				db.setTransactionSuccessful();
			} finally
			{
				// Commits the upgrade, or the fresh tables after a failed step.
				db.endTransaction();
			}
			//now make sure all winners set properly
			db.beginTransaction();
			try
			{
				//determine winner and gamestatus of every game marked above
				Cursor gamesCursor = db.rawQuery("SELECT * FROM games WHERE gamestatus=-1", null);
				
				// Each update moves the first marked game to gamestatus 2 or 3, and requery drops
				// it from the -1 set. The loop ends when none remain; writing -1 here would never
				// end it.
				while (gamesCursor.moveToFirst())
				{
					// determineWinner must run before the UPDATE is built, since it leaves its
					// result in winnerIndex. Neither 2 nor 3 is 1, so upgraded games are never
					// offered for resume.
					final int gameStatusLocal = determineWinner(gamesCursor) ? 2 : 3;
					
					db.execSQL("UPDATE games SET gamestatus=" +
														gameStatusLocal +
														",winner=" +
														winnerIndex +
														" WHERE _id=" +
														gamesCursor.getInt(gamesCursor.getColumnIndex("_id")));
					gamesCursor.requery();
				}
				gamesCursor.close();
				db.setTransactionSuccessful();
			} catch (Exception e)
			{
				// A failure here rolls back this whole pass, so every marked game stays at
				// gamestatus -1.
				Toast.makeText(appContext, "File Not Found: " + e.getMessage(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} finally
			{
				db.endTransaction(); //make sure to end this transaction
			}
		}
	}


	/**
	 * Returns whether a winner was found and leaves the result in winnerIndex: 1 to 6 for a seat
	 * or team, 0 for a tie, -1 for none.
	 */
	private boolean determineWinner(Cursor c)
	{
		final boolean teamPlay = c.getInt(c.getColumnIndex("teamplay")) > 0;
		final int numberPlayers = c.getInt(c.getColumnIndex("numberplayers"));
		int winningScore = c.getInt(c.getColumnIndex("winningscore"));
		final int[] scoreEntry = { c.getInt(c.getColumnIndex("score1")),
														c.getInt(c.getColumnIndex("score2")),
														c.getInt(c.getColumnIndex("score3")),
														c.getInt(c.getColumnIndex("score4")),
														c.getInt(c.getColumnIndex("score5")),
														c.getInt(c.getColumnIndex("score6")) };
		final int[] bagsEntry = { c.getInt(c.getColumnIndex("bags1")),
														c.getInt(c.getColumnIndex("bags2")),
														c.getInt(c.getColumnIndex("bags3")),
														c.getInt(c.getColumnIndex("bags4")),
														c.getInt(c.getColumnIndex("bags5")),
														c.getInt(c.getColumnIndex("bags6")) };
		int tmpWinningScore = 0;
		boolean winnerFound = false;
		winnerIndex = -1;
		int i=0; //player index
		int j=0; //pass: first against the winning score, then against 0
		
		// Example: with 500 to win and scores 320, 410 and the rest 0, nobody reaches 500. The
		// second pass compares against 0, and seat 2 wins with 410.
		if (!teamPlay)
		{//individual play
			for (j=0; j<2; j++)
			{
				for (i=0; i<numberPlayers; i++)
				{
					if (scoreEntry[i] >= winningScore)
					{
						if (scoreEntry[i] > tmpWinningScore || winnerIndex < 0)
						{//new highest score, or the first to qualify: no need to compare bags
							tmpWinningScore = scoreEntry[i];
							winnerIndex = i+1;
							winnerFound = true;
						} else
						{
							if (scoreEntry[i] == tmpWinningScore && winnerIndex > 0)
							{//tie vs previous; after a tie (0) it stays a tie. decide by bags, if next winner has less bags, that is the new preferred winner
								if (bagsEntry[i] == bagsEntry[winnerIndex - 1])
									winnerIndex = 0;
								else if (bagsEntry[i] < bagsEntry[winnerIndex - 1])
									winnerIndex = i+1;
							}
							winnerFound = true;
						}
					} 
				}//for i
				// If every player's score is below 0, the second pass also finds no one.
				// winnerIndex stays -1 and false is returned.
				if (winnerFound)
					break;
				else
				{
					tmpWinningScore = 0;
					winningScore = 0;
				}
			}//for j
		} else
		{//team play. winner is team with higher score. tie-breaker is awarded to team with fewer bags
			// Team totals sit in the first two slots. Example: 510 against 480 with 500 to win
			// gives team 1.
			final boolean t1w = scoreEntry[0] >= winningScore;
			final boolean t2w = scoreEntry[1] >= winningScore;
			
			if (t1w || t2w)
			{//at least 1 team score has reached the winning score
				winnerFound = true;
				if (scoreEntry[0] == scoreEntry[1])
				{//tie-break
					if (bagsEntry[0] == bagsEntry[1])
					{
						winnerIndex = 0;
					} else
						winnerIndex = bagsEntry[0] < bagsEntry[1] ? 1 : 2;
				} else
				{//neither team tied. now which team wins
					winnerIndex = scoreEntry[0] > scoreEntry[1] ? 1 : 2;
				}
			} else
			{//no team reached the winning score: the leading team, or 0 on a tie
				// Example: 300 against 250 with 500 to win gives winnerIndex 1. False is still
				// returned, so the game is stored with gamestatus 3.
				winnerIndex = scoreEntry[0] > scoreEntry[1] ? 1 : scoreEntry[1] > scoreEntry[0] ? 2 : 0;
			}
		}
		
		return winnerFound;
	}
	
	/**
	 * Restore the SpadesLackey databases, preferences, and playernames.
	 * @return True if all files successfully copied from the SD Card; else, false.
	 */
	public static boolean restoreDatabase()
	{
		boolean success = false;
		try
		{
			final File sd = Environment.getExternalStorageDirectory();
			// The app's own data folder: /data/data/com.brarirel.spades on a device.
			final File dataDir = new File(appContext.getApplicationInfo().dataDir);
			final File toFile = new File(dataDir, "databases/spades.db");
			final File fromDir = new File(sd, "/Android/data/com.brarirel.spades/databases");
			final File fromFile = new File(fromDir, "spades.db");
			
			// Without a backed-up spades.db nothing is copied and false is returned.
			if (fromFile.exists())
			{
				FileChannel src = new FileInputStream(fromFile).getChannel();
				FileChannel dst = new FileOutputStream(toFile).getChannel();
				// FileOutputStream empties the target first. transferFrom from position 0 with the
				// source size copies the whole file.
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				
				//now restore preferences
				File tmpToFile = new File(dataDir, "shared_prefs/spades.xml");
				File tmpFromDir = new File(sd, "/Android/data/com.brarirel.spades/shared_prefs");
				File tmpFromFile = new File(tmpFromDir, "spades.xml");
				// spades.xml is required. If it is missing, the exception makes the result false,
				// though spades.db has already been replaced.
				src = new FileInputStream(tmpFromFile).getChannel();
				dst = new FileOutputStream(tmpToFile).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				
				//now restore playernames
				tmpToFile = new File(dataDir, "shared_prefs/playernames.xml");
				tmpFromFile = new File(tmpFromDir, "playernames.xml");
				// playernames.xml is optional, and its absence still counts as success.
				if (tmpFromFile.exists())
				{
					src = new FileInputStream(tmpFromFile).getChannel();
					dst = new FileOutputStream(tmpToFile).getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
				success = true;
			}

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Back up the SpadesLackey databases, preferences, and playernames to the SD Card.
	 * @return True if all files successfully copied to the SD Card; else, false.
	 */
	public static boolean backupDatabase()
	{
		boolean success = false;
		try
		{
			final File sd = Environment.getExternalStorageDirectory();
			// The app's own data folder: /data/data/com.brarirel.spades on a device.
			final File dataDir = new File(appContext.getApplicationInfo().dataDir);
			
			// When the card is not writable, nothing is copied and only a toast reports it.
			if (sd.canWrite())
			{
				final File fromFile = new File(dataDir, "databases/spades.db");
				final File toDir = new File(sd, "/Android/data/com.brarirel.spades/databases");
				
				if (!toDir.exists())
					toDir.mkdirs();
				final File toFile = new File(toDir, "spades.db");
				// A missing source file lands in the FileNotFoundException toast, and false is
				// returned.
				FileChannel src = new FileInputStream(fromFile).getChannel();
				FileChannel dst = new FileOutputStream(toFile).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				
			//now copy preferences
				File tmpFromFile = new File(dataDir, "shared_prefs/spades.xml");
				File tmpToDir = new File(sd, "/Android/data/com.brarirel.spades/shared_prefs");
				if (!tmpToDir.exists())
					tmpToDir.mkdirs();
				File tmpToFile = new File(tmpToDir, "spades.xml");
				src = new FileInputStream(tmpFromFile).getChannel();
				dst = new FileOutputStream(tmpToFile).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				
			//now copy playernames
				tmpFromFile = new File(dataDir, "shared_prefs/playernames.xml");
				tmpToFile = new File(tmpToDir, "playernames.xml");
				if (tmpFromFile.exists())
				{
					src = new FileInputStream(tmpFromFile).getChannel();
					dst = new FileOutputStream(tmpToFile).getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
				// True only after spades.db and spades.xml were both copied.
				success = true;
			} else
				Toast.makeText(appContext, "Cannot Write to Memory Card.", Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e)
		{
			Toast.makeText(appContext, "File Not Found: " + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IOException e)
		{
			Toast.makeText(appContext, "IO Exception: " + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return success;
	}
}
