package com.badlogic.gdx.math;

/**
 * Stand-in for libgdx's 4x4 matrix, column-major.
 */
public class Matrix4
{
	public final float[] val = new float[16];
}
