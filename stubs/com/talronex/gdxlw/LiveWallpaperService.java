package com.talronex.gdxlw;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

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

	/**
	 * The GL of a surface without a context, and the application around it: they draw nothing, and
	 * answer 1 to each question, so that shaders compile and link and each name and location exists.
	 */
	static <T> T noContext(Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) ->
		{
			for (Object arg : args == null ? new Object[0] : args)
			if (arg instanceof IntBuffer)
			((IntBuffer) arg).put(((IntBuffer) arg).position(), 1);
			Class<?> answer = method.getReturnType();
			return answer == int.class ? 1 : answer == boolean.class ? true : answer == String.class ? "" : null;
		}));
	}

	public class ListenerEngine extends Engine implements Runnable
	{
		public final LiveWallpaperListener listener;
		final Handler handler = new Handler(Looper.getMainLooper());
		/** a surface's graphics, whose GL is there from the surface's creation to its end */
		final MockGraphics graphics = new MockGraphics()
		{
			GL20 gl;

			@Override
			public GL20 getGL20() { return this.gl; }

			@Override
			public void setGL20(GL20 gl) { this.gl = gl; }
		};
		boolean visible = false;

		ListenerEngine(LiveWallpaperListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			GdxNativesLoader.load();
			this.graphics.setGL20(Gdx.gl = Gdx.gl20 = noContext(GL20.class));
			Gdx.app = noContext(Application.class);
			Gdx.graphics = this.graphics;
			Gdx.files = new DefaultAndroidFiles(getAssets(), LiveWallpaperService.this, false);
			this.listener.create();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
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
			this.graphics.setGL20(null);
			this.listener.dispose();
		}

		/** one frame, about 60 a second */
		@Override
		public void run()
		{
			this.graphics.updateTime();
			this.listener.render();
			if (this.visible)
			this.handler.postDelayed(this, 16);
		}
	}
}
