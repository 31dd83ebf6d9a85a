package com.taldenia.combustion;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** A screen of the engine: draws with g through its camera, and ticks MenuTick 60 times a second whatever the frame rate. */
public abstract class ScreenBase extends ScreenAdapter {

	private static final float TICK = 1 / 60f;

	protected SpriteBatch g;
	protected final Utils utils = new Utils();
	private final OrthographicCamera camera = new OrthographicCamera();
	private float untickedTime;

	public final class Utils {
		/** Makes g draw width x height units, y up when yUp, over the whole window. */
		public void setCameraSize(float width, float height, boolean yUp) {
			camera.setToOrtho(!yUp, width, height);
			g.setProjectionMatrix(camera.combined);
		}
	}

	@Override
	public void show() {
		g = new SpriteBatch();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		for (untickedTime += delta; untickedTime >= TICK; untickedTime -= TICK) {
			MenuTick();
		}
	}

	public void MenuTick() {
	}
}
