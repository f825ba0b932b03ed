/*
 * Sprite particle that moves by its velocity and ramps its alpha linearly between two values. Once
 * it drifts past a margin beyond the screen edges, it respawns at a random spot with new motion
 * and a new fade. The engine calls moveStep and then updateFade each frame, and draws using the
 * current alpha as the batch colour.
 */
package com.talronex.livewallpaper.fcbarcelona;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.talronex.common.MovingObject;
import com.talronex.common.ScreenInfo;

import java.util.Random;

/**
 * A drifting particle that fades in and out and respawns once it leaves the screen.
 */
public class Particle extends MovingObject
{	
	public final Vector2 position;
	
	boolean repeating = false;
	float alpha = 1f;
	
	float startAlpha = 1f;
	float endAlpha = 1f;
	float alphaDelta = 0f;
	float fadeDuration = 0f;
	float fadeElapsed = 0f;
	float fadeProgress = 0f;
	
	public Particle(float x, float y, float w, float h)
	{
		super(x, y, w, h);
		this.position = new Vector2(x, y);		
	}
	
	public void moveStep(float timeStep)
	{
		// Location advances by velocity times the step, and then the edge check may respawn the
		// particle.
		this.location.add(this.velocity.x * timeStep, this.velocity.y * timeStep);
		this.respawnIfOffscreen();
	}	
	
	public void updateFade(float timeStep)
	{
		this.fadeElapsed += timeStep;
		// Example: fading from 0 to 0.6 over 2 s, after 0.5 s progress is 0.25 and alpha is 0.15.
		this.fadeProgress = this.fadeElapsed / this.fadeDuration;
		
		//fade done, fade back if repeating  
		if (this.fadeElapsed >= this.fadeDuration)
		{
			this.alpha = this.endAlpha;
			
			// Repeating swaps start and end and resets elapsed to 0, so any time past the duration
			// is dropped.
			if (this.repeating)
			this.setFade(this.endAlpha, this.startAlpha, this.fadeDuration);
		}
		else
		{
			this.alpha = this.startAlpha + this.alphaDelta * this.fadeProgress;
		}
	}
	
	public void startFade(float from, float to, float duration, boolean autoRepeat)
	{		
		this.setFade(from, to, duration);
		this.repeating = autoRepeat;
	}
	
	public void setFade(float from, float to, float duration)
	{		
		this.alpha = from;
		this.startAlpha = from;
		this.endAlpha = to;
		this.alphaDelta = to - from;
		this.fadeElapsed = 0;
		this.fadeDuration = duration;		
	}
	
	public void draw(SpriteBatch spriteBatch, TextureRegion region)
	{
		spriteBatch.setColor(1f, 1f, 1f, this.alpha);
		spriteBatch.draw(region, this.location.x, this.location.y, this.bounds.width, this.bounds.height);
	}
	
	public void respawnIfOffscreen()
	{
		// With a height of 480, a particle respawns once y exceeds 530; the lower and left limits
		// lie two particle heights plus 50 below zero.
		if (this.location.y > ScreenInfo.getHeight() + 50)
		this.respawn();
		else if (this.location.x > ScreenInfo.getWidth() + 50)
		this.respawn();
		
		if (this.location.y < -this.bounds.height * 2 - 50)
		this.respawn();
		else if (this.location.x < -this.bounds.height * 2 - 50)
		this.respawn();				
	}
	
	public void respawn()
	{
		Random rand = new Random();
		
		this.location.x = rand.nextFloat() * ScreenInfo.getWidth();
		this.location.y = (rand.nextFloat() * (ScreenInfo.getHeight() / 4.0f * 2.0f)) + ScreenInfo.getHeight() / 4.0f;
		
		//apply random motion
		this.velocity.set(rand.nextFloat() * 70f + 10f, rand.nextFloat() * 15f + 5f);
		this.acceleration.set(0f, 0f);

		//reset the fade
		this.setFade(0f, rand.nextFloat() * 0.4f + 0.6f, rand.nextFloat() * 1.6f + 0.4f);
		this.repeating = true;
	}
}
