/*
 * Feeds QuranAya rows into a ListView, resolving each row's image by resource name at bind time
 * and colouring the row by its selected flag. The list is kept by reference, so a caller that
 * changes items must call notifyDataSetChanged to redraw.
 */
package org.pelbevik.kidsquran;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class QuranListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<QuranAya> ayaItems;

	public QuranListAdapter(Activity activity, List<QuranAya> ayaItems) {
		this.activity = activity;
		this.ayaItems = ayaItems;
	}

	@Override
	public int getCount() {
		return ayaItems.size();
	}

	@Override
	public Object getItem(int location) {
		return ayaItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched on the first bind and reused after that.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list, null);

		TextView translation = (TextView) convertView
				.findViewById(R.id.translation);
		ImageView aya = (ImageView) convertView.findViewById(R.id.aya);
		

		QuranAya item = ayaItems.get(position);

		translation.setText(item.getTranslation());
		
		//resolve the aya drawable by its name
		aya.setImageResource(activity.getResources().getIdentifier(item.getDrawableString(), null,
					    activity.getPackageName()));

		//check if aya need to be in the middle or on the right
		if(item.getDrawableString().equals("drawable/bismillah"))
		{
			// The bismillah fills the row and is centred; params are set on every bind because a
			// recycled view may still hold an aya's params.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	        params.gravity = Gravity.CENTER;
	        
			aya.setLayoutParams(params);
		}//if
		else
		{
			// Every other aya wraps its image and sits at the right.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.gravity = Gravity.RIGHT;
	        
			aya.setLayoutParams(params);
		}//else
		
		
		// Both colours are set explicitly because a recycled view may still carry another row's
		// highlight.
		if(item.getSelected())
		{
			convertView.setBackgroundResource(R.color.pressed_color);
		}
		else
		{
			convertView.setBackgroundResource(R.color.default_color);
		}//if-else

		return convertView;
	}//getView

}
