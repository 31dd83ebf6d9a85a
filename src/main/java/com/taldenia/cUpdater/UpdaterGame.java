/*
 * libGDX entry class that prepares the version file and textures, then shows UpdateScreen. Its
 * static strings hold the game name used in the check URL, the executable to launch, and the local
 * and remote versions that UpdateCheckTask compares.
 */
package com.taldenia.cUpdater;

import com.badlogic.gdx.Gdx;
import com.taldenia.combustion.Core;
import com.taldenia.combustion.Files;

public final class UpdaterGame extends Core {

	UpdaterTextures textures;
	
	public static String gameName = "Pixel_Smash";
	
	public static String localVersion = "0.0";
	public static String remoteVersion = "0.0";
	public static String executableName = "Pixel.exe";
	
	
	@Override
	public final void create() {
		
		GAME_NAME = "CombUpdater";
		doesGenerateVerFile = false;
		
		super.create();
				
		// Without ver.dat, a version of 1.0 is generated before checkGameVersion reads the local
		// version.
		if(!Gdx.files.local("ver.dat").exists()) 
		{
			Files.generateVersionNumber("1.0");
		}

		
		legacyScaling = true;
		// The textures must exist before the screen, since each MenuIcon reads
		// game.textures.loadingTexture.
		this.textures = new UpdaterTextures();
		
		localVersion = Files.checkGameVersion();
		
		this.setScreenTo(new UpdateScreen(this));
	}

	@Override
	public final void render() {
		super.render();
	}


}
