package com.talronex.gdxlw;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL10;

/**
 * Stand-in for the maker's libgdx wallpaper service (not shipped): its engine hosts the
 * subclass's listener as a GL surface would, rendering about 60 times a second while visible.
 */
public abstract class LiveWallpaperService extends WallpaperService
{
	public abstract LiveWallpaperListener createListener();

	@Override
	public Engine onCreateEngine()
	{
		return new ListenerEngine(this.createListener());
	}

	public class ListenerEngine extends Engine implements Runnable
	{
		public final LiveWallpaperListener listener;
		final Handler handler = new Handler(Looper.getMainLooper());
		boolean visible = false;

		ListenerEngine(LiveWallpaperListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			(Gdx.b = new Graphics()).setSurface(true, 0, 0);
			Gdx.j = new GL10();
			Gdx.files = new Files(getAssets());
			this.listener.create();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			Gdx.b.setSurface(true, width, height);
			this.listener.resize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			this.visible = visible;
			this.handler.removeCallbacks(this);
			if (visible)
			{
				this.listener.resume();
				this.handler.post(this);
			}
			else
			this.listener.pause();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			this.visible = false;
			this.handler.removeCallbacks(this);
			Gdx.b.setSurface(false, 0, 0);
			this.listener.dispose();
		}

		/** one frame, about 60 a second */
		@Override
		public void run()
		{
			Gdx.b.frameStart();
			this.listener.render();
			if (this.visible)
			this.handler.postDelayed(this, 16);
		}
	}
}
