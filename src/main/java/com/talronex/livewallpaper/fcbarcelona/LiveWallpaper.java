/*
 * createListener builds a new LiveWallpaperEngine on every call and hands it this service.
 */
package com.talronex.livewallpaper.fcbarcelona;

import com.talronex.gdxlw.LiveWallpaperListener;
import com.talronex.gdxlw.LiveWallpaperService;

/**
 * The wallpaper service that Android starts; its engines run a LiveWallpaperEngine.
 */
public class LiveWallpaper extends LiveWallpaperService
{
	@Override
	public LiveWallpaperListener createListener()
	{
		return new LiveWallpaperEngine(this);
	}
}
