/*
 * Runs the wallpaper service's engine under Robolectric. start creates a 480 by 800 surface and
 * sizes it, and running pushes the engine out of Setup by calling its private setupScene through
 * reflection. frames lets the main looper play frames for a span of time. The tests write the
 * "settings" preferences the engine reads, then check its fields, textures, cloth points and
 * particles.
 */
package com.talronex.livewallpaper.fcbarcelona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talronex.common.ScreenInfo;
import com.talronex.gdxlw.LiveWallpaperService.ListenerEngine;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	static SharedPreferences preferences()
	{
		// This is the same file Settings writes, opened with mode 0, MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	/** The wallpaper's engine as Android starts it: surface created and changed. */
	static ListenerEngine start()
	{
		ListenerEngine engine = (ListenerEngine) Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
		// onSurfaceCreated must come first: it gives libgdx its GL and files and calls create.
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 480, 800);
		return engine;
	}

	/** Behind the package check: the scene set up as its Running branch does. */
	static LiveWallpaperEngine running(ListenerEngine engine) throws Exception
	{
		LiveWallpaperEngine wallpaper = (LiveWallpaperEngine) engine.listener;
		wallpaper.render();
		Method setupScene = LiveWallpaperEngine.class.getDeclaredMethod("setupScene");
		// setupScene is private, so setAccessible is needed before invoke; the state is then
		// forced to Running.
		setupScene.setAccessible(true);
		setupScene.invoke(wallpaper);
		wallpaper.state = RenderState.Running;
		return wallpaper;
	}

	static void frames(ListenerEngine engine, long millis)
	{
		engine.onVisibilityChanged(true);
		// idleFor advances the looper's clock and runs every frame posted in that span: at 16 ms a
		// frame, 200 ms gives about 12 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// Hiding removes the pending frame, so no queued frame runs into later renders.
		engine.onVisibilityChanged(false);
	}

	@Test
	public void startsWithItsSettingsAndStaysBehindThePackageCheckUntilDisposed()
	{
		// These are written before start, so the engine must read them while it starts.
		preferences().edit().putString("opacity", "0.5").putString("flag", "2").commit();
		ListenerEngine engine = start();
		LiveWallpaperEngine wallpaper = (LiveWallpaperEngine) engine.listener;
		assertEquals(0.5f, wallpaper.opacity, 0f);

		frames(engine, 200);
		assertEquals(48, wallpaper.imageManager.flagTexture.getWidth());
		assertEquals(64, wallpaper.imageManager.backgroundRegion.getRegionHeight());
		// Frames alone are expected to keep the engine in Setup, with no particles created.
		assertEquals(RenderState.Setup, wallpaper.state);
		assertNull(wallpaper.particles);

		engine.onSurfaceDestroyed(null);
		// A texture handle of 0 shows that disposal happened. After that, preference changes must
		// no longer reach the engine.
		assertEquals(0, wallpaper.imageManager.particleRegion.getTexture().getTextureObjectHandle());
		preferences().edit().putString("opacity", "1").commit();
		assertEquals(0.5f, wallpaper.opacity, 0f);
	}

	@Test
	public void framesMoveTheClothAndTheParticles() throws Exception
	{
		ListenerEngine engine = start();
		LiveWallpaperEngine wallpaper = running(engine);
		Particle particle = wallpaper.particles[0];
		float x = particle.location.x, alpha = particle.alpha;
		int[] draws = new int[1];
		// Counts every draw that takes a width and height, the call BackgroundSprite makes.
		wallpaper.spriteBatch = new SpriteBatch()
		{
			@Override
			public void draw(TextureRegion region, float x, float y, float width, float height)
			{
				super.draw(region, x, y, width, height);
				draws[0]++;
			}
		};

		frames(engine, 300);
		// More than five frames must have run, each making exactly 13 such draws.
		assertTrue(draws[0] > 5 * 13 && draws[0] % 13 == 0);
		float[] cloth = wallpaper.pointGrid.points;
		// Point 240 at y = 15 means a grid 16 wide. That point is column 0 of row 15, pinned, so
		// it must stay at (0, 15, 0), while point 255 at the far end of the row must have sagged
		// and left z = 0.
		assertArrayEquals(new float[] { 0f, 15f, 0f }, Arrays.copyOfRange(cloth, 240 * 3, 241 * 3), 0f);
		assertTrue(cloth[255 * 3 + 1] < 15f && cloth[255 * 3 + 2] != 0f);
		assertTrue(x != particle.location.x && alpha != particle.alpha);

		// With particles hidden and speed 0, five renders must still take about 33 ms each and
		// draw once per frame. They must bring this particle back toward the screen and leave the
		// second particle's height unchanged.
		particle.location.set(ScreenInfo.getWidth() + 100f, 300f);
		wallpaper.showParticles = false;
		wallpaper.particleSpeed = 0f;
		float y = wallpaper.particles[1].location.y;
		draws[0] = 0;
		long start = System.currentTimeMillis();
		for (int frame = 0; frame < 5; frame++)
		wallpaper.render();
		// The 10 ms margin absorbs timer jitter.
		assertTrue(System.currentTimeMillis() - start >= 5 * 33 - 10);
		assertEquals(5, draws[0]);
		assertTrue(particle.location.x < ScreenInfo.getWidth() + 50);
		assertEquals(y, wallpaper.particles[1].location.y, 0f);
	}

	@Test
	public void turningTheScreenSetsTheSceneUpAgain() throws Exception
	{
		ListenerEngine engine = start();
		LiveWallpaperEngine wallpaper = running(engine);
		// A change to the same size is expected to leave the engine Running.
		engine.onSurfaceChanged(null, 0, 480, 800);
		assertEquals(RenderState.Running, wallpaper.state);

		// +land switches Robolectric's configuration to landscape, so the 800 by 480 size that
		// follows is a real turn.
		RuntimeEnvironment.setQualifiers("+land");
		engine.onSurfaceChanged(null, 0, 800, 480);
		assertEquals(RenderState.Setup, wallpaper.state);
		running(engine);
		assertEquals(800f, wallpaper.camera.viewportWidth, 0f);
		assertEquals(12f / 1.2f, wallpaper.perspectiveCamera.position.z, 1e-4f);
	}

	@Test
	public void noParticlesAndAFlagChangeReloadingOnlyTheFlag() throws Exception
	{
		// quantity "0" must give an empty particle array, and frames must still run with it.
		preferences().edit().putString("quantity", "0").commit();
		ListenerEngine engine = start();
		LiveWallpaperEngine wallpaper = running(engine);
		assertEquals(0, wallpaper.particles.length);
		frames(engine, 100);

		TextureRegion background = wallpaper.imageManager.backgroundRegion;
		preferences().edit().putString("flag", "2").commit();
		wallpaper.render();
		assertEquals(48, wallpaper.imageManager.flagTexture.getWidth());
		// assertSame checks that the background region object was kept, not rebuilt.
		assertSame(background, wallpaper.imageManager.backgroundRegion);
	}
}
