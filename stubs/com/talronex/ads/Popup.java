package com.talronex.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the maker's ad popup (not shipped): a dialog with the title and one button.
 */
public class Popup
{
	public static abstract class OnAdPopupListener
	{
		public abstract void onClick();
	}

	public static Dialog createAdPopup(Context context, String title, OnAdPopupListener listener)
	{
		return new AlertDialog.Builder(context)
			.setTitle(title)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick())
			.create();
	}
}
