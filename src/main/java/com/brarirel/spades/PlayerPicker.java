/*
 * Lists the known player names and returns the chosen one for the seat given by "PlayerNumber".
 * All names travel as one pipe-separated string, the "ACN" extra, which is split into the names
 * array that backs the list. The first entry, "< Create New Player >", opens PlayerName with
 * request 1. The context menu renames a name (request 2) or asks to delete it. Every successful
 * pick returns PlayerName, PlayerNumber and the updated ACN string to the caller.
 */
package com.brarirel.spades;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brarirel.spades.free.R;

public class PlayerPicker extends ListActivity implements View.OnTouchListener {

	String[] names;
	String allNames = "";
	String selectedName = "";
	int playerNumber = 0;

	private ArrayAdapter adapter;
	private ListView listView;

	private void startPlayerName(boolean isNew, String name) {
		Intent playerNameIntent = new Intent(this, PlayerName.class);
		playerNameIntent.putExtra("New", isNew);
		playerNameIntent.putExtra("Player", name);
		startActivityForResult(playerNameIntent, (isNew ? 1 : 2));
	}
	
	final void writeNamesToList(String piece) {
		// Appends the piece as is, with no separator, so the caller must supply the "|" between
		// names.
		allNames += piece;
	}

	final void populateList() {
		// TextUtils.split treats its second argument as a regex, so "\\|" splits on a literal
		// pipe. The list is rebuilt from allNames each time this runs.
		names = TextUtils.split(allNames, "\\|");
		adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, names);
		setListAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);

		String newAllNames;
		String TEMP_allNames;
		TEMP_allNames = allNames;
		TEMP_allNames = TEMP_allNames.toUpperCase();
		// The trailing "|" lets the last name match the "|NAME|" pattern below. Example: "< Create
		// New Player >|Bob" becomes "< CREATE NEW PLAYER >|BOB|".
		TEMP_allNames += "|";

		if (response == RESULT_OK && (request == 1 || request == 2)) {
			boolean addNewName = false;
			
			// The old name must be captured before selectedName is overwritten with the edited
			// one, because the rename loop searches for it.
			String existingName = selectedName;
			
			selectedName = data.getStringExtra("Player");
			if (selectedName.trim().length() > 0) {
				selectedName = selectedName.trim();
				// The duplicate check ignores case. For example, " bob " trims to "bob" and
				// matches "|BOB|", so a toast is shown and the picker stays open. Renaming "Bob"
				// to "BOB" is also rejected.
				if (!TEMP_allNames.contains("|" + selectedName.toUpperCase() + "|"))
					addNewName = true;
				else {
					String message = "Player Name: " + selectedName + " already exists!";
					Toast.makeText(PlayerPicker.this, message, Toast.LENGTH_SHORT).show();
				}
				if (addNewName) {
					if (request == 1)
						allNames += "|" + selectedName;
					else {
						newAllNames = "";
						for (int i = 0; i < names.length; i++) {
							// The rename match is exact and case-sensitive. Every entry equal to
							// the old name is replaced, and the order of names is kept.
							if (names[i].compareTo(existingName) == 0)
								newAllNames += (i == 0 ? "" : "|") + selectedName;
							else
								newAllNames += (i == 0 ? "" : "|") + names[i];
						}
						allNames = newAllNames;
					}
					Intent i = new Intent();
					i.putExtra("PlayerName", (selectedName));
					i.putExtra("PlayerNumber", playerNumber);
					i.putExtra("ACN", allNames);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		}
	}

	public void onClick(View v) {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AlertDialog.Builder alert;
		// Item 0 asks to delete selectedName and item 1 renames it. Both act on selectedName as it
		// stands when the menu item is chosen.
		switch (item.getItemId()) {
		case 0:
			alert = new AlertDialog.Builder(getListView().getContext());
			alert.setTitle("Permanently Delete: " + selectedName + "?").setIcon(R.drawable.icon).setPositiveButton("DELETE", new PlayerDeleteListener(this))
					.setNegativeButton("Cancel", null).show();
			break;
		case 1:
			startPlayerName(false, selectedName);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.playerpicker);

		i = getIntent();
		// Defaults to -1 when the caller sent no seat number. The "ACN" extra must be present, or
		// the contains call below fails on null.
		playerNumber = i.getIntExtra("PlayerNumber", -1);
		allNames = i.getStringExtra("ACN");
		if (!allNames.contains("< Create New Player >")) {
			// Adds the create entry at the front, with a "|" only if other names exist. Example:
			// "" becomes "< Create New Player >", and "Ann|Bob" becomes "< Create New Player
			// >|Ann|Bob".
			allNames = "< Create New Player >" + (allNames.length() > 0 ? "|" : "") + allNames;
		}

		populateList();

		listView = getListView();

		listView.setOnCreateContextMenuListener(new PlayerContextMenuListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Closes without calling setResult, so the caller receives Activity's default
			// RESULT_CANCELED. Returning true consumes the key.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position matches the names array because the adapter was built from that array in
		// the same order.
		selectedName = names[position]; // Get the item (name)
		if (selectedName.compareTo("< Create New Player >") == 0) {
			startPlayerName(true, "");
		} else {
			Intent i = new Intent();
			i.putExtra("PlayerName", selectedName);
			i.putExtra("PlayerNumber", playerNumber);
			i.putExtra("ACN", allNames);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal list handling still runs.
		return false;
	}
}
