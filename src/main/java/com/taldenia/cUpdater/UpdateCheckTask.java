/*
 * Background check that fetches the remote version string and decides between launching the
 * installed game and downloading a new one. The server's whole reply, read in 12-character chunks,
 * becomes UpdaterGame.remoteVersion. An equal local version launches at once. Otherwise
 * startDownload runs on this same thread, and the new version is written only if downloading is
 * still true afterwards, which the failure paths clear.
 */
package com.taldenia.cUpdater;

import com.taldenia.combustion.Files;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class UpdateCheckTask implements Runnable{

	private UpdateScreen screen;
	
	UpdateCheckTask(UpdateScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
        try {
        	
        	UpdateScreen.statusText = "Checking for new verison of the game";
        	
        	URL url = new URL("http://updates.example/gamefile/ver/" + UpdaterGame.gameName + ".php");
			URLConnection con = url.openConnection();
			InputStream in = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(in);
			
			char [] chars = new char[12]; 
			
			int c;
			StringBuffer buf = new StringBuffer();
			while ((c=isr.read(chars)) > 0)
			   buf.append(chars, 0, c);
			isr.close();
			// Nothing is trimmed, so a trailing newline in the reply makes the versions differ.
			UpdaterGame.remoteVersion = buf.toString();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// no answer from the server: run the version there is
			UpdaterGame.remoteVersion = UpdaterGame.localVersion;
		}
        
        if(UpdaterGame.localVersion.equals(UpdaterGame.remoteVersion)) {
        	UpdateScreen.launchGame();
            UpdateScreen.iconMenu.markAllDone();
            return;
        }
		
        UpdateScreen.startDownload();
        
        if (UpdateScreen.downloading) Files.generateVersionNumber(UpdaterGame.remoteVersion);
	}
	
}
