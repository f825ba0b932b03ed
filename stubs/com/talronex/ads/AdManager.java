package com.talronex.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's ad library (not shipped; there is no ad server): no ad is ever cached,
 * and asking for one answers that it failed to load.
 */
public class AdManager
{
	public static abstract class OnAdListener
	{
		public abstract void adCacheLoaded();

		public abstract void failToLoad();

		public abstract void loadThirdPartyAd();
	}

	public static void fetchAd(Context context, OnAdListener listener)
	{
		listener.failToLoad();
	}

	/** false: there is no cached ad to show */
	public static boolean showAdActivity(Context context)
	{
		Log.i("AdManager", "no ad cached");
		return false;
	}
}
