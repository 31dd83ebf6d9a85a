package com.taldenia.combustion;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

/** The engine's game: names the window and renders the screen it is set to. */
public abstract class Core extends Game {

	protected String GAME_NAME = "";
	protected boolean doesGenerateVerFile;
	protected boolean legacyScaling;

	@Override
	public void create() {
		Gdx.graphics.setTitle(GAME_NAME);
	}

	public void setScreenTo(Screen screen) {
		setScreen(screen);
	}
}
