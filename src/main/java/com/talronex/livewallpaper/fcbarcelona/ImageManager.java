/*
 * Loads three images as libgdx textures and replaces them in place. The particle is loaded once in
 * init and the flag from assets by id. The background comes either from assets or from a content
 * URI, which Android's BitmapFactory decodes and which is then encoded again as PNG for a Pixmap.
 * Each replacement builds the new texture before it disposes the old one. setSmoothing needs init,
 * loadFlag and one background load to have run first, since it reads all three textures.
 */
package com.talronex.livewallpaper.fcbarcelona;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads and holds the images: the particle, the flag and the background.
 */
public class ImageManager
{
	TextureAtlas atlas;
	TextureRegion backgroundRegion;
	TextureRegion particleRegion;
	Texture flagTexture;

	public void init()
	{
		this.atlas = new TextureAtlas();
		this.particleRegion = this.atlas.addRegion("particle", new TextureRegion(new Texture(Gdx.files.internal("particle.png"))));
	}

	public void loadFlag(String id)
	{
		// The new flag is created before the old one is disposed, so if loading it throws, the
		// previous flag stays usable.
		Texture flag = new Texture(Gdx.files.internal("flags/" + id + ".png"));
		if (this.flagTexture != null)
		this.flagTexture.dispose();
		this.flagTexture = flag;
	}

	public void loadDefaultBackground()
	{
		this.setBackground(new Texture(Gdx.files.internal("background.png")));
	}

	/**
	 * Makes the picked picture the background, turned by orientation degrees.
	 * @return false, leaving the background as it was, when the picture can't be read
	 */
	public boolean loadCustomBackground(String path, int orientation, WallpaperService service)
	{
		Bitmap bitmap;
		// try-with-resources closes the stream. Any failure while opening or decoding, such as a
		// path that cannot be opened, returns false before the background is touched.
		try (InputStream in = service.getContentResolver().openInputStream(Uri.parse(path)))
		{
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			return false;
		}
		// decodeStream gives null for data that is not an image, such as a text file.
		if (bitmap == null)
		return false;
		
		Matrix turn = new Matrix();
		turn.postRotate(orientation);
		// The matrix applies the turn: at 90 degrees a 30 by 20 picture comes out 20 wide and 30
		// high. The final true asks for filtering while it is transformed.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored. The bytes are encoded only so that
		// Pixmap's decoder can read them.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Pixmap pixmap = new Pixmap(png.toByteArray(), 0, png.size());
		this.setBackground(new Texture(pixmap));
		// The texture has already been built from the pixmap, so the pixmap is disposed at once.
		pixmap.dispose();
		return true;
	}

	void setBackground(Texture texture)
	{
		// Disposes the texture behind the old region, which this class created. On the first call
		// there is no region, so nothing is disposed.
		if (this.backgroundRegion != null)
		this.backgroundRegion.getTexture().dispose();
		this.backgroundRegion = new TextureRegion(texture);
	}

	public void setSmoothing(boolean smooth)
	{
		// Linear blends neighbouring texels when an image is scaled. Nearest picks a single texel,
		// which gives blocky edges.
		TextureFilter filter = smooth ? TextureFilter.Linear : TextureFilter.Nearest;
		this.flagTexture.setFilter(filter, filter);
		this.backgroundRegion.getTexture().setFilter(filter, filter);
		this.particleRegion.getTexture().setFilter(filter, filter);
	}
}
