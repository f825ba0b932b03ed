package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libgdx's sprite batch: there is no GL here, so it draws nothing.
 */
public class SpriteBatch
{
	/** setProjectionMatrix */
	public void a(Matrix4 projection) {}

	/** begin */
	public void b() {}

	/** end */
	public void d() {}

	/** disableBlending */
	public void f() {}

	/** enableBlending */
	public void g() {}

	/** setBlendFunction */
	public void a(int source, int destination) {}

	/** setColor */
	public void a(float r, float g, float b, float a) {}

	/** draw */
	public void a(TextureRegion region, float x, float y, float width, float height) {}
}
