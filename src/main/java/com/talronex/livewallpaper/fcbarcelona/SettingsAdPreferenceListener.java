package com.talronex.livewallpaper.fcbarcelona;

import android.preference.Preference;

import com.appbrain.b_2;
import com.talronex.ads.AdManager;

/**
 * A listener on the preference that is clicked when the user should be redirected to the ad
 */
class SettingsAdPreferenceListener implements Preference.OnPreferenceClickListener
{
	final Settings settings;
			
	//constructor
	SettingsAdPreferenceListener(final Settings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		//use the shared AdManager first, fall back to AppBrain if this fails
		if (!AdManager.showAdActivity(this.settings))
		b_2.a().b(this.settings);
		
		// Returning true marks the click as handled.
		return true;
	}
}
