/*
 * Starts the updater as an undecorated, fixed 640x480 LWJGL window with 16 multisample samples,
 * matching the camera size that UpdateScreen sets.
 */
package com.taldenia.cUpdater.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.taldenia.cUpdater.UpdaterGame;

public class DesktopLauncher {
	public static void main (String[] arg) {
		// Set before the LwjglApplication is created, so it is in place when the window opens.
		System.setProperty("org.lwjgl.opengl.Window.undecorated", "true");
		
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 640;
		config.resizable = false;
		config.height = 480;
		
		config.samples = 16;
		
		new LwjglApplication(new UpdaterGame(), config);
	}
}
