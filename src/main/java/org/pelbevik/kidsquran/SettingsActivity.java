/*
 * Loads the preference screen, then fills the translation list from the language names in
 * data.json, so the stored choice is a string index that the reading screens look up.
 */
package org.pelbevik.kidsquran;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

/**
 * Writes the preferences that MainActivity, SurahActivity and QuranSlide read.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because findPreference below searches the screen this inflates.
		addPreferencesFromResource(R.xml.preferences);

		// Slot i of the language names goes with the value i - 1: "-1" is no translation, and
		// "0", "1", ... are the JSON entry indexes.
		CharSequence[] names = new Data(this, "data.json").getAllLanguageName();
		CharSequence[] indexes = new CharSequence[names.length];
		for (int i = 0; i < names.length; i++)
			indexes[i] = String.valueOf(i - 1);
		ListPreference translation = (ListPreference) findPreference("pref_translation");
		translation.setEntries(names);
		translation.setEntryValues(indexes);
	}
}
