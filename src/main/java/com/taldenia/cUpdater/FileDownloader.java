/*
 * Downloads one file over HTTP into a directory and reports progress through UpdateScreen's static
 * status and percent fields. download names the file from the Content-Disposition header or else
 * from the URL's last path segment, streams the body in 4096-byte chunks, and checks the byte
 * count against Content-Length. On success it launches the game and marks the icon menu done. A
 * non-200 reply instead marks the menu done and clears UpdateScreen.downloading, while an
 * IOException, including one for a short body, goes to the caller.
 */
package com.taldenia.cUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader
{
    /**
     * Running byte total of the current download, static and so shared by all calls, and reset to
     * zero before each read loop.
     */
    private static int bytesDownloaded;

	public static void download(String fileURL, String saveDir) throws IOException {
		UpdateScreen.statusText = "Downloading Latest Version(" + UpdaterGame.remoteVersion + ")";
    	
    	File dir = new File(saveDir);
		
    	URL url = new URL(fileURL);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        int responseCode = httpConn.getResponseCode();
         
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String fileName = "";
            String disposition = httpConn.getHeaderField("Content-Disposition");
            String contentType = httpConn.getContentType();
            int contentLength = httpConn.getContentLength();
            
            // The index is -1 when the header is absent, which sends the name to the URL fallback.
            int index = disposition == null ? -1 : disposition.indexOf("filename=");
            // Requires filename= after some other text, e.g. attachment; filename="Pixel.exe"
            // gives index 12 and then Pixel.exe.
            if (index > 0) {
                // skips 'filename=' and drops the quotes around the name
                fileName = baseName(disposition.substring(index + 9).replace("\"", ""));
            } else {
                // Keeps the text after the last slash, e.g. a URL ending in /jars/Pixel.exe gives
                // Pixel.exe.
                fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1,
                        fileURL.length());
            }
             
            System.out.println("Content-Type = " + contentType);
            System.out.println("Content-Disposition = " + disposition);
            System.out.println("Content-Length = " + contentLength);
            System.out.println("fileName = " + fileName);
            
            // A name of . or .. would make the save path point at saveDir or its parent rather
            // than a file, so it is refused before any stream opens.
            if (fileName.equals(".") || fileName.equals("..")) {
                httpConn.disconnect();
                throw new IOException("Invalid file name: " + fileName);
            }
                       
            InputStream inputStream = httpConn.getInputStream();
            String saveFilePath = saveDir + File.separator + fileName;
             
            FileOutputStream outputStream = new FileOutputStream(saveFilePath);
 
            int bytesRead = -1;
            byte[] buffer = new byte[4096];
            bytesDownloaded = 0;
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                    bytesDownloaded += bytesRead;
                   // Example: 2048 of 8192 bytes gives 25; the next check publishes it only when
                   // the length is known.
                   int percentCal = (int) (bytesDownloaded * 100f / contentLength);
                    
                    if (contentLength > 0) UpdateScreen.percentText = percentCal + "";
                }
            } finally {
                // Both streams close before the length check, so a cut-off download still releases
                // the file.
                outputStream.close();
                inputStream.close();
            }
            // A length of -1 means the server sent none, so the check is skipped; otherwise a
            // shortfall throws and startDownload clears downloading.
            if (contentLength >= 0 && bytesDownloaded != contentLength) {
                throw new IOException("Download cut off after " + bytesDownloaded + " of " + contentLength + " bytes");
            }
             
            System.out.println("File downloaded");
            UpdateScreen.statusText = "Game has been updated :)";
            UpdateScreen.launchGame();
            if (UpdateScreen.iconMenu != null) UpdateScreen.iconMenu.markAllDone();
        } else {
            System.out.println("No file to download. Server replied HTTP code: " + responseCode);
            UpdateScreen.statusText = "Failed (" + responseCode + "),"+"Running current version";
            if (UpdateScreen.iconMenu != null) UpdateScreen.iconMenu.markAllDone();
            // Clearing downloading hides the percent line and stops UpdateCheckTask from writing
            // the new version number.
            UpdateScreen.downloading = false;
        }
        httpConn.disconnect();
	}

	/**
	 * Keeps the part after the last / or \, e.g. dir/x.exe gives x.exe; with neither present, cut
	 * is -1 and the whole name is returned.
	 */
	private static String baseName(String name) {
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(cut + 1);
	}
}
