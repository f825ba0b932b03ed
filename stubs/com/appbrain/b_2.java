package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppBrain's ad service (not shipped): on a device b() opens its offer wall; here it
 * logs that it was asked.
 */
public class b_2
{
	static final b_2 instance = new b_2();

	public static b_2 a() { return instance; }

	public void b(Context context)
	{
		Log.i("AppBrain", "offer wall asked by " + context.getClass().getSimpleName());
	}
}
