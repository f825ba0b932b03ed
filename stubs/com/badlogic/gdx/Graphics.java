package com.badlogic.gdx;

import android.os.SystemClock;

/**
 * Stand-in for libgdx's graphics: whether the surface is ready, its size, the time between frames.
 */
public class Graphics
{
	boolean ready;
	int width;
	int height;
	float deltaTime;
	long lastFrameTime = SystemClock.uptimeMillis();

	public void setSurface(boolean ready, int width, int height)
	{
		this.ready = ready;
		this.width = width;
		this.height = height;
	}

	public void frameStart()
	{
		long now = SystemClock.uptimeMillis();
		this.deltaTime = (now - this.lastFrameTime) / 1000f;
		this.lastFrameTime = now;
	}

	public boolean a() { return this.ready; }

	public int e() { return this.width; }

	public int f() { return this.height; }

	public float g() { return this.deltaTime; }
}
