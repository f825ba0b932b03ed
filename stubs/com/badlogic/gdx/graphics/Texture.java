package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for libgdx's texture: made from a decoded image, it keeps its size and a handle until
 * it is disposed. Nothing is uploaded: there is no GL here.
 */
public class Texture
{
	public enum TextureFilter { Nearest, Linear }

	static int lastHandle = 0;

	final int width;
	final int height;
	int handle;

	public Texture(FileHandle file)
	{
		this(new Pixmap(file));
	}

	public Texture(Pixmap pixmap)
	{
		this.width = pixmap.getWidth();
		this.height = pixmap.getHeight();
		this.handle = ++lastHandle;
	}

	public int getWidth() { return this.width; }

	public int getHeight() { return this.height; }

	/** 0 once disposed */
	public int getTextureObjectHandle() { return this.handle; }

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {}

	public void bind() {}

	public void dispose() { this.handle = 0; }
}
