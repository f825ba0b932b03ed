package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libgdx's pixmap: an image decoded from a file or from encoded bytes; one that can't
 * be decoded throws, as libgdx does.
 */
public class Pixmap
{
	final Bitmap bitmap;

	public Pixmap(FileHandle file)
	{
		try (InputStream in = file.read())
		{
			this.bitmap = decoded(BitmapFactory.decodeStream(in));
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public Pixmap(byte[] encodedData, int offset, int len)
	{
		this.bitmap = decoded(BitmapFactory.decodeByteArray(encodedData, offset, len));
	}

	static Bitmap decoded(Bitmap bitmap)
	{
		if (bitmap == null)
		throw new RuntimeException("Couldn't decode the image");
		return bitmap;
	}

	public int getWidth() { return this.bitmap.getWidth(); }

	public int getHeight() { return this.bitmap.getHeight(); }
}
