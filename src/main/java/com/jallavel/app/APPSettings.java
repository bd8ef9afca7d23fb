/*
 * Settings screen that shows the app preferences and writes each checkbox's state into its
 * summary, as the label text followed by "On" or "Off". The summaries are filled once in onCreate
 * for four keys, because the change listener only reports later changes. The listener is
 * registered in onResume and removed in onPause. Leaving the screen also finishes it, so returning
 * to settings creates it again.
 */
package com.jallavel.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

/**
* This is the activity for changing the app preferences.
* @see android.preference.PreferenceActivity
* @see android.content.SharedPreferences#OnSharedPreferenceChangeListener
*
*/
public class APPSettings extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Set the default values to the resource file.
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
		
		//Load the specified resource.
		addPreferencesFromResource(R.xml.prefs);

		
		//Initialize the summary of each CheckBox in the Preference activity.
		   SharedPreferences sp=getPreferenceScreen().getSharedPreferences();

		   // A key that finds no checkbox is skipped by updatePreferenceSummary, so a mismatched
		   // key just leaves that summary unset.
		   this.updatePreferenceSummary(sp,"showdiscription");
		   this.updatePreferenceSummary(sp,"refreshonline");
		   this.updatePreferenceSummary(sp,"clicktoplay");
		   this.updatePreferenceSummary(sp,"backgroundplay");
		   
		Preference pref = findPreference("appversion");
		pref.setSummary(getString(R.string.app_about_version));
		
		 // Tapping this entry starts a view intent for the store URL held in the string resources.
		 pref = findPreference("reviewme");		  
		pref.setIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse(getString(R.string.app_market_url))));		 
	}

	@Override
	protected void onPause() {
		// Unregistering pairs with the registration in onResume, so no change callbacks arrive
		// while the screen is not in front.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		
		//end activity
		finish();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {		
		this.updatePreferenceSummary(sharedPreferences,key);
	}

	/**
	 * Only a CheckBoxPreference whose key is one of the four handled keys gets a new summary; a
	 * null preference fails the instanceof test and any other key is ignored. For example,
	 * "clicktoplay" checked gives the pref_clicktoplay_summary text with "On" appended.
	 */
	public void updatePreferenceSummary(SharedPreferences sharedPreferences,
			String key) {

		   Preference pref = findPreference(key);
		   if(pref instanceof CheckBoxPreference ) {
			   CheckBoxPreference cbp=(CheckBoxPreference)pref;
		
			   if(pref.getKey().equals("showdiscription")) {
				   if(cbp.isChecked()) {
						pref.setSummary(getString(R.string.pref_discription_summary)+"On");
				   } else {
						pref.setSummary(getString(R.string.pref_discription_summary)+"Off");
					   
				   }
			   }
			   else if(pref.getKey().equals("refreshonline")) {
				   if(cbp.isChecked()) {
						pref.setSummary(getString(R.string.pref_refresh_summary)+"On");
				   } else {
						pref.setSummary(getString(R.string.pref_refresh_summary)+"Off");
					   
				   }
			   } 
			   else if(pref.getKey().equals("clicktoplay")) {
				   if(cbp.isChecked()) {
						pref.setSummary(getString(R.string.pref_clicktoplay_summary)+"On");
				   } else {
						pref.setSummary(getString(R.string.pref_clicktoplay_summary)+"Off");
					   
				   }
			   }
			   else if(pref.getKey().equals("backgroundplay")) {
				   if(cbp.isChecked()) {
						pref.setSummary(getString(R.string.pref_backgroundplay_summary)+"On");
				   } else {
						pref.setSummary(getString(R.string.pref_backgroundplay_summary)+"Off");
					   
				   }
			   }
		   }
	}

	public void mitbbsAPPClickHandler(View view) {
	}

}
