/*
 * Robolectric tests that start the app the way the launcher does and follow it through the splash,
 * the surah list and the settings screen. The settings test ends by opening a surah page, which
 * checks that the stored translation value picks the text shown.
 */
package org.pelbevik.kidsquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The splash, the surah list and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** The README's start command: the launcher's intent, the splash, then the list. */
	@Test
	public void launcherShowsTheSplashThenOpensTheListAfterOneSecond() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.pelbevik.kidsquran");
		assertEquals(KidsQuran.class.getName(), launch.getComponent().getClassName());
		KidsQuran splash = Robolectric.buildActivity(KidsQuran.class, launch).setup().get();
		TextView title = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Kids Quran", title.getText().toString());
		// Nothing is started until the main looper's clock moves.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Moving the clock one second runs the splash's delayed start of MainActivity and finishes
		// the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(22, main.getListView().getAdapter().getCount());
	}

	@Test
	public void listShowsTheSurahsInPagerOrderAndOpensThem() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListAdapter rows = main.getListView().getAdapter();
		assertEquals(22, rows.getCount());
		// Row 0 gets number 0 + 93 and row 21 gets 114, each with the name and its meaning in
		// brackets.
		assertEquals("93 - Ad-Duhaa (The Morning Hours)", rows.getItem(0));
		assertEquals("114 - An-Nas (Mankind)", rows.getItem(21));

		shadowOf(main.getListView()).performItemClick(4);
		Intent surah = shadowOf(main).getNextStartedActivity();
		assertEquals(SurahActivity.class.getName(), surah.getComponent().getClassName());
		// The extra is the row position, 4, not the surah number 97.
		assertEquals(4, surah.getIntExtra("index", -1));

		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// back from the settings with the order reversed
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pref_suraOrder", true).commit();
		// Cycling the lifecycle calls onResume again, which sets a new adapter, so the adapter is
		// fetched again below.
		controller.pause().stop().restart().start().resume();
		rows = main.getListView().getAdapter();
		assertEquals("114 - An-Nas (Mankind)", rows.getItem(0));
		assertEquals("93 - Ad-Duhaa (The Morning Hours)", rows.getItem(21));
	}

	@Test
	public void settingsListTheLanguagesAndStoreTheChoiceThatThePagesRead() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		@SuppressWarnings("deprecation")
		ListPreference translation = (ListPreference) settings.findPreference("pref_translation");
		assertEquals(Arrays.asList("None", "Arabic", "Indonesian", "Urdu", "English", "Turkish"),
				Arrays.asList(translation.getEntries()));
		assertEquals(Arrays.asList("-1", "0", "1", "2", "3", "4"),
				Arrays.asList(translation.getEntryValues()));
		// With nothing stored the value is "3", the same fallback MainActivity reads.
		assertEquals("3", translation.getValue());

		// the user opens the translation list and picks Indonesian
		ListView screen = settings.getListView();
		// Row 0 of the settings list is the translation preference, and idling lets its choice
		// dialog open.
		shadowOf(screen).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Dialog row 2 is the third name, whose value is "1", one less than its slot.
		shadowOf(dialog.getListView()).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(settings)
				.getString("pref_translation", null));

		Intent open = new Intent(settings, SurahActivity.class).putExtra("index", 0);
		SurahActivity surah = Robolectric.buildActivity(SurahActivity.class, open).setup().get();
		// ViewPager makes the current page first, so the first fragment added is page 0.
		QuranSlide page = (QuranSlide) surah.getFragmentManager().getFragments().get(0);
		// Item 1 is the first aya, because item 0 is the bismillah row.
		QuranAya first = (QuranAya) page.listView.getAdapter().getItem(1);
		assertTrue(first.getTranslation().startsWith("Demi waktu duha"));
	}
}
