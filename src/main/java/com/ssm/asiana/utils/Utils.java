package com.ssm.asiana.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.ssm.asiana.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public class Utils {
	/**
	 * Any exception stops the copy without being reported, so output may be partial; neither
	 * stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 4096;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns "" if decoding throws, but still null for a null stream, because the three-argument
	 * version returns null for it.
	 */
	public static String inputStream2String(InputStream is) {
		String returnString = "";

		try {
			returnString = inputStream2String(is, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnString;
	}

	public static String inputStream2String(InputStream is, String charset)
			throws Exception {
		return inputStream2String(is, charset, false);
	}

	// removeNewLine is ignored; every line is followed by a newline
	public static String inputStream2String(InputStream is, String charset,
			boolean removeNewLine) throws Exception {
		if (is == null) {
			return null;
		}
		InputStreamReader isr = null;
		BufferedReader br = null;

		// A null or empty charset falls back to the platform default charset.
		if ((charset == null) || (charset.equals(""))) {
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
		} else {
			isr = new InputStreamReader(is, charset);
			br = new BufferedReader(isr);
		}

		// available() is only a sizing hint for the builder, not the real length.
		StringBuilder sb = new StringBuilder(is.available() + 16);
		try {
			String readstr;
			// readLine strips \n or \r\n, and a "\n" is then appended to each line, so "a\r\nb"
			// becomes "a\nb\n".
			while (null != (readstr = br.readLine())){
				sb.append(new StringBuilder(readstr).append("\n").toString());
			}

		} catch (OutOfMemoryError oe) {
			// After an error the readers are closed and the text read so far is still returned.
			isr.close();
			br.close();
			System.gc();
			oe.printStackTrace();
		} catch (Exception e) {
			isr.close();
			br.close();
			e.printStackTrace();
		}
		isr.close();
		br.close();

		return sb.toString();
	}

	public static boolean isGoogleStore(final Context context, boolean alert_run) {
		boolean returnValue = false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=foo"));
		PackageManager packageManager = context.getPackageManager();  
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
		int size = resolveInfoList.size();
		if (size < 1) {
			returnValue = false;
		} else {
			returnValue = true;
		}
		
		Log.d("test is google store", String.format("is google store  installed : %s", ((returnValue) ? "true" : "false")));
		
		// The alert is shown only when no store was found and the caller asked for it; AlertDialog
		// needs a Context that can show windows, such as an Activity.
		if(returnValue == false && alert_run == true)
        {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context); 
			dialog.setTitle(R.string.alert_title_asiana_airlines); 
			dialog.setMessage(R.string.alert_message_google_paly); 
			dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
        }
		
		return returnValue;
	}
}
