/*
 * Drives the settings screen under Robolectric and checks what it does to a wallpaper engine
 * started through WallpaperTest, which reads the same "settings" preferences. One test flips every
 * setting and checks the engine's state and values. One feeds a picked picture through the
 * activity-result path. One follows the ad dialogs through the log tags AdManager and AppBrain, in
 * the order they were logged.
 */
package com.talronex.livewallpaper.fcbarcelona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	static Settings open()
	{
		// setup runs create, start and resume, so onCreate's preferences and ad request are
		// already done when the activity is returned.
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	static void click(Settings settings, String key)
	{
		Preference preference = settings.findPreference(key);
		// Calls the click listener directly, without going through the preference's view.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void changesOnTheScreenReachTheRunningWallpaper() throws Exception
	{
		Settings settings = open();
		LiveWallpaperEngine wallpaper = WallpaperTest.running(WallpaperTest.start());
		// Key and value pairs. An empty value marks a check box, which is toggled instead of set.
		String[] changes = { "wind", "2", "opacity", "0.5", "speed", "2", "fps", "60", "show", "", "quantity", "24", "size", "2", "zoom", "1.5", "flag", "2", "smooth", "", "custom", "" };
		for (int i = 0; i < changes.length; i += 2)
		{
			Preference preference = settings.findPreference(changes[i]);
			if (preference instanceof ListPreference)
			((ListPreference) preference).setValue(changes[i + 1]);
			else
			((CheckBoxPreference) preference).setChecked(!((CheckBoxPreference) preference).isChecked());
			// The first five changes (i < 10) must leave the engine Running, and every change from
			// quantity on must send it back to Setup. The state is reset after each change, so
			// every change is checked on its own.
			assertEquals(changes[i], i < 10 ? RenderState.Running : RenderState.Setup, wallpaper.state);
			wallpaper.state = RenderState.Running;
		}
		float[] values = { wallpaper.windVector.x, wallpaper.windVector.z, wallpaper.opacity, wallpaper.particleSpeed, wallpaper.particleSize, wallpaper.zoom };
		// wind "2" is expected to give x 1.2 and z 0.04; the other values match their strings.
		assertArrayEquals(new float[] { 1.2f, 0.04f, 0.5f, 2f, 2f, 1.5f }, values, 1e-6f);
		assertTrue(wallpaper.frameIntervalMillis == 16 && wallpaper.particleCount == 24 && !wallpaper.showParticles);
		assertTrue(wallpaper.flagDirty && wallpaper.useCustomImage && wallpaper.backgroundDirty);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPictureBecomesTheTurnedBackground() throws Exception
	{
		Settings settings = open();
		File file = new File(settings.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// A blank 30 by 20 picture, so a 90 degree turn shows up as swapped width and height.
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri picture = Uri.fromFile(file);
		// The cursor answers 90 for the orientation column that onActivityResult queries, and its
		// moveToFirst returns true so that the value is read.
		shadowOf(settings.getContentResolver()).setCursor(picture, new BaseCursor()
		{
			@Override
			public boolean moveToFirst() { return true; }

			@Override
			public int getInt(int column) { return 90; }

			@Override
			public void close() {}
		});
		LiveWallpaperEngine wallpaper = (LiveWallpaperEngine) WallpaperTest.start().listener;

		((CheckBoxPreference) settings.findPreference("custom")).setChecked(true);
		click(settings, "load_custom");
		ShadowActivity shadow = shadowOf(settings);
		// receiveResult answers the activity that the click started, with the request code it was
		// started with, so onActivityResult accepts the result.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		// One render lets the engine pick up the changed preferences.
		wallpaper.render();
		assertTrue(wallpaper.useCustomImage);
		// Turned by 90 degrees, the 30 by 20 picture is 20 wide and 30 high.
		assertEquals(20, wallpaper.imageManager.backgroundRegion.getRegionWidth());
		assertEquals(30, wallpaper.imageManager.backgroundRegion.getRegionHeight());

		File text = new File(settings.getCacheDir(), "notes.txt");
		Files.writeString(text.toPath(), "not a picture");
		// A text file decodes to null, and the path "-1" cannot be opened. In both cases the
		// engine is expected to turn the custom image off and fall back to the default background,
		// 64 wide.
		for (String path : new String[] { Uri.fromFile(text).toString(), "-1" })
		{
			WallpaperTest.preferences().edit().putBoolean("custom", true).putString("load_custom", path).commit();
			wallpaper.render();
			assertFalse(path, wallpaper.useCustomImage);
			assertEquals(path, 64, wallpaper.imageManager.backgroundRegion.getRegionWidth());
		}
	}

	static List<String> adCalls(Runnable action)
	{
		ShadowLog.clear();
		action.run();
		// Idling the main looper runs anything the action posted before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogs().stream().map(log -> log.tag).filter(tag -> tag.equals("AdManager") || tag.equals("AppBrain")).collect(Collectors.toList());
	}

	@Test
	public void adsTryTheAdManagerThenAppBrain()
	{
		Settings settings = open();
		// Just opening the screen must already have shown a popup titled "More apps".
		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("More apps", shadowOf(popup).getTitle());
		// That popup's button is expected to reach AppBrain only.
		assertEquals(List.of("AppBrain"), adCalls(() -> popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));

		// loadThirdPartyAd must open a second popup. Its button, like the more_apps entry, tries
		// AdManager first and then AppBrain.
		new SettingsAdListener(settings).loadThirdPartyAd();
		AlertDialog fallback = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(popup, fallback);
		assertEquals(List.of("AdManager", "AppBrain"), adCalls(() -> fallback.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertEquals(List.of("AdManager", "AppBrain"), adCalls(() -> click(settings, "more_apps")));
		// adCacheLoaded is expected to try AdManager alone.
		assertEquals(List.of("AdManager"), adCalls(() -> new SettingsAdListener(settings).adCacheLoaded()));
	}
}
