package com.talronex.livewallpaper.fcbarcelona;

import com.appbrain.b_2;
import com.talronex.ads.Popup;

/**
 * Popup listener used when the ad failed to load
 */
class AdPopupMoreAppsListener extends Popup.OnAdPopupListener
{
	final SettingsAdListener adListener;
	
	AdPopupMoreAppsListener(final SettingsAdListener listener)
	{
		this.adListener = listener;
	}
	
	@Override
	public void onClick() { b_2.a().b(this.adListener.settings); }
}
