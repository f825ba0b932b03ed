/*
 * Popup click handler that opens the ad activity through AdManager and, when that call returns
 * false, falls back to the b_2 call on the settings screen.
 */
package com.talronex.livewallpaper.fcbarcelona;

import com.appbrain.b_2;
import com.talronex.ads.AdManager;
import com.talronex.ads.Popup;

class AdPopupFallbackListener extends Popup.OnAdPopupListener
{
	final SettingsAdListener adListener;
	
	AdPopupFallbackListener(final SettingsAdListener listener)
	{
		this.adListener = listener;
	}
	
	@Override
	public void onClick() 
	{
		//show fallback app
		if (!AdManager.showAdActivity(this.adListener.settings))
		b_2.a().b(this.adListener.settings);
	}
}
