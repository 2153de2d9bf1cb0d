/*
 * Robolectric tests of the surah pager. Each test commits preferences, opens SurahActivity at a
 * page with open(), then swipes, taps rows and moves the main looper's clock to end recordings.
 * Every MediaPlayer the app creates is recorded in order, and the media provider makes each
 * recording one second long, so finishRecording() ends exactly the recording that is playing. The
 * play mode is read when a recording ends, so it can be changed in the middle of playback.
 */
package org.pelbevik.kidsquran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The surah pages, their rows, recitation, play modes, stopping and the link. */
@RunWith(RobolectricTestRunner.class)
public class SurahActivityTest {
	/**
	 * Filled by the create listener in the order the players are made, so the last one is the
	 * app's current player.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private ActivityController<SurahActivity> controller;
	private SurahActivity activity;

	@Before
	public void recordings() {
		// The host's decoder: every recording lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	private void open(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class)
				.putExtra("index", index);
		// setup() runs the activity through create, start and resume and a first layout.
		controller = Robolectric.buildActivity(SurahActivity.class, intent).setup();
		activity = controller.get();
		// From here frames come only as the clock is moved, so scrolling to a row does not run
		// the clock on by itself.
		ShadowChoreographer.setPaused(true);
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/**
	 * The fragment manager keeps the neighbouring pages too, so the page is picked by matching its
	 * number with the pager's current item.
	 */
	private QuranSlide page() {
		for (Fragment fragment : activity.getFragmentManager().getFragments())
			if (((QuranSlide) fragment).getPageNumber() == pager().getCurrentItem())
				return (QuranSlide) fragment;
		throw new AssertionError("no page " + pager().getCurrentItem());
	}

	private void swipeTo(int position) {
		pager().setCurrentItem(position);
		// Idling runs the pager's queued fragment transaction and the page-change callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		return activity.getActionBar().getTitle().toString();
	}

	private int header() {
		return shadowOf(((ImageView) activity.findViewById(R.id.surahName)).getDrawable())
				.getCreatedFromResId();
	}

	/**
	 * A fresh view with no recycled one shows each row's state as it is now, even for rows off
	 * screen.
	 */
	private View row(int position) {
		return page().listView.getAdapter().getView(position, null, page().listView);
	}

	private void tap(int position) {
		shadowOf(page().listView).performItemClick(position);
	}

	private MediaPlayer player() {
		return players.get(players.size() - 1);
	}

	private DataSource raw(String name) {
		int id = activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
		// Addresses the raw resource by its id, so comparing it with the player's source checks
		// which recording was chosen.
		return DataSource.toDataSource("android.resource://org.pelbevik.kidsquran/" + id);
	}

	private DataSource playing() {
		// Fails unless the latest player has been started.
		assertEquals(State.STARTED, shadowOf(player()).getState());
		return shadowOf(player()).getDataSource();
	}

	private void finishRecording() {
		// One second is the provider's length for every recording, so the playing one completes
		// and its completion handler runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private void assertNothingMorePlays() {
		int count = players.size();
		finishRecording();
		// After one more recording's time, no new player was made and the last one was released.
		assertEquals(count, players.size());
		assertEquals(State.END, shadowOf(player()).getState());
	}

	@Test
	public void titleAndHeaderFollowThePage() {
		open(0);
		assertEquals("93 - Ad-Duhaa", title());
		assertEquals(R.drawable.sname_93, header());
		swipeTo(1);
		assertEquals("94 - Ash-Sharh", title());
		assertEquals(R.drawable.sname_94, header());
	}

	@Test
	public void reversedOrderAndArabicNamesInTheTitle() {
		prefs().putBoolean("pref_suraOrder", true).putBoolean("pref_suraName", true).commit();
		open(0);
		assertEquals("١١٤ - الناس", title());
		assertEquals(R.drawable.sname_114, header());
		// Seven rows: the bismillah row plus each aya, as on page 0 below, where 12 rows hold the
		// bismillah and 11 ayas.
		assertEquals(7, page().listView.getAdapter().getCount());
		swipeTo(1);
		assertEquals("١١٣ - الفلق", title());
		assertEquals(R.drawable.sname_113, header());
	}

