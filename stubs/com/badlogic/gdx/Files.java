package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for libgdx's files: internal files are the app's assets.
 */
public class Files
{
	final AssetManager assets;

	public Files(AssetManager assets)
	{
		this.assets = assets;
	}

	public FileHandle internal(String path) { return new FileHandle(this.assets, path); }
}
