package com.talronex.common;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Stand-in for the maker's moving object (not shipped): where it is, how it moves, and its size.
 */
public class MovingObject
{
	public final Vector2 location;
	public final Vector2 velocity = new Vector2();
	public final Vector2 acceleration = new Vector2();
	public final Rectangle bounds;

	public MovingObject(float x, float y, float width, float height)
	{
		this.location = new Vector2(x, y);
		this.bounds = new Rectangle(x, y, width, height);
	}
}
