package com.badlogic.gdx.math;

/**
 * Stand-in for libgdx's 2D vector: g and h_2 are x and y.
 */
public class Vector2
{
	public float g;
	public float h_2;

	public Vector2() {}

	public Vector2(float x, float y)
	{
		this.a(x, y);
	}

	/** set */
	public Vector2 a(float x, float y)
	{
		this.g = x;
		this.h_2 = y;
		return this;
	}

	/** add */
	public Vector2 b(float x, float y)
	{
		return this.a(this.g + x, this.h_2 + y);
	}
}
