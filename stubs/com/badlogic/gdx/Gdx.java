package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

/**
 * Stand-in for libgdx's globals (the renderer is not shipped): the graphics, the GL and the files that
 * the wallpaper host sets when its surface is created.
 */
public class Gdx
{
	public static Graphics b;
	public static GL10 j;
	public static Files files;
}
