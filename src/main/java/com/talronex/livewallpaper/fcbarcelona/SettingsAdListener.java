package com.talronex.livewallpaper.fcbarcelona;

import com.talronex.ads.AdManager;
import com.talronex.ads.Popup;

class SettingsAdListener extends AdManager.OnAdListener
{
	final Settings settings;
	
	SettingsAdListener(final Settings settings)
	{
		this.settings = settings;		
	}
	
	@Override
	public void adCacheLoaded() 
	{ this.settings.onAdCacheLoaded(); }

	@Override
	public void failToLoad() 
	{
		//show the more apps popup if the fetch fails
		Popup.createAdPopup(this.settings, this.settings.getString(R.string.more_app_title_label), new AdPopupMoreAppsListener(this)).show();		
	}

	@Override
	public void loadThirdPartyAd() 
	{
		//show a popup that tries the AdManager first
		Popup.createAdPopup(this.settings, this.settings.getString(R.string.more_app_title_label), new AdPopupFallbackListener(this)).show();						
	}
}
