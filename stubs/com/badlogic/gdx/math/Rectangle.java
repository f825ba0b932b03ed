package com.badlogic.gdx.math;

/**
 * Stand-in for libgdx's rectangle: e and f are width and height.
 */
public class Rectangle
{
	public float x;
	public float y;
	public float e;
	public float f;

	public Rectangle(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.e = width;
		this.f = height;
	}
}
