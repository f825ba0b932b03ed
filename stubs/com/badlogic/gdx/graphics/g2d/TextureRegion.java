package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for libgdx's texture region: here always the whole texture.
 */
public class TextureRegion
{
	final Texture texture;

	public TextureRegion(Texture texture)
	{
		this.texture = texture;
	}

	public Texture getTexture() { return this.texture; }

	public int getRegionWidth() { return this.texture.getWidth(); }

	public int getRegionHeight() { return this.texture.getHeight(); }
}
