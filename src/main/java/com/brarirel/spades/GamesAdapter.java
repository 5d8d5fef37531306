/*
 * Fills one row of the saved-games list from a cursor. newView inflates the games_row layout, and
 * bindView writes the start time with hands completed, a status label, names, scores with bags,
 * and winner markers. Team games show two rows of paired players; individual games show two to
 * four rows according to numberplayers. Recycled rows reach bindView, so it sets the visibility of
 * the third and fourth slots explicitly.
 */
package com.brarirel.spades;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarirel.spades.free.R;

final class GamesAdapter extends CursorAdapter
{
	private LayoutInflater inflater = null;

	public GamesAdapter(Context context, Cursor cur)
	{
		super(context, cur);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final void bindView(View view, final Context context, Cursor cur)
	{
		int teamRow = cur.getColumnIndex("teamplay");
		int statusRow = cur.getColumnIndex("gamestatus");
		int handRow = cur.getColumnIndex("handcompleted");
		int winnerRow = cur.getColumnIndex("winner");
		int playersRow = cur.getColumnIndex("numberplayers");
		int status = cur.getInt(statusRow);
		int teamPlay = cur.getInt(teamRow);
		int totalPlayers = cur.getInt(playersRow);
		int handNum = cur.getInt(handRow);
		int winner = cur.getInt(winnerRow);

		TextView date = (TextView)view.findViewById(R.id.datestarted);
		String dbDate = cur.getString(cur.getColumnIndex("datestarted"));
		// Keeps the first 16 characters of the stored start value and appends the hands completed.
		// For example, a stamp of the form YYYY-MM-DD HH:MM:SS with 7 hands shows as YYYY-MM-DD
		// HH:MM (7). A value shorter than 16 characters throws.
		dbDate = dbDate.substring(0, 16) + " (" + handNum + ")";
		date.setText(dbDate);

		TextView gameStatus = (TextView)view.findViewById(R.id.gamestatus);
		// Only status 1, 2 and 3 map to labels; any other value sets no text.
		if (status == 1)
			gameStatus.setText("In-Progress");
		else if (status == 2)
			gameStatus.setText("Game Over");
		else if (status == 3)
			gameStatus.setText("Declared Over");

		ImageView winner1 = (ImageView)view.findViewById(R.id.winner1);
		ImageView winner2 = (ImageView)view.findViewById(R.id.winner2);
		ImageView winner3 = (ImageView)view.findViewById(R.id.winner3);
		ImageView winner4 = (ImageView)view.findViewById(R.id.winner4);
		TextView team1 = (TextView)view.findViewById(R.id.team1);
		TextView team2 = (TextView)view.findViewById(R.id.team2);
		TextView team3 = (TextView)view.findViewById(R.id.team3);
		TextView team4 = (TextView)view.findViewById(R.id.team4);
		TextView score1 = (TextView)view.findViewById(R.id.score1);
		TextView score2 = (TextView)view.findViewById(R.id.score2);
		TextView score3 = (TextView)view.findViewById(R.id.score3);
		TextView score4 = (TextView)view.findViewById(R.id.score4);

		// Winner values 1 and 2 light the first two markers in both modes; markers 3 and 4 are
		// decided only for individual play below.
		winner1.setVisibility(winner == 1 ? View.VISIBLE : View.INVISIBLE);
		winner2.setVisibility(winner == 2 ? View.VISIBLE : View.INVISIBLE);

		// A teamplay of 0 means individual play with names in black. Any other value pairs players
		// 1 and 3 in red against 2 and 4 in blue, e.g. "A / C" versus "B / D", and hides slots
		// three and four.
		if (teamPlay == 0)
		{
			team1.setTextColor(Color.rgb(0, 0, 0));
			team1.setText(cur.getString(cur.getColumnIndex("player1")));
			team2.setTextColor(Color.rgb(0, 0, 0));
			team2.setText(cur.getString(cur.getColumnIndex("player2")));
		}
		else
		{
			String team = cur.getString(cur.getColumnIndex("player1"));
			team += " / " + cur.getString(cur.getColumnIndex("player3"));
			team1.setText(team);
			team1.setTextColor(Color.rgb(200, 0, 0));
			team = cur.getString(cur.getColumnIndex("player2")) + " / " + cur.getString(cur.getColumnIndex("player4"));
			team2.setText(team);
			team2.setTextColor(Color.rgb(0, 0, 200));
			score3.setVisibility(View.GONE);
			score4.setVisibility(View.GONE);
			team3.setVisibility(View.GONE);
			team4.setVisibility(View.GONE);
			winner3.setVisibility(View.GONE);
			winner4.setVisibility(View.GONE);
		}

		// Score and bag columns are read as text, so a score of 120 with 3 bags shows "120 w/3
		// bag(s)".
		score1.setText(cur.getString(cur.getColumnIndex("score1")) + " w/" + cur.getString(cur.getColumnIndex("bags1")) + " bag(s)");
		score2.setText(cur.getString(cur.getColumnIndex("score2")) + " w/" + cur.getString(cur.getColumnIndex("bags2")) + " bag(s)");

		// Slot three appears only for individual play with at least three players; team games and
		// two-player games hide both extra slots here.
		if (teamPlay == 0 && totalPlayers > 2)
		{
			winner3.setVisibility(winner == 3 ? View.VISIBLE : View.INVISIBLE);
			team3.setText(cur.getString(cur.getColumnIndex("player3")));
			team3.setVisibility(View.VISIBLE);
			score3.setText(cur.getString(cur.getColumnIndex("score3")) + " w/" + cur.getString(cur.getColumnIndex("bags3")) + " bag(s)");
			score3.setVisibility(View.VISIBLE);
		}
		else
		{
			score3.setVisibility(View.GONE);
			score4.setVisibility(View.GONE);
			team3.setVisibility(View.GONE);
			team4.setVisibility(View.GONE);
			winner3.setVisibility(View.GONE);
			winner4.setVisibility(View.GONE);
		}
		// Slot four appears only for individual play with four or more players.
		if (teamPlay == 0 && totalPlayers > 3)
		{
			winner4.setVisibility(winner == 4 ? View.VISIBLE : View.INVISIBLE);
			team4.setText(cur.getString(cur.getColumnIndex("player4")));
			team4.setVisibility(View.VISIBLE);
			score4.setText(cur.getString(cur.getColumnIndex("score4")) + " w/" + cur.getString(cur.getColumnIndex("bags4")) + " bag(s)");
			score4.setVisibility(View.VISIBLE);
		}
		else
		{
			winner4.setVisibility(View.GONE);
		}
	}

	@Override
	public final View newView(Context context, Cursor cur, ViewGroup parent)
	{
		// attachToRoot is false because the list view adds the returned row itself.
		return inflater.inflate(R.layout.games_row, parent, false);
	}
}
