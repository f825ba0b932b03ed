package com.badlogic.gdx.graphics;

/**
 * Stand-in for libgdx's orthographic camera, centred on its position.
 */
public class OrthographicCamera extends Camera
{
	public OrthographicCamera(float viewportWidth, float viewportHeight)
	{
		this.j = viewportWidth;
		this.k = viewportHeight;
		this.h = 0f;
	}

	@Override
	void project(float[] m)
	{
		m[0] = 2f / this.j;
		m[5] = 2f / this.k;
		m[10] = -2f / (this.i - this.h);
		m[14] = -(this.i + this.h) / (this.i - this.h);
		m[15] = 1f;
	}
}
