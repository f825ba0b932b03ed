/*
 * Builds the preference screen from R.xml.settings, stored under the name "settings". It wires the
 * custom picture and more apps entries to their listeners and asks the ad manager for an ad at
 * start. A picked picture comes back through onActivityResult, which looks up the picture's stored
 * orientation and writes both the URI and the degrees to that file, where any listener on it sees
 * the change.
 */
package com.talronex.livewallpaper.fcbarcelona;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;

import com.talronex.ads.AdManager;

/**
 * The settings screen; its changes reach the running wallpaper through the preferences file "settings".
 */
public class Settings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, or the preferences would bind to the
		// default file instead of "settings".
		this.getPreferenceManager().setSharedPreferencesName("settings");
		this.addPreferencesFromResource(R.xml.settings);
		this.findPreference("load_custom").setOnPreferenceClickListener(new ImagePickPreferenceListener(this));
		this.findPreference("more_apps").setOnPreferenceClickListener(new SettingsAdPreferenceListener(this));
		
		AdManager.fetchAd(this, new SettingsAdListener(this));
	}
	
	void onAdCacheLoaded()
	{
		AdManager.showAdActivity(this);
	}
	
	/** the picture picked through ImagePickPreferenceListener, and its orientation in degrees */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. A cancelled result, or one without a URI, leaves the
		// settings as they were.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null)
		return;
		
		Uri picture = data.getData();
		// The value stays 0 when there is no cursor or no row, so the picture is then used without
		// a turn.
		int orientation = 0;
		Cursor cursor = this.getContentResolver().query(picture, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			orientation = cursor.getInt(0);
			cursor.close();
		}
		
		// Mode 0 is MODE_PRIVATE. commit writes both keys in one synchronous edit.
		this.getSharedPreferences("settings", 0).edit()
			.putString("load_custom", picture.toString())
			.putInt("custom_orientation", orientation)
			.commit();
	}
}
