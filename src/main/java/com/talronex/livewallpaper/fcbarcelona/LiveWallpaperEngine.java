/*
 * Renders the wallpaper: a point grid pushed by gravity and wind and drawn with the chosen flag
 * texture over a background image, with additively blended drifting particles on top. Preference
 * changes arrive through onSharedPreferenceChanged. That method either updates a value that is
 * read every frame, or sets dirty flags and switches state to Setup. On the next render,
 * applySettings loads any pending images and setupScene rebuilds the cameras, grid, background
 * sprite and particles before state becomes Running. Each Running frame updates and draws the
 * scene, then sleeps to cap the frame rate.
 */
package com.talronex.livewallpaper.fcbarcelona;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.talronex.common.ScreenInfo;
import com.talronex.gdxlw.LiveWallpaperListener;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * This is the engine class of the live wallpaper, all the rendering code goes here.<br>
 */
public class LiveWallpaperEngine extends LiveWallpaperListener
{
	WallpaperService service;
	SharedPreferences preferences;

	/**
	 * Setup makes the next render call applySettings; drawing happens only in Running.
	 */
	RenderState state = RenderState.Setup;
	Boolean started = false;
	
	OrthographicCamera camera;
	PerspectiveCamera perspectiveCamera;	
	SpriteBatch spriteBatch;
	
	Vector3 scratchVector = new Vector3();
	float deltaTime = 0f;
	ImageManager imageManager = new ImageManager();
	int fps = 30;
	/**
	 * Milliseconds per frame, computed as 1000 / fps; 30 fps gives 33.
	 */
	int frameIntervalMillis = 0;
	long frameStartTime = 0;
	long frameElapsed = 0;
	
	PointGrid pointGrid;
	BackgroundSprite backgroundSprite;
	/**
	 * These defaults are overwritten with 16 by setupScene before the grid is built.
	 */
	short gridWidth 	= 20;
	short gridHeight 	= 20;
	
	/**
	 * Dirty flags record which images applySettings must reload; each is cleared as its load
	 * starts.
	 */
	boolean flagDirty = false;
	
	float opacity = 0.9f;
	float zoom = 1.2f;
	float windStrength = 1f;
	/**
	 * Both vectors are replaced in setupScene, where wind is scaled by windStrength.
	 */
	Vector3 gravity = new Vector3(0f, -0.2f, 0f);
	Vector3 windVector = new Vector3(0.6f, 0f, 0.02f);
	
	boolean dirty = false;
	boolean backgroundDirty = false;
	boolean useCustomImage = false;
	String customImagePath;

	Particle[] particles = null;

	boolean showParticles = true;
	int particleCount = 12;
	float particleSize = 1.0f;
	float particleSpeed = 1.0f;
	
	/**
	 * Constructor.
	 * @param service
	 * A pointer to the real wallpaper service - needed to retrieve preferences
	 */
	public LiveWallpaperEngine(WallpaperService service)
	{
		this.service = service;
		// Mode 0 is Context.MODE_PRIVATE.
		this.preferences = this.service.getSharedPreferences("settings", 0);
	}
	
