package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.Arrays;

/**
 * Stand-in for libgdx's camera, looking down -z with y up.
 */
public abstract class Camera
{
	/** position */
	public final Vector3 a = new Vector3();
	/** combined projection and view */
	public final Matrix4 f = new Matrix4();
	/** near and far */
	public float h = 1f;
	public float i = 100f;
	/** viewport width and height */
	public float j;
	public float k;

	abstract void project(float[] m);

	/** update: the combined matrix is the projection times the view, a translation by -position. */
	public void a()
	{
		float[] m = this.f.val;
		Arrays.fill(m, 0f);
		this.project(m);
		for (int row = 0; row < 4; row++)
		m[12 + row] -= m[row] * this.a.x + m[4 + row] * this.a.y + m[8 + row] * this.a.z;
	}

	/** Loads the matrices into the GL: there is no GL here. */
	public void apply(GL10 gl) {}
}
