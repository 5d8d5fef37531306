package com.brarirel.spades;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.brarirel.spades.free.R;

/**
 * Builds the context menu for a game log entry.
 */
final class GameLogContextMenuListener implements View.OnCreateContextMenuListener
{
	private final Games games;
	
	GameLogContextMenuListener(Games games)
	{
		this.games = games;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// The list binds its rows through the same cursor, so the pressed row is kept and the
		// cursor is moved back to it wherever the chosen game is read.
		games.selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		games.cursor.moveToPosition(games.selectedPosition);
		menu.setHeaderTitle("Game Log - Options");
		menu.setHeaderIcon(R.drawable.icon);
		// Ids 41 and 40 must match the ones handled when an item is chosen. Resume is listed but
		// disabled unless the current row's gamestatus is 1.
		menu.add(0, 41, 0, "Resume Game 'In-Progress'");
		if (games.cursor.getInt(games.cursor.getColumnIndex("gamestatus")) != 1)
		{
			// The last item is the one just added.
			menu.getItem(menu.size()-1).setEnabled(false);
		}
		menu.add(0, 40, 0, "Delete Game");
	}
}