	/**
	 * Initializes the images, the orientation and loads all preferences.
	 */
	@Override
	public void create()
	{				
		this.imageManager.init();
		
		Boolean landscape = (this.service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		ScreenInfo.setLandscape(landscape);
		
		// The change listener is registered only when the package name matches; otherwise settings
		// are read once here and later changes are not heard.
		if (this.service.getPackageName().equals("com.talronex.livewallpaper.fcbarcelona"))
		this.preferences.registerOnSharedPreferenceChangeListener(this);
		
		// An empty key makes onSharedPreferenceChanged reload every setting and enter Setup.
		this.onSharedPreferenceChanged(this.preferences, "");
	}
	
	/**
	 * Reads the changed preference from the stored preferences.<br>
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) 
	{					
		if (key.equals("")) //a key value of empty string means everything is dirty
		{		
			//flag needs to be refreshed
			this.flagDirty = true;
			
			this.backgroundDirty = true;
			
			// Numeric settings are stored as strings and parsed, so a non-numeric value throws
			// NumberFormatException; keys not handled below are ignored.
			this.opacity = Float.valueOf(this.preferences.getString("opacity", "0.9"));
			this.zoom = Float.valueOf(this.preferences.getString("zoom", "1.2"));
			this.windStrength = Float.valueOf(this.preferences.getString("wind", "1"));
			
			this.showParticles = this.preferences.getBoolean("show", true);
			this.particleCount = Integer.valueOf(this.preferences.getString("quantity", "12"));
			this.particleSize = Float.valueOf(this.preferences.getString("size", "1"));
			this.particleSpeed = Float.valueOf(this.preferences.getString("speed", "1"));
			
			this.useCustomImage = this.preferences.getBoolean("custom", false);
			this.customImagePath = this.preferences.getString("load_custom", "-1");
			
			this.fps = Integer.valueOf(this.preferences.getString("fps", "30"));
			this.frameStartTime = System.currentTimeMillis();
			// An fps of 0 makes this division throw ArithmeticException; frameStartTime restarts
			// so the limiter measures from now.
			this.frameIntervalMillis =  1000 / this.fps;
			
			//enter the setup state, so that the scene gets set up with up-to-date settings
			this.state = RenderState.Setup;
		}
		else
		{
			if (key.equals("smooth"))
			{
				// Smoothing is applied only in applySettings, so this key just re-enters Setup.
				this.state = RenderState.Setup;		
			}
			else if (key.equals("fps"))
			{
				this.fps = Integer.valueOf(this.preferences.getString("fps", "30")); 
				this.frameStartTime = System.currentTimeMillis();
				this.frameIntervalMillis =  1000 / this.fps;
			}
			else if (key.equals("flag"))
			{
				this.flagDirty = true;
				this.state = RenderState.Setup;
			}
			else if (key.equals("background"))
			{
				this.backgroundDirty = true;
				this.state = RenderState.Setup;
			}
			else if (key.equals("opacity"))
			{
				// Opacity, show and speed are read every frame, so those keys need no Setup; wind
				// rebuilds its vector directly.
				this.opacity = Float.valueOf(this.preferences.getString("opacity", "0.9"));				
			}
			else if (key.equals("zoom"))
			{
				this.zoom = Float.valueOf(this.preferences.getString("zoom", "1.2"));
				this.state = RenderState.Setup;				
			}
			else if (key.equals("wind"))
			{
				this.windStrength = Float.valueOf(this.preferences.getString("wind", "1"));
				// Example: a strength of 2 gives (1.2, 0, 0.04).
				this.windVector = new Vector3(0.6f * this.windStrength, 0f, 0.02f * this.windStrength);
			}
			else if (key.equals("show"))
			{
				this.showParticles = this.preferences.getBoolean("show", true);								
			}
			else if (key.equals("quantity"))
			{
				this.particleCount = Integer.valueOf(this.preferences.getString("quantity", "12"));
				this.state = RenderState.Setup;
			}
			else if (key.equals("size"))
			{
				this.particleSize = Float.valueOf(this.preferences.getString("size", "1"));
				this.state = RenderState.Setup;
			}
			else if (key.equals("speed"))
			{
				this.particleSpeed = Float.valueOf(this.preferences.getString("speed", "1"));
			}
			else if (key.equals("custom") || key.equals("load_custom"))
			{
				// Both keys reload both values and the background, since either one can change
				// which background is shown.
				this.useCustomImage = this.preferences.getBoolean("custom", false);
				this.customImagePath = this.preferences.getString("load_custom", "-1");
				this.backgroundDirty = true;
				this.state = RenderState.Setup;
			}												
		}
	}
	
	/**
	 * Applies pending settings and sets up the scene, invoked from render() while in the setup state
	 */
	public void applySettings()
	{
		// Clearing the flag before loading means each change triggers one load attempt, not a
		// retry every frame.
		if (this.flagDirty)
		{
			this.flagDirty = false;
			this.imageManager.loadFlag(this.preferences.getString("flag", "1"));			
		}
		
		if (this.backgroundDirty)
		{
			this.backgroundDirty = false;
			
			if (this.useCustomImage)
			this.useCustomImage = this.imageManager.loadCustomBackground(this.customImagePath, this.preferences.getInt("custom_orientation", 0), this.service);
			
			if (!this.useCustomImage)
			this.imageManager.loadDefaultBackground();
		}

		//only start running for the expected package
		String pkg = this.service.getPackageName();		
		// Setup runs and state becomes Running only when the package name's hash equals this
		// constant; for any other name state stays Setup and render returns early on every frame.
		switch (pkg.hashCode())
		{
		case 198217113:
			this.imageManager.setSmoothing(this.preferences.getBoolean("smooth", true));
			this.setupScene();	
			this.started = true;
			this.state = RenderState.Running;			
			break;
		}
	}

	/**
	 * Re-runs the setup whenever the orientation has changed<br>
	 */
	private void checkOrientation()
	{
		// The previous value is captured before it is overwritten so a flip can be detected.
		Boolean oldOrientation = ScreenInfo.landscape;
		//set new orientation
		Boolean landscape = (this.service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		ScreenInfo.setLandscape(landscape);			

		//only on orientation change: re-setup the scene
		if (ScreenInfo.landscape != oldOrientation)
		{		
			// Returning to Setup rebuilds cameras and sprites for the new width and height on the
			// next render.
			this.state = RenderState.Setup;
		}		
	}
	
	/**
	 * Sets up the cameras, the grid, the background and the particles.
	 */
	private void setupScene() 
	{
		// The base size is handed to ScreenInfo before any width, height or square size is read
		// below.
		ScreenInfo.setBaseSize(800, 480);
		
		//set up the orthographic camera
		if (this.camera == null)
		this.camera = new OrthographicCamera(ScreenInfo.getWidth(), ScreenInfo.getHeight());

		//recompute the view matrix
		
		this.camera.viewportWidth = ScreenInfo.getWidth(); 
		this.camera.viewportHeight = ScreenInfo.getHeight();		
		
		// Centring the camera on half the screen size puts world (0,0) at the bottom-left corner,
		// so sprites draw in screen units.
		this.camera.position.set(ScreenInfo.getWidth() / 2 , ScreenInfo.getHeight() / 2 , 0f);
				
		this.camera.update();
		
		//set up the spritebatch 
		if (this.spriteBatch == null)
		this.spriteBatch = new SpriteBatch();		
		this.spriteBatch.setProjectionMatrix(camera.combined);
				
		gridWidth = 16; 
		gridHeight = 16;		
		
		// The old grid is disposed before it is replaced, so every Setup releases it.
		if (this.pointGrid != null)
		this.pointGrid.dispose();

		this.pointGrid = new PointGrid(gridWidth, gridHeight);
		
		// windVector is rebuilt here because a full reload only stores windStrength.
		this.windVector = new Vector3(0.6f * this.windStrength, 0f, 0.02f * this.windStrength);
		this.gravity = new Vector3(0f, -0.1f, 0f);
		
		//set up a perspective camera
		this.perspectiveCamera = new PerspectiveCamera();		
		this.perspectiveCamera.viewportWidth = ScreenInfo.getWidth();
		this.perspectiveCamera.viewportHeight = ScreenInfo.getHeight();
		
		this.perspectiveCamera.near = 1f;
		this.perspectiveCamera.far = 100f;		

		// Landscape places the camera closer. With zoom 1.2 it sits at z 10 in landscape and about
		// 18.3 in portrait, at x and y equal to half the grid size, which is 8.
		if (ScreenInfo.getWidth() > ScreenInfo.getHeight())
		this.perspectiveCamera.position.set(this.gridWidth / 2f, this.gridHeight / 2f, 12f / this.zoom);			
		else
		this.perspectiveCamera.position.set(this.gridWidth / 2f, this.gridHeight / 2f, 22f / this.zoom);
				
		this.perspectiveCamera.fieldOfView = 67f;
		
		this.perspectiveCamera.update();
		
		//background as a sprite
		this.backgroundSprite = new BackgroundSprite(ScreenInfo.getWidth() / 2.0f - ScreenInfo.getSquareSize() / 2.0f, ScreenInfo.landscape.booleanValue()? (ScreenInfo.getHeight() / 2.0f - ScreenInfo.getSquareSize() / 2.0f) : 0, ScreenInfo.getSquareSize(), ScreenInfo.getSquareSize());
		
		//set up the particles
		Random rand = new Random(); 
		// The array is rebuilt from particleCount on each Setup; a count of 0 yields no particles
		// and a negative count throws NegativeArraySizeException.
		this.particles = new Particle[this.particleCount];
		for (int i = 0; i < this.particles.length; i++)
		{
			// Scale ranges from 6 to 24 times particleSize. The y position spans the middle half
			// of the screen, so a height of 480 gives 120 to 360.
			float scale = (rand.nextFloat() * 18f + 6f) * this.particleSize;			
			float x = rand.nextFloat() * ScreenInfo.getWidth();
			float y = (rand.nextFloat() * (ScreenInfo.getHeight() / 4.0f * 2.0f)) + ScreenInfo.getHeight() / 4.0f;			
			
			this.particles[i] = new Particle(x, y, scale, scale);
			// Each particle fades from 0 up to at most 0.8 over 0.8 to 2.0 seconds, then repeats
			// back and forth.
			this.particles[i].startFade(0f, rand.nextFloat() * 0.8f, rand.nextFloat() * 1.2f + 0.8f, true);
			this.particles[i].velocity.set(rand.nextFloat() * 60f + 10f, rand.nextFloat() * 10f + 5f);
			this.particles[i].acceleration.set(rand.nextFloat() * 1f, rand.nextFloat() * 1f);
			this.particles[i].alpha = rand.nextFloat() * 0.4f + 0.4f;
		}		
	}
	
	/**
	 * Draws one frame and limits the frame rate
	 */
	@Override
	public void render()
	{		
		// Without a GL20 context nothing can be drawn, so the frame is skipped.
		if (Gdx.graphics.getGL20() == null)
		return;

		if (this.state == RenderState.Setup)
		{
			this.applySettings();
		}
		
		// If state is still not Running after applySettings, setup did not complete and nothing is
		// drawn.
		if (this.state != RenderState.Running) { return; }
		
		//get deltatime
		this.deltaTime = Gdx.graphics.getDeltaTime();
								
		//make sure we are up-to-date
	    this.camera.update();
	    this.perspectiveCamera.update();
	    
	    //clear everything
	    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1f);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// Drawing errors are printed rather than thrown, so the frame limiter below still runs.
		try
		{
			//draw the background
			this.spriteBatch.disableBlending();
			// The background is drawn without blending, replacing the cleared pixels.
			this.spriteBatch.begin();						
			
			this.backgroundSprite.draw(this.spriteBatch, this.imageManager.backgroundRegion);
					
			this.spriteBatch.end();
			
			//update grid points and draw it				
			this.pointGrid.applyForce(this.gravity);
			// Gravity and wind are passed in every frame before update advances the grid by
			// deltaTime.
			this.pointGrid.applyWind(this.windVector);
			this.pointGrid.update(this.deltaTime);
			this.pointGrid.draw(this.imageManager.flagTexture, this.opacity, this.perspectiveCamera);		
			
			//update the particles and draw them additively
			this.spriteBatch.enableBlending();
			this.spriteBatch.begin();
			// GL_ONE makes particles add light. The default alpha blend is restored before end so
			// later batches start from it.
			this.spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			for (int i = 0; i < this.particles.length; i++)
			{
				// Speed scales only movement, while fades advance by the unscaled deltaTime.
				// Hidden particles keep moving and fading, so they reappear where they would be.
				this.particles[i].moveStep(this.deltaTime * this.particleSpeed);
				this.particles[i].updateFade(deltaTime);
				if (this.showParticles)
				this.particles[i].draw(this.spriteBatch, this.imageManager.particleRegion);
			}
			this.spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.spriteBatch.end();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			//limit the frame rate
			this.frameElapsed = System.currentTimeMillis() - this.frameStartTime;
			if (this.frameElapsed < this.frameIntervalMillis) 
			{
				Thread.sleep(this.frameIntervalMillis - this.frameElapsed);
				this.frameStartTime = System.currentTimeMillis();
			}
			else
			{
				this.frameStartTime = System.currentTimeMillis();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	@Override
	public void clear (float r, float g, float b, float a, int clearMask, int renderMask)
	{
		if (this.state != RenderState.Running) 
		{
		}
	}

	@Override
	public void resize (int width, int height)
	{
		// Only an orientation flip triggers a rebuild; other size changes leave the scene as it
		// is.
		this.checkOrientation();		
	}

	@Override
	public void resume() 
	{}
	
	@Override
	public void pause()
	{}

	/**
	 * Unregisters the preference listener and releases the image resources.
	 */
	@Override
	public void dispose()
	{							
		//unregister this change listener
		if (this.preferences != null)
		this.preferences.unregisterOnSharedPreferenceChangeListener(this);
		
		// Exceptions while disposing the atlas are swallowed so teardown completes.
		try
		{
			if (this.imageManager != null)
			this.imageManager.atlas.dispose();
		}
		catch (Exception e) { } //ignore any exceptions here
	}		
}
