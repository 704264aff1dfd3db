/*
 * Helpers for the shortcut helper apps. appInstall copies a bundled APK out of the assets into
 * app-private storage and opens the package installer on it. isNeedInstall compares an installed
 * helper's version code with a minimum kept here.
 */
package com.ralbetro.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ssm.asiana.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShortcutUtil {
    private static Logger mLogger = Logger.getLogger(ShortcutUtil.class);

    /**
     * Copies the APK from the assets and starts its installer.
     *
     * @param activitiy
     * @param fileName
     * @param processCode
     */
    public static void appInstall(Activity activitiy, String fileName, int processCode) {
        // An IOException while opening or copying is printed, and the installer is not started.
        try {
            InputStream is = activitiy.getAssets().open(fileName);
            FileOutputStream fos = activitiy.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            // Copies in 1024-byte chunks until read returns -1; openFileOutput in MODE_PRIVATE
            // overwrites any earlier copy with the same name.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();
            File file = activitiy.getFileStreamPath(fileName);
            if (file.exists()) {
                // The file is made readable by all because the installer runs in another process
                // and must read it from this app's private directory.
                file.setReadable(true, false);
                Uri mUri = Uri.fromFile(file);
                mLogger.d("appInstall apk.length() : " + file.length());
                mLogger.d("appInstall uri.getPath() : " + mUri.getPath());
                Intent installApk = new Intent(Intent.ACTION_VIEW);
                installApk.setDataAndType(mUri,
                        "application/vnd.android.package-archive");
                // The installer's outcome comes back to the activity's onActivityResult under
                // processCode.
                activitiy.startActivityForResult(installApk, processCode);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Minimum version codes per helper package; an installed helper below its minimum needs
     * installing.
     */
    private static final int SHORTCUT_APP_VERSION = 0;
    private static final int DOME_FLIGHT_APP_VERSION = 0;
    private static final int INTL_FLIGHT_APP_VERSION = 0;

    public static boolean isNeedInstall(Context context, String packageName) {
        boolean result = false;
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);

            int shortcutVersionCode = packageInfo.versionCode;
            int asianaVersionCode = 0;
            if (ShortcutConstants.SHORTCUT_PACKAGE_NAME.equals(packageName)) {
                asianaVersionCode = SHORTCUT_APP_VERSION;
            } else if (ShortcutConstants.DOME_FLIGHT_PACKAGE_NAME
                    .equals(packageName)) {
                asianaVersionCode = DOME_FLIGHT_APP_VERSION;
            } else if (ShortcutConstants.INTL_FLIGHT_PACKAGE_NAME
                    .equals(packageName)) {
                asianaVersionCode = INTL_FLIGHT_APP_VERSION;
            }
            mLogger.d("isNeedInstall shortcutVersionCode :" + shortcutVersionCode);
            mLogger.d("isNeedInstall asianaVersionCode :" + asianaVersionCode);

            // Only a strictly lower installed version gives true, e.g. installed 3 against a
            // minimum of 5, and an unlisted package keeps a minimum of 0.
            if (shortcutVersionCode < asianaVersionCode) {
                result = true;
            } else {
                result = false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A package that isn't installed throws NameNotFoundException and leaves the result
            // false.
            e.printStackTrace();
        }
        return result;
    }
}
