package com.talronex.gdxlw;

import android.content.SharedPreferences;

/**
 * Stand-in for the maker's libgdx wallpaper library (not shipped): what the wallpaper host calls.
 */
public abstract class LiveWallpaperListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public abstract void create();

	public abstract void render();

	public abstract void resize(int width, int height);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract void clear(float r, float g, float b, float a, int clearMask, int renderMask);
}
