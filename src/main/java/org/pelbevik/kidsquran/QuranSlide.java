/*
 * One pager page: builds the aya list for the surah its page number maps to, and plays the
 * matching recording when a row is tapped. The MediaPlayer is static and shared by every page, so
 * starting a track or calling stopSound ends whatever any page was playing. When a track ends, the
 * pref_mode preference decides the next step: 0 moves to the next row by simulating a click, 1
 * replays the same track and 2 stops. trackPlaying carries the current position between the click
 * handler and the completion listener.
 */
package org.pelbevik.kidsquran;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class QuranSlide extends Fragment {
	public static final String ARG_PAGE = "page";
	private int mPageNumber;
	private List<QuranAya> values;
	private int[] audioList;
	ListView listView;
	/**
	 * Position of the row whose audio is playing; the completion listener reads it to choose the
	 * next row.
	 */
	int trackPlaying;
	private static MediaPlayer mp = new MediaPlayer();

	public static QuranSlide create(int pageNumber) {
		QuranSlide fragment = new QuranSlide();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public QuranSlide() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNumber = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.quran_slide, container, false);

		initiate(rootView);

		return rootView;
	}

	public void initiate(ViewGroup rootView) {

		// get shared preferences
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String transPref = sharedPref.getString("pref_translation", "3");
		Boolean suraOrder = sharedPref.getBoolean("pref_suraOrder", false);
		String audioType = sharedPref.getString("pref_audio", "0");

		Data data = new Data(getActivity(), "data.json");

		// Reversed order mirrors the page number: page 0 maps to index 21 and page 21 to index 0,
		// matching the 22 pager pages.
		if (suraOrder) {
			values = data.getTrans(Integer.parseInt(transPref), 21 - mPageNumber);
			// values.size() includes the bismillah row, so audio ids line up with list positions.
			audioList = data.getAudioAya(21 - mPageNumber, values.size(), audioType, getActivity());
		} else {
			values = data.getTrans(Integer.parseInt(transPref), mPageNumber);
			audioList = data.getAudioAya(mPageNumber, values.size(), audioType, getActivity());
		}

		// drawable and translation
		listView = (ListView) rootView.findViewById(R.id.listAya);
		listView.setAdapter(new QuranListAdapter(getActivity(), values));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// set the trackPlaying station
				trackPlaying = position;
				// goto the clicked position
				listView.smoothScrollToPositionFromTop(trackPlaying, 0, 1000);

				// mark as selected
				for (int i = 0; i < values.size(); i++)
					values.get(i).setSelected(false);

				// Only the tapped row ends up selected; notifying the adapter redraws the
				// highlight.
				values.get(position).setSelected(true);
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

				// play the music
				playAudio(position);
			}
		});
	}

	public int getPageNumber() {
		return mPageNumber;
	}
	
	public void playAudio(int track)
	{
		// Releasing first ends any track started from this or another page before the new one is
		// created.
		mp.release();
		mp = MediaPlayer.create(getActivity(), audioList[track]);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				
				int choice = PreferenceManager
						.getDefaultSharedPreferences(getActivity()).getInt(
								"pref_mode", 0);

				// The mode is read when the track ends, so a change made from the menu mid-track
				// applies as soon as that track finishes.
				switch (choice) {
				// Advancing goes through performItemClick, which reruns the click handler: it
				// selects and scrolls to the next row and calls playAudio again, so the chain
				// continues until the last position.
				case 0: {
					mp.release();
					// continue with the next aya unless this was the last one
					if (trackPlaying < audioList.length - 1) {
						//next aya
						trackPlaying++;

						//mark the next aya
						listView.performItemClick(
								listView.getChildAt(trackPlaying), trackPlaying,
								listView.getItemIdAtPosition(trackPlaying));
					}
				}

					break;
				// Repeat: playAudio releases the finished player and starts the same track again.
				case 1: {
					playAudio(trackPlaying);
				}
					break;
				case 2: {
					mp.release();
				}
					break;
				}// switch
			}
		});//OnCompletionListener
		mp.start();
	}//playAudio
	
	public static void stopSound()
	{
		mp.release();
	}

}
