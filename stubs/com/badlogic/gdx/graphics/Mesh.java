package com.badlogic.gdx.graphics;

/**
 * Stand-in for libgdx's mesh: there is no GL here, so nothing is uploaded or drawn.
 */
public class Mesh
{
	public Mesh(boolean isStatic, int maxVertices, int maxIndices) {}

	public void setVertices(float[] vertices) {}

	public void setIndices(short[] indices) {}

	public void render(int primitiveType) {}

	public void dispose() {}
}
