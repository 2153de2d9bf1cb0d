/*
 * Hosts a swipeable pager of 22 QuranSlide pages and keeps a title image and the action bar title
 * in step with the visible page. Pager positions index the sName, number and numberAr arrays
 * directly, or mirrored as length - 1 - position when pref_suraOrder is set, the same mirroring
 * QuranSlide applies to its list. A menu item cycles the pref_mode preference that QuranSlide
 * reads when a track ends, and page changes, Back, pause and stop all end playback through
 * QuranSlide.stopSound.
 */
package org.pelbevik.kidsquran;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

public class SurahActivity extends FragmentActivity {

	/**
	 * The number of pages to show, one per surah.
	 */
	private static final int NUM_PAGES = 22;

	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * to access previous and next surahs.
	 */
	private ViewPager mPager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private PagerAdapter mPagerAdapter;

	private Menu mOptionsMenu;

	/**
	 * This array and the two below hold 22 entries each and are indexed by the same position, so
	 * their lengths must match NUM_PAGES.
	 */
	private int[] sName = { R.drawable.sname_93, R.drawable.sname_94,
			R.drawable.sname_95, R.drawable.sname_96, R.drawable.sname_97,
			R.drawable.sname_98, R.drawable.sname_99, R.drawable.sname_100,
			R.drawable.sname_101, R.drawable.sname_102, R.drawable.sname_103,
			R.drawable.sname_104, R.drawable.sname_105, R.drawable.sname_106,
			R.drawable.sname_107, R.drawable.sname_108, R.drawable.sname_109,
			R.drawable.sname_110, R.drawable.sname_111, R.drawable.sname_112,
			R.drawable.sname_113, R.drawable.sname_114 };

	private String[] number = { "93", "94", "95", "96", "97", "98", "99",
			"100", "101", "102", "103", "104", "105", "106", "107", "108",
			"109", "110", "111", "112", "113", "114" };

	private String[] numberAr = { "٩٣", "٩٤", "٩٥", "٩٦", "٩٧", "٩٨", "٩٩",
			"١٠٠", "١٠١", "١٠٢", "١٠٣", "١٠٤", "١٠٥", "١٠٦", "١٠٧", "١٠٨",
			"١٠٩", "١١٠", "١١١", "١١٢", "١١٣", "١١٤" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surah);

		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		Boolean suraOrder = sharedPref.getBoolean("pref_suraOrder", false);
		Boolean suraName = sharedPref.getBoolean("pref_suraName", false);
		String suraTrans = sharedPref.getString("pref_translation", "3");

		final Data data = new Data(this, "data.json");
		// Rows come from the translation entry chosen in settings; "-1" falls back to entry 3
		// inside getAllSurahName.
		final String[][] values = data.getAllSurahName(suraTrans);

		// The caller passes the starting pager position in the "index" extra; it picks the first
		// title and the pager's current item.
		int posisi = getIntent().getExtras().getInt("index");

		final ImageView surahName = (ImageView) findViewById(R.id.surahName);
		// Reversed order mirrors the index: with posisi 0, index 21 selects sname_114 and "114".
		if (suraOrder) {
			// set surah name
			surahName.setImageResource(sName[sName.length - 1 - posisi]);
			// pref_suraName picks Arabic-Indic digits with column 2 of the name row; otherwise
			// Western digits with column 0.
			if (suraName)
				getActionBar().setTitle(
						numberAr[sName.length - 1 - posisi]
								+ " - "
								+ values[sName.length - 1 - posisi][2]);
			else
				getActionBar().setTitle(
						number[sName.length - 1 - posisi]
								+ " - "
								+ values[sName.length - 1 - posisi][0]);
		} else {
			// set surah name
			surahName.setImageResource(sName[posisi]);
			if (suraName)
				getActionBar().setTitle(numberAr[posisi] + " - " + values[posisi][2]);
			else
				getActionBar().setTitle(number[posisi] + " - " + values[posisi][0]);
		}

