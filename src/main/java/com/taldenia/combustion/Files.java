package com.taldenia.combustion;

import com.badlogic.gdx.Gdx;

/** The game's version file, ver.dat, in the folder the program runs in. */
public final class Files {

	private static final String VERSION_FILE = "ver.dat";

	public static void generateVersionNumber(String version) {
		Gdx.files.local(VERSION_FILE).writeString(version, false);
	}

	public static String checkGameVersion() {
		return Gdx.files.local(VERSION_FILE).readString();
	}
}
