/*
 * Downloads a URL to a folder on external storage while a horizontal progress dialog shows the
 * percent done. onPreExecute opens the dialog on the UI thread, doInBackground streams the body to
 * disk and publishes percentages, and onPostExecute closes the dialog. When the file was saved,
 * onPostExecute optionally adds it to the image gallery and then starts an activity to open it.
 * The downloadedFile field carries the result between threads, and null means failure.
 */
package com.pririra.launcher.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.pririra.util.PririraLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class FileDownloadTask extends AsyncTask {

	private LauncherWebView webView;
	private ProgressDialog progressDialog;
	private File downloadedFile;
	/**
	 * One receiver per task; it is registered only after an image is inserted into the gallery.
	 */
	private ToastReceiver receiver = new ToastReceiver(this);

	FileDownloadTask(LauncherWebView w) {
		webView = w;
	}

	/**
	 * Expects params[0] as the URL and params[1] as the file name; the absolute path is returned,
	 * or null on any exception.
	 */
	private String downloadFile(String... params) {

		try {
			URL downloadUrl = new URL(params[0]);
			// The folder name's length key comes from the table's second entry, so editing that
			// entry also changes the folder.
			int dirLength = encodedStrings[1] + 1;
			File dir = new File(Environment.getExternalStorageDirectory()
					+ decodeString(dirLength, 0xb2b0 | dirLength, 0));

			// 저장할 폴더위치 없으면 만들어줌.
			if (!dir.exists()) {
				// mkdirs creates any missing parent folders as well; its result is not checked, so
				// a failure surfaces later when the file is opened for writing.
				dir.mkdirs();
			}

			HttpURLConnection connection = (HttpURLConnection) downloadUrl
					.openConnection();
			connection.setInstanceFollowRedirects(true);
			connection.setDoOutput(true); // 데이터 쓰는것 허용
			connection.connect(); // 접속

			// 파일 만들기
			downloadedFile = new File(dir, params[1]);
			// The length from the first connection is only used for the percentage; the body is
			// read through a separate stream opened from the URL.
			int fileLength = connection.getContentLength();

			// 입력받을 스트림
			InputStream input = new BufferedInputStream(downloadUrl.openStream());
			// 출력할 스트림
			OutputStream output = new FileOutputStream(downloadedFile);
			// Reads in 1 KB chunks, writing each chunk after its progress is published.
			byte[] data = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// Percent is total*100/length, e.g. a 2048-byte body publishes 50 after the first
				// 1024-byte read; a zero length makes the division throw, and the catch below
				// turns that into a null result.
				total += count;
				// 다운로드 퍼센트 구하기
				publishProgress(new Integer[] { (int) (total * 100 / fileLength) });

				output.write(data, 0, count);
			}

			// The output is flushed before closing so buffered bytes reach the file.
			connection.disconnect(); // 접속 해제
			output.flush();
			output.close();
			input.close();

		} catch (Exception e) {
			// Any failure, such as a bad URL or a write error, clears the result so onPostExecute
			// skips the gallery and viewer steps.
			downloadedFile = null;
		}

		return downloadedFile == null ? null : downloadedFile.getAbsolutePath();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because callers pass a String[] to execute, so the varargs array is that
		// same String[].
		return downloadFile((String[]) params);
	}

	@Override
	protected void onPostExecute(Object filePath) {
		super.onPostExecute((String) filePath);

		// The dialog is released before the result is examined, so it closes on success and on
		// failure alike.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
			progressDialog = null;
		}

		// Success is judged from the field rather than the returned path; both are null together.
		if (downloadedFile != null) {
			String imagePath = downloadedFile.getAbsolutePath();
			String fileName = downloadedFile.getName();
			String description = new String(decodeString(encodedStrings[1], 45696, 104));
			String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
			// An unknown or missing extension gives a null MIME type, which skips the gallery step
			// and leaves the viewer intent without a type.
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());

			// Only when the MIME type contains the decoded fragment is the file added to
			// MediaStore images, the receiver registered for the decoded actions and scheme, and a
			// broadcast about the file's path sent.
			if (mimeType != null && mimeType.contains(decodeString(1, 45691, 117))) {
				try {
					MediaStore.Images.Media.insertImage(webView.getContentResolver(), imagePath, fileName, description);
					IntentFilter filter = new IntentFilter(decodeString(39, 45699, 121));
					filter.addAction(decodeString(40, 45699, 14));
					filter.addDataScheme(decodeString(0, 45694, 57));
					webView.registerReceiver(receiver, filter);
					webView.sendBroadcast(new Intent(decodeString(41, 45699, 60), Uri.parse(new StringBuilder(decodeString(encodedStrings[1] - 1, 45694, 111)).append(downloadedFile.getAbsolutePath()).toString())));
				} catch (FileNotFoundException e) {
					// A gallery failure is logged but does not stop the viewer intent below.
					PririraLog.printStackTrace(e);
				}
			}

			// The intent carries the file URI and its MIME type so another app can open the
			// downloaded file.
			Intent actionIntent = new Intent(decodeString(22, 45699, 163));
			actionIntent.setDataAndType(Uri.fromFile(downloadedFile), mimeType);
			webView.startActivity(actionIntent);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created here because onPreExecute runs on the UI thread before the background download
		// starts.
		progressDialog = new ProgressDialog(webView);

		if (progressDialog != null) {
			int messageLength = encodedStrings[1] - 1;
			int messageStart = messageLength - 3;
			progressDialog.setMessage(decodeString(messageLength, messageStart, messageStart | 8));
			progressDialog.setIndeterminate(false);
			// A maximum of 100 matches the percentages published during the download.
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate((Integer[]) values);
		if (progressDialog != null) {
			// Only the first published value is used, as each publishProgress call sends one
			// percentage.
			progressDialog.setProgress((Integer) (((Object[]) values)[0]));
		}
	}

	/**
	 * Shared key table for decodeString; besides the chained deltas, its second entry feeds
	 * several length keys above.
	 */
	private static final short[] encodedStrings = { 78, 4, 55, -62, -2623, -2665, -2668, -2685, -2678, -2673, -2690, -2673, 2396,
			-6348, -3572, 16592, -16592, 337, -2663, -2686, -2662, -2679, -2682, -2681, -2730, -2617, -2671, -2670,
			-2691, -2667, -2670, -2746, -2625, -2674, -2659, -2687, -2670, -2677, -2740, -2645, -2684, -2677, -2671,
			-2684, -2646, -2688, -2692, -2678, -2663, -2676, -2685, -2663, -2663, -2701, -2673, -2671, -2681, -2666,
			-2687, -2679, -2677, -2673, -2673, -2683, -2663, -2686, -2662, -2679, -2682, -2681, -2730, -2617, -2671,
			-2670, -2691, -2667, -2670, -2746, -2625, -2674, -2659, -2687, -2670, -2677, -2740, -2645, -2684, -2677,
			-2671, -2684, -2646, -2688, -2692, -2678, -2663, -2676, -2685, -2663, -2663, -2688, -2692, -2678, -2663,
			-2659, -2701, -2673, -2673, -2683, -2665, -2668, -2685, -2678, -2673, -2690, -2673, -2673, -2673, -2683,
			-2719, -2687, -2676, -2672, -2688, -2670, -2678, -2663, -2686, -2662, -2679, -2682, -2681, -2730, -2617,
			-2671, -2670, -2691, -2667, -2670, -2746, -2625, -2674, -2659, -2687, -2670, -2677, -2740, -2645, -2684,
			-2677, -2671, -2684, -2646, -2688, -2692, -2678, -2663, -2676, -2685, -2663, -2663, -2688, -2675, -2695,
			-2659, -2674, -2691, -2677, -2663, -2686, -2662, -2679, -2682, -2681, -2730, -2617, -2671, -2670, -2691,
			-2667, -2670, -2746, -2625, -2674, -2659, -2687, -2670, -2677, -2740, -2636, -2689, -2680, -2658 };

	// 인코딩된 표에서 문자열을 복원한다.
	private static String decodeString(final int lengthKey, final int startKey,
			final int indexKey) {
		// The first char is 45796 minus startKey, the length is lengthKey plus 4, and reading
		// starts at table index indexKey plus 4.
		int pos = 0;
		int index = indexKey + 4;
		int value = 45796 - startKey;
		int length = lengthKey + 4;
		short[] table = encodedStrings;
		char[] buffer = new char[length];
		final int last = length - 1;

		while (true) {
			buffer[pos] = (char) value;
			if (pos == last) {
				return new String(buffer).intern();
			}
			pos++;
			// Each next char adds the next table entry plus 2676 to the previous value, so one
			// changed entry shifts every later char.
			value = value + table[index] + 2676;
			index++;
		}
	}
}
