/*
 * Downloads one URL into the public Downloads directory on an AsyncTask and reports progress to a
 * listener on the UI thread. Either overload stores the URL, target path and listener on the outer
 * object and then starts a task that copies them when it is built. The file name comes either from
 * the URL's last path segment or from the caller. doInBackground records any failure in flags, and
 * onPostExecute uses those flags to pick the completion or error callback.
 */
package com.ssm.asiana.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class AsianaDownloader {
	AsianaDownloaderListener mDownloaderListener;
	private String fileFullName = "";
	private String urlData;

	public void acyncInstaller(String url, AsianaDownloaderListener asianaDownloaderListener) {
        Uri urlToDownload = Uri.parse(url);
        List<String> list = urlToDownload.getPathSegments();
        
        urlData = url;
        fileFullName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+list.get(list.size()-1);
        
        mDownloaderListener = asianaDownloaderListener;
        
        // Each task keeps its own copy of the URL, path and listener, taken when it is created,
        // and its own error state.
        new DownloadFilesTask().execute();
    }
	
	public void acyncInstaller(String url, String fileName, AsianaDownloaderListener asianaDownloaderListener) {
        Uri.parse(url);
        
        urlData = url;
        // The caller's fileName is appended as given, so any separators in it become
        // subdirectories of Downloads.
        fileFullName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+fileName;
        
        mDownloaderListener = asianaDownloaderListener;
        
        new DownloadFilesTask().execute();
    }

    private class DownloadFilesTask extends AsyncTask<Void, Void, Void> {
    	private final AsianaDownloaderListener mDownloaderListener = AsianaDownloader.this.mDownloaderListener;
    	private final String fileFullName = AsianaDownloader.this.fileFullName;
    	private final String urlData = AsianaDownloader.this.urlData;
    	private InputStream inputStream;
    	private FileOutputStream fileOutput;
    	/**
    	 * These flags are set on the background thread and read in onPostExecute, and AsyncTask
    	 * makes those writes visible to the UI thread.
    	 */
    	private boolean isError = false;
    	private String mErrorMsg = "";
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		if(mDownloaderListener!=null)
    			mDownloaderListener.fileDownloadString();
    	}
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		if(!isError) {
    			if(mDownloaderListener!=null)
    				mDownloaderListener.fileDownloadComplete(fileFullName);
    		}
    		else {
    			if(mDownloaderListener!=null)
    				mDownloaderListener.fileDownloadErro(mErrorMsg);
    		}
    	}
    	
        @Override
        protected Void doInBackground(Void... params) {
        	
            try {
                URL url = new URL(urlData);
                
                // Create a new HTTP URL connection
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // For an HTTP status of 400 or higher, getInputStream below throws an IOException,
                // which ends up as "IOException 1".
                urlConnection.connect();
                
                File outputFile = new File(fileFullName);
                
                int totalSize;
                int downloadedSize;
                byte[] buffer;
                int bufferLength;
                
                // The output file is created or truncated before the input stream is requested, so
                // it exists on disk even when that request fails.
                fileOutput = new FileOutputStream(outputFile);
                inputStream = urlConnection.getInputStream();
                // getContentLength returns -1 when the server sends no length.
                totalSize = urlConnection.getContentLength();
                downloadedSize = 0;
                buffer = new byte[1024];
                bufferLength = 0;

                // Read through the input buffer and write the contents to the file
                
                try {
					// With a 1024-byte buffer, read returns at least one byte or -1 at end of
					// stream, so the loop stops only at the end. A 2500-byte body is written in
					// three chunks: 1024, 1024, then 452.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
					    fileOutput.write(buffer, 0, bufferLength);
					    downloadedSize += bufferLength;
					}
				} catch (IOException e) {
					isError = true;
					mErrorMsg = "IOException";
					e.printStackTrace();
				}
            } catch (MalformedURLException e) {
            	isError = true;
            	mErrorMsg = "MalformedURLException";
            	e.printStackTrace();
            } catch (IOException e) {
            	isError = true;
            	mErrorMsg = "IOException 1";
            	e.printStackTrace();
            } finally {
            	if(fileOutput!=null)
            		try {
            			fileOutput.close();
            		} catch (IOException e) {
            			e.printStackTrace();
            		}
	        	if(inputStream!=null)
		        	try {
		        		inputStream.close();
		        	} catch (IOException e) {
		        		e.printStackTrace();
		        	}
            }
            return null;
        }

    }
    
    /**
     * The task calls these on the UI thread: fileDownloadString at the start, then either
     * fileDownloadComplete with the full path or fileDownloadErro with the stage label.
     */
    public interface AsianaDownloaderListener {
        void fileDownloadString();
        void fileDownloadComplete(String fileName);
        void fileDownloadErro(String errorMsg);
    }
}