		// Instantiate a ViewPager and a PagerAdapter.
		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new QuranSlidePagerAdapter(getFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		// The listener is attached after this call, so the first selection does not reach
		// onPageSelected, which is why the title is set above.
		mPager.setCurrentItem(posisi);

		
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Same mapping as in onCreate, applied to the newly selected position.
				if(suraOrder)
				{
					 //set surah name
					 surahName.setImageResource(sName[sName.length - 1 -
					 position]);
					 if(suraName)
						 getActionBar().setTitle(numberAr[numberAr.length - 1 -
					 position] +" - "+values[numberAr.length - 1 - position][2]);
					 else
						 getActionBar().setTitle(number[number.length - 1 -
					 position] + " - "+values[number.length - 1 - position][0]);	
				}
				else
				{
					//set surah name
					surahName.setImageResource(sName[position]);
					if(suraName)
						getActionBar().setTitle(numberAr[position] +" - "+values[position][2]);
					else
						getActionBar().setTitle(number[position] + " - "+values[position][0]);	
				}
				
				//if swipe before ending audio
				QuranSlide.stopSound();
				
				//change play button when swipe page
				invalidateOptionsMenu();

			}
		});

	}
	
	
	/**
	 * Opens a fixed web address through an ACTION_VIEW intent.
	 */
	public void onClick(View v) {
		Uri uri = Uri.parse("http://www.app-publisher.example");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * FragmentStatePagerAdapter can destroy off-screen pages and recreate them through getItem, so
	 * each page rebuilds its list from its position argument alone.
	 */
	public class QuranSlidePagerAdapter extends
			FragmentStatePagerAdapter {
		public QuranSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return QuranSlide.create(position);
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	}

	//Menu option
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.surah, menu);
		// invalidateOptionsMenu on a page change rebuilds the menu and runs this method again,
		// which refreshes the icon.
		mOptionsMenu = menu;
		
		//get shared preferences of changeMode
		int choice = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_mode", 0);
		// The icon follows the saved mode; a value outside 0 to 2 leaves the icon from the menu
		// resource.
		switch(choice)
		{
		case 0:
			//play through the surah
			mOptionsMenu.findItem(R.id.action_mode).setIcon(R.drawable.mode_btn0);
			break;
		case 1:
			//repeat
			mOptionsMenu.findItem(R.id.action_mode).setIcon(R.drawable.mode_btn1);
			break;
		case 2:
			//one audio, then stop
			mOptionsMenu.findItem(R.id.action_mode).setIcon(R.drawable.mode_btn2);
			break;
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean ans;
		int id = item.getItemId();

		//get shared preferences of changeMode
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		int choice = sharedPref.getInt("pref_mode", 0);
		SharedPreferences.Editor editor = sharedPref.edit();

		if (id == R.id.action_mode) {

			// Each tap moves the mode through the cycle 0, 1, 2, 0 and swaps the icon to match;
			// commit writes synchronously, so the next track completion already sees the new mode.
			switch (choice) {
			case 0:

				// repeat the current aya
				editor.putInt("pref_mode", 1);
				editor.commit();
				item.setIcon(R.drawable.mode_btn1);
				break;

			case 1:

				// one aya, then stop
				editor.putInt("pref_mode", 2);
				editor.commit();
				item.setIcon(R.drawable.mode_btn2);
				break;

			case 2:

				// play through the surah
				editor.putInt("pref_mode", 0);
				editor.commit();
				item.setIcon(R.drawable.mode_btn0);
				break;
			}

			ans = true;

		} else
			ans = super.onOptionsItemSelected(item);

		return ans;
	}//onOptionsItemSelected

	
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Playback ends on Back, pause and stop, so audio does not continue once this screen
		// leaves the foreground.
		QuranSlide.stopSound();
	}//onBackPressed
	
	@Override
	public void onStop()
	{
		super.onStop();
		QuranSlide.stopSound();
	}//onStop
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		QuranSlide.stopSound();
	}//onPause
	
}
