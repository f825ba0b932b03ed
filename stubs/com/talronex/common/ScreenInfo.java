package com.talronex.common;

/**
 * Stand-in for the maker's screen helper (not shipped): a base size, given for landscape, turned
 * by the orientation.
 */
public class ScreenInfo
{
	public static Boolean landscape = false;
	static int baseWidth = 800;
	static int baseHeight = 480;

	public static void setLandscape(Boolean landscape)
	{
		ScreenInfo.landscape = landscape;
	}

	public static void setBaseSize(int width, int height)
	{
		baseWidth = width;
		baseHeight = height;
	}

	public static int getWidth() { return landscape ? baseWidth : baseHeight; }

	public static int getHeight() { return landscape ? baseHeight : baseWidth; }

	/** the long side, so that a square of it covers the screen */
	public static int getSquareSize() { return Math.max(baseWidth, baseHeight); }
}
