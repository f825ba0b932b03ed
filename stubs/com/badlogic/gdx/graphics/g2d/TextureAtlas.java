package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libgdx's texture atlas: named regions, whose textures it disposes.
 */
public class TextureAtlas
{
	final Map<String, TextureRegion> regions = new HashMap<>();

	public TextureRegion addRegion(String name, TextureRegion region)
	{
		this.regions.put(name, region);
		return region;
	}

	/** dispose */
	public void c()
	{
		for (TextureRegion region : this.regions.values())
		region.getTexture().dispose();
	}
}
