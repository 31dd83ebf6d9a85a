/*
 * Updater screen that draws the background, icon row, logo, status and percent, and starts the
 * version check on its own thread when shown. The worker thread writes the volatile static fields,
 * and the render and tick methods read them. Once launchGame succeeds, MenuTick counts ticks and
 * closes the updater.
 */
package com.taldenia.cUpdater;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.taldenia.combustion.ScreenBase;

import java.io.IOException;

public final class UpdateScreen extends ScreenBase {	
	
	/**
	 * Set only after the game process starts; MenuTick then counts launchTicks toward exiting.
	 */
	private static volatile boolean launching = false;
		
	public static volatile String statusText = "Checking for Game Updates..";
	public static volatile String percentText = "";
	public static volatile boolean downloading = false;
	
	private UpdaterGame game;
	public static IconMenu iconMenu;
	MenuPlaceholder menu;
	
	private BitmapFont font;

	private static int launchTicks = 0;

	public UpdateScreen(UpdaterGame game) {
		this.game = game;
		
		new FileDownloader();
	}

	@Override
	public final void show() {
		super.show();
		
		menu = new MenuPlaceholder();
		
		font = new BitmapFont(Gdx.files.internal("font.fnt"));
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		utils.setCameraSize(640, 480, true);
		
		// Built before the check thread starts, because that thread calls iconMenu.markAllDone
		// without a null check.
		iconMenu = new IconMenu(game);
		
        Thread t1 = new Thread(new UpdateCheckTask(this));
        t1.start();
	}

	@Override
	public final void render(float delta) {
		super.render(delta);
		
		g.begin();

		g.draw(game.textures.bgTexture, 0, 0, 640, 480);
		
		font.setColor(Color.PURPLE);
		
		iconMenu.drawMe(g);
		
		// The logo is drawn at half size; x = 320 - width/4 centres that half width on the
		// 640-wide camera.
		g.draw(game.textures.logoTexture, (320) - game.textures.logoTexture.getWidth()/2/2, 340, 
				game.textures.logoTexture.getWidth()/2, game.textures.logoTexture.getHeight()/2);
		
		// The text is centred on x 320 by subtracting half its measured width.
		font.draw(g, statusText, 320 - font.getBounds(statusText).width/2, 120);
		
		if(downloading == true)
		font.draw(g, percentText + "%" , 320 - font.getBounds(percentText + "%").width/2, 90);
		
		g.end();
	}

	@Override
	public final void MenuTick() {
		super.MenuTick();
		
		iconMenu.thinkMe();
		
		if(launching == true) {
			launchTicks++;
		
		// The status is set every tick until exit, which happens on the 31st tick after launch,
		// well before 500.
		if(launchTicks < 500) {
			 statusText = "Launching Game..";
		}
		
		if(launchTicks > 30) {
			Gdx.app.exit();
		}

		}
	}
	
	/**
	 * Runs the download on the calling thread, the check task's worker. downloading is set first
	 * so render shows the percent, and an IOException clears it.
	 */
	public static void startDownload() {
		try {
		downloading = true;
			FileDownloader.download("http://updates.example/gamefile/jars/Pixel.exe", System.getProperty("user.dir"));
		} catch (IOException e) {
			downloading = false;
			e.printStackTrace();
		}
	}
	
	public static void launchGame() {
		try {
			// Starts the game executable from the working directory with two arguments. If the
			// start fails, launching stays false and the updater stays open showing the
			// missing-game status.
			ProcessBuilder p = new ProcessBuilder(System.getProperty("user.dir") + "/" + UpdaterGame.executableName, "param1", "param2" );
			
			p.start();
			launching = true;
	    } catch (IOException e) {
	    	statusText = "Game Missing! this can't be right";
	        e.printStackTrace();
	    }
		
	}

	
}
