/*
 * Keeps one rectangle fixed at construction and draws whatever region the caller passes, each
 * frame, stretched over it; the sprite holds no texture of its own.
 */
package com.talronex.livewallpaper.fcbarcelona;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * The background image, drawn stretched over a fixed rectangle.
 */
public class BackgroundSprite
{
	final Rectangle bounds;

	public BackgroundSprite(float x, float y, float width, float height)
	{
		this.bounds = new Rectangle(x, y, width, height);
	}

	public void draw(SpriteBatch spriteBatch, TextureRegion region)
	{
		// Width and height are both given, so the region is scaled to fill the rectangle and its
		// aspect ratio is not kept.
		spriteBatch.draw(region, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
	}
}
