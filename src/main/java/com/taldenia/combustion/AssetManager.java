package com.taldenia.combustion;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/** Loads the program's images, NAME.png, from its assets. */
public final class AssetManager {

	public static Texture getTexture(String name) {
		return new Texture(Gdx.files.internal(name + ".png"));
	}
}
