/*
 * Loads a JSON array from an app asset once per instance and answers lookups on it: surah name
 * rows for the title bar, language display names, per-aya rows pairing a drawable name with
 * optional translation text, and raw audio resource ids. Each top-level entry holds a "sura2"
 * array whose items carry names and an "aya2" array; entry 0 is the source when no translation is
 * wanted. Drawable and audio resource names are built by adding 93 to the surah position.
 */
package org.pelbevik.kidsquran;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Data {
	JSONArray json;

	public Data(Context c, String dataName) {
		// init data
		String jsonData = null;
		// On a read failure the stack trace is printed and jsonData stays null, and that null is
		// what reaches the JSONArray parse below.
		try {
			InputStream is = c.getAssets().open(dataName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			jsonData = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			json = new JSONArray(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String[][] getAllSurahName(String index) {
		int in;
		// The string "-1" selects entry 3; any other value must parse as an int index into the
		// top-level array.
		if (index.equals("-1")) {
			in = 3;
		} else {
			in = Integer.parseInt(index);
		}

		JSONArray quran = json.optJSONObject(in).optJSONArray("sura2");
		// Each row holds tname, ename and name in columns 0, 1 and 2; the title bar uses column 0
		// or column 2.
		String[][] name = new String[quran.length()][3];
		for (int i = 0; i < quran.length(); i++) {
			name[i][0] = quran.optJSONObject(i).optString("tname");
			name[i][1] = quran.optJSONObject(i).optString("ename");
			name[i][2] = quran.optJSONObject(i).optString("name");
		}
		return name;
	}

	public CharSequence[] getAllLanguageName() {
		// One slot longer than the data so slot 0 can hold "None"; slot i shows the locale named
		// by entry i-1.
		CharSequence[] langName = new String[json.length() + 1];
		for (int i = 0; i < langName.length; i++) {
			if (i == 0)
				langName[i] = "None";
			else {
				Locale locale = new Locale(json.optJSONObject(i - 1).optString(
						"lang_id"));
				langName[i] = locale.getDisplayName();
			} // else
		}
		return langName;
	}// getAllLanguageName

	public List<QuranAya> getTrans(int trans, int order) {

		// -1 still walks entry 0 to learn how many ayas there are, but leaves every translation
		// empty.
		if (trans == -1) {
			JSONArray quran = json.optJSONObject(0).optJSONArray("sura2")
					.optJSONObject(order).optJSONArray("aya2");
			List<QuranAya> itemsAll = new ArrayList<QuranAya>();

			// bismillah
			itemsAll.add(new QuranAya("", "drawable/bismillah", false));
			// Row 0 is the bismillah, so aya i lands at list position i+1; for order 0 the first
			// aya uses drawable/aya_93_1.
			for (int i = 0; i < quran.length(); i++) {
				QuranAya item = new QuranAya("", "drawable/aya_"
						+ (order + 93) + "_" + (i + 1), false);
				itemsAll.add(item);
			}

			return itemsAll;
		} else {
			JSONArray quran = json.optJSONObject(trans)
					.optJSONArray("sura2").optJSONObject(order)
					.optJSONArray("aya2");
			List<QuranAya> itemsAll = new ArrayList<QuranAya>();

			// bismillah
			itemsAll.add(new QuranAya("", "drawable/bismillah", false));
			for (int i = 0; i < quran.length(); i++) {
				QuranAya item = new QuranAya(quran.optJSONObject(i).optString(
						"text"), "drawable/aya_" + (order + 93) + "_"
						+ (i + 1), false);
				itemsAll.add(item);
			}

			return itemsAll;
		}// if-else
	}// getTrans
	
	public int[] getAudioAya(int surahIndex, int ayaSize, String audioIndex, Context c) {
		// ayaSize is expected to count the bismillah row, so audioList[i] lines up with list
		// position i: for surahIndex 0, index 1 resolves raw/boy_93_1, and a name with no matching
		// resource yields id 0.
		int[] audioList = new int[ayaSize];
		// Any audio choice other than "0" picks the girl recordings.
		if(audioIndex.equals("0"))
		{
			//basmalah boy
			audioList[0] = R.raw.boy_basmalah;
			//aya boy
			for(int i = 1; i < ayaSize; i++)
			{	
				audioList[i] = c.getResources().getIdentifier("raw/boy_" +  (surahIndex + 93) + "_" + i, "raw",
						c.getPackageName());		
			}
		}
		else
		{	
			//basmalah girl
			audioList[0] = R.raw.girl_basmalah;
			//aya girl
			for(int i = 1; i < ayaSize; i++)
			{			
				audioList[i] = c.getResources().getIdentifier("raw/girl_" +  (surahIndex + 93) + "_" + i, "raw",
						c.getPackageName());
			}
		}//if-else
		return audioList;
	}//getAudioAya
}// class Data
