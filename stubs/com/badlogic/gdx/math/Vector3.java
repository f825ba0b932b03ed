package com.badlogic.gdx.math;

/**
 * Stand-in for libgdx's 3D vector.
 */
public class Vector3
{
	public float x;
	public float y;
	public float z;

	public Vector3() {}

	public Vector3(float x, float y, float z)
	{
		this.a(x, y, z);
	}

	/** set */
	public Vector3 a(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
