package com.badlogic.gdx.graphics;

/**
 * Stand-in for libgdx's GL: the wallpaper has no GL context here, so the calls draw nothing.
 */
public class GL10
{
	public void glViewport(int x, int y, int width, int height) {}

	public void glClearColor(float red, float green, float blue, float alpha) {}

	public void glClear(int mask) {}

	public void glColor4f(float red, float green, float blue, float alpha) {}
}
