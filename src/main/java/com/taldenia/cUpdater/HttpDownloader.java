/*
 * Standalone entry point that downloads one fixed URL into a fixed folder through FileDownloader
 * and prints any IOException.
 */
package com.taldenia.cUpdater;

import java.io.IOException;

public class HttpDownloader {
 
    public static void main(String[] args) {
        String fileURL = "http://jdbc.postgresql.org/download/postgresql-9.2-1002.jdbc4.jar";
        String saveDir = "E:/Download";
        try {
			FileDownloader.download(fileURL, saveDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
