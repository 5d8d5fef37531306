/*
 * Builds the long-press menu for a row of the PlayerPicker list. It stores the row's text in the
 * picker's shared selectedName, which the later edit and delete handling acts on.
 */
package com.brarirel.spades;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarirel.spades.free.R;

final class PlayerContextMenuListener implements View.OnCreateContextMenuListener
{
	final PlayerPicker picker;

	PlayerContextMenuListener(PlayerPicker list)
	{
		picker = list;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu cmenu, View view, ContextMenu.ContextMenuInfo info)
	{		
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)info;

		// The pressed row's text becomes the selection. No menu is built for the create-new
		// placeholder.
		if (((TextView)menuInfo.targetView).getText().toString().compareTo("< Create New Player >") != 0)
		{
			picker.selectedName = ((TextView)menuInfo.targetView).getText().toString();
			cmenu.setHeaderTitle("Options for: " + picker.selectedName);
			cmenu.setHeaderIcon(R.drawable.icon);
			// Edit gets item id 1 and Delete gets id 0; the ids, not the titles, identify the
			// choice when an item is selected.
			cmenu.add(0, 1, 0, "Edit Name");
			cmenu.add(0, 0, 0, "Delete Name");
		}
	}
}
