/*
 * On confirming a delete, rebuilds the picker's names by clearing allNames and writing back each
 * entry that differs from selectedName, so every duplicate of that name is dropped, then
 * repopulates the list.
 */
package com.brarirel.spades;

import android.content.DialogInterface;

final class PlayerDeleteListener implements DialogInterface.OnClickListener
{
	final PlayerPicker picker;

	PlayerDeleteListener(PlayerPicker list)
	{
		picker = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		picker.allNames = "";
		for (int ii = 0; ii < picker.names.length; ii++)
			if (picker.names[ii].compareTo(picker.selectedName) != 0)
				picker.writeNamesToList((ii == 0 ? "" : "|") + picker.names[ii]);
		picker.populateList();
	}
}