	@Test
	public void pageShowsTheBismillahThenEveryAyaWithItsTranslation() {
		open(0);
		ListAdapter rows = page().listView.getAdapter();
		assertEquals(12, rows.getCount());

		ImageView bismillah = (ImageView) row(0).findViewById(R.id.aya);
		assertEquals(R.drawable.bismillah, shadowOf(bismillah.getDrawable()).getCreatedFromResId());
		assertEquals(Gravity.CENTER, ((LinearLayout.LayoutParams) bismillah.getLayoutParams()).gravity);

		View last = row(11);
		ImageView aya = (ImageView) last.findViewById(R.id.aya);
		assertEquals(R.drawable.aya_93_11, shadowOf(aya.getDrawable()).getCreatedFromResId());
		assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) aya.getLayoutParams()).gravity);
		assertEquals("But as for the favor of your Lord, report [it]",
				((TextView) last.findViewById(R.id.translation)).getText().toString());
	}

	@Test
	public void noTranslationLeavesTheRowsWithoutText() {
		prefs().putString("pref_translation", "-1").commit();
		open(0);
		assertEquals("93 - Ad-Duhaa", title());
		for (int i = 0; i < 12; i++)
			assertEquals("", ((TextView) row(i).findViewById(R.id.translation)).getText().toString());
	}

	@Test
	public void tappingARowHighlightsItAloneAndPlaysItsRecording() {
		open(0);
		tap(3);
		assertEquals(raw("boy_93_3"), playing());
		int pressed = activity.getResources().getColor(R.color.pressed_color);
		// Only row 3 carries the pressed colour, and every other row must differ.
		for (int i = 0; i < 12; i++)
			assertEquals(i == 3, ((ColorDrawable) row(i).getBackground()).getColor() == pressed);

		tap(0);
		assertEquals(raw("boy_basmalah"), playing());
		// Tapping again ends the previous player before the new one starts.
		assertEquals(State.END, shadowOf(players.get(players.size() - 2)).getState());
	}

	@Test
	public void girlRecitesWhenChosen() {
		// Audio value "1" switches the recordings to the girl's files, for the ayas and the
		// bismillah alike.
		prefs().putString("pref_audio", "1").commit();
		open(0);
		tap(2);
		assertEquals(raw("girl_93_2"), playing());
		tap(0);
		assertEquals(raw("girl_basmalah"), playing());
	}

	@Test
	public void modeItemCyclesThePlayModeAndItsIcon() {
		open(0);
		// A popup menu only supplies an empty Menu for the activity to inflate into.
		Menu menu = new PopupMenu(activity, pager()).getMenu();
		activity.onCreateOptionsMenu(menu);
		MenuItem mode = menu.findItem(R.id.action_mode);
		assertEquals(R.drawable.mode_btn0, shadowOf(mode.getIcon()).getCreatedFromResId());
		int[] icons = { R.drawable.mode_btn1, R.drawable.mode_btn2, R.drawable.mode_btn0 };
		for (int i = 0; i < 3; i++) {
			activity.onOptionsItemSelected(mode);
			// Each press moves the mode from 0 to 1 to 2 and back to 0, and the icon is mode_btn
			// followed by the new mode.
			assertEquals((i + 1) % 3, PreferenceManager.getDefaultSharedPreferences(activity)
					.getInt("pref_mode", -1));
			assertEquals(icons[i], shadowOf(mode.getIcon()).getCreatedFromResId());
		}
	}

	@Test
	public void playThroughGoesOnToTheNextAyaAndStopsAfterTheLast() {
		open(0);
		// Row 10 plays aya 10. When it ends, play-through moves to row 11, the last aya, selects
		// it, and stops after it.
		tap(10);
		finishRecording();
		assertEquals(raw("boy_93_11"), playing());
		assertTrue(((QuranAya) page().listView.getAdapter().getItem(11)).getSelected());
		assertNothingMorePlays();
	}

	@Test
	public void repeatPlaysTheSameAyaAgainAndOnceStopsAfterIt() {
		// Mode 1 repeats, so the same aya plays again on a new player.
		prefs().putInt("pref_mode", 1).commit();
		open(0);
		tap(4);
		MediaPlayer first = player();
		finishRecording();
		assertNotEquals(first, player());
		assertEquals(raw("boy_93_4"), playing());

		// Changed while the aya plays; mode 2 is read when the recording ends, so nothing follows.
		prefs().putInt("pref_mode", 2).commit();
		assertNothingMorePlays();
	}

	@Test
	public void swipeBackAndPauseReleaseThePlayer() {
		open(0);
		tap(1);
		// Leaving the page, pausing and pressing back each release the player, which leaves it in
		// the END state.
		swipeTo(1);
		assertEquals(State.END, shadowOf(player()).getState());

		tap(1);
		controller.pause();
		assertEquals(State.END, shadowOf(player()).getState());

		controller.resume();
		tap(1);
		activity.onBackPressed();
		assertEquals(State.END, shadowOf(player()).getState());
	}

	@Test
	public void publisherLinkOpensTheBrowser() {
		open(0);
		((ViewGroup) pager().getParent()).getChildAt(2).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.app-publisher.example", view.getDataString());
	}

	@Test
	public void noTranslationNamesComeFromEnglishAndEveryAyaHasItsImageAndRecordings() {
		Context app = RuntimeEnvironment.getApplication();
		Data data = new Data(app, "data.json");
		// No translation ("-1") gives the same names as value "3".
		assertArrayEquals(data.getAllSurahName("3"), data.getAllSurahName("-1"));
		// Column 2 of each entry holds the Arabic name, here of the first surah.
		assertEquals("الضحى", data.getAllSurahName("0")[0][2]);

		for (int surah = 0; surah < 22; surah++) {
			List<QuranAya> rows = data.getTrans(0, surah);
			// Recordings for audio "0" and "1". Each needs a non-zero resource id for every row,
			// and every row's drawable name must resolve too.
			for (int[] audio : new int[][] { data.getAudioAya(surah, rows.size(), "0", app),
					data.getAudioAya(surah, rows.size(), "1", app) })
				for (int i = 0; i < rows.size(); i++) {
					assertNotEquals(0, audio[i]);
					assertNotEquals(0, app.getResources().getIdentifier(
							rows.get(i).getDrawableString(), null, app.getPackageName()));
				}
		}
	}
}
