package com.talronex.livewallpaper.fcbarcelona;

import android.preference.Preference;

import com.appbrain.b_2;
import com.talronex.ads.AdManager;

/**
 * A listener on the preference that is clicked when the user should be redirected to the ad
 */
class SettingsAdClickListener implements Preference.OnPreferenceClickListener
{
	final Settings settings;
	
	//constructor, storing a reference to the settings object
	SettingsAdClickListener(final Settings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		//if the AdManager cannot show an ad, fall back to AppBrain
		if (!AdManager.showAdActivity(this.settings))
		b_2.a().b(this.settings);
				
		// Returning true tells the preference framework that the click was handled.
		return true;
	}
}
