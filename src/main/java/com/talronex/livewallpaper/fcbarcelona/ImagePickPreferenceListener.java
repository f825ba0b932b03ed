/*
 * Preference click handler that opens the system image picker over external media images from the
 * settings screen, returning true to mark the click handled.
 */
package com.talronex.livewallpaper.fcbarcelona;

import android.content.Intent;
import android.preference.Preference;

class ImagePickPreferenceListener implements Preference.OnPreferenceClickListener
{
	final Settings settings;
	
	ImagePickPreferenceListener(final Settings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{		
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    // The picked image comes back to the settings activity's onActivityResult tagged with
	    // request code 1.
	    this.settings.startActivityForResult(intent, 1);	    
	    return true;
	}		
}
