/*
 * Loads the updater's four textures from AssetManager when constructed. UpdaterGame builds it
 * before the screen, so the icons and the screen can read its public fields.
 */
package com.taldenia.cUpdater;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.taldenia.combustion.AssetManager;

public final class UpdaterTextures {

	public Texture logoTexture, bgTexture, loadingTexture, doneTexture;
	
	public UpdaterTextures() {
		 logoTexture = loadTexture("logo");
		 loadingTexture = loadTexture("load");
		 doneTexture = loadTexture("done");
		 // bg is fetched directly, so its filtering is left as AssetManager returns it.
		 bgTexture = AssetManager.getTexture("bg");
		 
		 logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	/**
	 * Fetches a texture and sets linear min and mag filtering, smoothing the half-size logo and
	 * the icons that pulse between 32 and 48 pixels.
	 */
	private static Texture loadTexture(String location) {
		Texture tex = AssetManager.getTexture(location);
		tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		return tex;
	}
	
}
