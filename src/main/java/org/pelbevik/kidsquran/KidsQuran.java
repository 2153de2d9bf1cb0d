/*
 * Splash screen: shows its layout, then after 1000 ms starts MainActivity and finishes itself so
 * Back does not return here.
 */
package org.pelbevik.kidsquran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class KidsQuran extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kids_quran);
		
		//delay a while to show splash screen
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent(KidsQuran.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		}, 1000);
	}
}
