package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libgdx's file handle: an asset, opened when it is read.
 */
public class FileHandle
{
	final AssetManager assets;
	final String path;

	public FileHandle(AssetManager assets, String path)
	{
		this.assets = assets;
		this.path = path;
	}

	public InputStream read()
	{
		try
		{
			return this.assets.open(this.path);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Couldn't open " + this.path, e);
		}
	}
}
