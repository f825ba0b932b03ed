package com.badlogic.gdx.graphics;

/**
 * Stand-in for libgdx's perspective camera.
 */
public class PerspectiveCamera extends Camera
{
	/** field of view in degrees */
	public float o = 67f;

	@Override
	void project(float[] m)
	{
		float focal = (float) (1.0 / Math.tan(Math.toRadians(this.o) / 2.0));
		m[0] = focal / (this.j / this.k);
		m[5] = focal;
		m[10] = (this.i + this.h) / (this.h - this.i);
		m[11] = -1f;
		m[14] = 2f * this.i * this.h / (this.h - this.i);
	}
}
