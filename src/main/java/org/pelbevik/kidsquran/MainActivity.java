/*
 * Shows the surah list, built from a Data object read once from data.json, and rebuilds the rows
 * on every resume from the saved order and translation choices. A tapped row passes its position
 * unchanged to SurahActivity as "index". The menu's settings item opens SettingsActivity, and its
 * changes show when this screen resumes.
 */
package org.pelbevik.kidsquran;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the 22 surahs in the pager's order. Row p opens SurahActivity at page p.
 */
public class MainActivity extends ListActivity {
	private Data data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once here and reused by every onResume, which always runs after onCreate.
		data = new Data(this, "data.json");
	}

	/**
	 * Rebuilt on every resume, so the list follows the settings after the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		Boolean suraOrder = sharedPref.getBoolean("pref_suraOrder", false);
		String suraTrans = sharedPref.getString("pref_translation", "3");

		// Column 0 and column 1 of each entry fill a row. The key "3" is the fallback when no
		// translation was chosen.
		String[][] values = data.getAllSurahName(suraTrans);
		String[] rows = new String[values.length];
		for (int p = 0; p < values.length; p++) {
			// Reversed order maps row p to surah index 21 - p, as in SurahActivity.
			int index = suraOrder ? values.length - 1 - p : p;
			// The number is the index plus 93, so 22 entries run from 93 at index 0 to 114 at
			// index 21.
			rows[p] = (index + 93) + " - " + values[index][0] + " (" + values[index][1] + ")";
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, SurahActivity.class);
		// Only the row position is sent, so with the reversed order row 0 still opens page 0,
		// which shows the last surah.
		intent.putExtra("index", position);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
