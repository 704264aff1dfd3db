/*
 * Dialog shown over a launcher web view activity that loads a web page and offers two buttons. The
 * constructor composes a URL around the given path and logs it. onCreate inflates a layout and
 * finds the WebView and both buttons by resource names resolved at run time, then loads a page and
 * installs PririraWebViewClient. The first button runs the pending launch intent through
 * LauncherLinker, while the second button and the back key send an acknowledgement with the stored
 * line country. All of them clear the pending intent, dismiss the dialog and finish the activity.
 */
package com.pririra.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.pririra.launcher.LauncherLinker;
import com.pririra.launcher.dispatch.DeviceInfoStore;
import com.pririra.launcher.dispatch.LauncherManager;
import com.pririra.launcher.view.LauncherWebView;

public final class PririraWebDialog extends Dialog implements View.OnClickListener {
  private static final byte[] encodedStrings = {
    58, -34, -127, 12, -40, -13, 11, -2, 67, -57, -16, 1, 64, -55, 1, 4,
    42, -28, 24, -8, -13, 11, -2, -1, -7, 6, -13, -5, 6, 3, -8, -13,
    11, -2, 4, -26, 16, 1, 1, -25, 11, 2, -20, -60, -14, 5, -1, -14,
    -2, 2, 52, 9, -2, -64, 61, -66, 11, -23, 15, -15, 66, -55, -14, 0,
    -20, 4, 13, -21, 11, -7, 3, 0, -19, -14, -2, 2, 52, 9, -2, -64,
    61, -66, 11, -23, 15, -15, 66, -55, -14, 0, 60, -20, 4, 13, -4, -8,
    -13, 11, -2, 9, -26, 8, -8, -1, 19, 1, -2, -28,
  };
  /**
   * Mixed into several decode arguments below and never assigned elsewhere, so the same calls
   * always yield the same strings.
   */
  private static int decodeSeed = 0x4E;
  /**
   * Package-private so PririraWebViewClient can start activities and read the package name through
   * it.
   */
  Activity activity;
  private Button primaryButton;
  private Button secondaryButton;
  private String url;
  private WebView webView;

  public PririraWebDialog(LauncherWebView activity, String path) {
    // The same activity serves as the dialog's context and as the activity finished on close.
    super(activity);

    this.url =
        decodeString(encodedStrings[0], encodedStrings[0] & 0x57, decodeSeed & 501)
            + path
            + decodeString(encodedStrings[63], encodedStrings[15], encodedStrings[15] | 0x22);

    PririraLog.d(
        decodeString(45, encodedStrings[15], 99),
        decodeString(encodedStrings[104], encodedStrings[58], encodedStrings[23]) + url);

    this.activity = activity;
  }

  // Decodes an obfuscated string from the encoded table.
  private static String decodeString(int c, int length, int mode) {
    byte[] data = encodedStrings;

    // Produces length + 1 bytes: the first is c + 46, and each next one is the previous minus 2
    // minus successive table bytes, starting at index mode + 5.
    byte[] buffer = new byte[length + 1];
    int value = c + 46;
    int offset = mode + 4;
    int i = 0;

    while (true) {
      offset++;
      buffer[i] = (byte) value;
      i++;
      if (i == buffer.length) {
        // intern makes repeated decodes of the same text share one String instance.
        return new String(buffer, 0).intern();
      }
      value = value - data[offset] - 2;
    }
  }

  @Override
  public final void onClick(View v) {
    // Compared with ids that getIdentifier resolves by name from the app's package on each click;
    // getIdentifier returns 0 when no such resource exists.
    int viewId = v.getId();
    Context context;

    if (viewId
        == (context = getContext())
            .getResources()
            .getIdentifier(
                decodeString(encodedStrings[50], encodedStrings[101], 86),
                decodeString(encodedStrings[90] - 1, encodedStrings[11], encodedStrings[18]),
                context.getPackageName())) {
      LauncherLinker linker = new LauncherLinker(getContext(), null);
      // The pending launch intent is taken and then cleared before it runs, so it runs at most
      // once.
      Intent intent = LauncherManager.getLaunchIntent();

      if (intent != null) {
        LauncherManager.setLaunchIntent((Intent) null);
        linker.runFCCService(
            intent,
            decodeString(encodedStrings[104], encodedStrings[63], -encodedStrings[39]));
      }

    } else if (viewId
        == (context = getContext())
            .getResources()
            .getIdentifier(
                decodeString(encodedStrings[50], encodedStrings[51], encodedStrings[51] | 0x32),
                decodeString(encodedStrings[90] - 1, encodedStrings[11], encodedStrings[18]),
                context.getPackageName())) {
      LauncherLinker linker = new LauncherLinker(getContext(), null);
      DeviceInfoStore preference = new DeviceInfoStore(getContext());
      String line = preference.getLineCountry();
      // Cleared whether or not an acknowledgement is sent, so this path drops the pending intent
      // without running it.
      LauncherManager.setLaunchIntent((Intent) null);

      // Nothing is sent when no line country is stored or when it is empty.
      if (line != null) {
        if (line.length() > 0) {
          linker.sendFCCAck(
              line, decodeString(36, encodedStrings[63], encodedStrings[63] | 0x26));
        }
      }
    }

    // Reached for any clicked view, including one matching neither id, so every click closes both
    // the dialog and the activity.
    dismiss();
    activity.finish();
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 0x1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
    requestWindowFeature(0x1);
    Context context;
    // getIdentifier returns 0 for an unknown name, and setContentView then fails, so the layout
    // name has to exist in the package.
    setContentView(
        (context = getContext())
            .getResources()
            .getIdentifier(
                decodeString(encodedStrings[50] - 1, decodeSeed & 0x3b, -encodedStrings[44]),
                decodeString(encodedStrings[54] + 1, encodedStrings[45], decodeSeed | 0x10),
                context.getPackageName()));

    webView =
        (WebView)
            findViewById(
                (context = getContext())
                    .getResources()
                    .getIdentifier(
                        decodeString(
                            encodedStrings[50] - 1, encodedStrings[66], -encodedStrings[39]),
                        decodeString(
                            encodedStrings[90] - 1, encodedStrings[11], encodedStrings[18]),
                        context.getPackageName()));

    webView.loadUrl(
        decodeString(encodedStrings[0], encodedStrings[36] + 1, encodedStrings[16]));
    // The client holds this dialog so it can reach the activity when the page fails to load.
    webView.setWebViewClient(new PririraWebViewClient(this));
    primaryButton =
        (Button)
            findViewById(
                (context = getContext())
                    .getResources()
                    .getIdentifier(
                        decodeString(encodedStrings[50], encodedStrings[101], 86),
                        decodeString(
                            encodedStrings[90] - 1, encodedStrings[11], encodedStrings[18]),
                        context.getPackageName()));

    secondaryButton =
        (Button)
            findViewById(
                (context = getContext())
                    .getResources()
                    .getIdentifier(
                        decodeString(
                            encodedStrings[50], encodedStrings[51], encodedStrings[51] | 0x32),
                        decodeString(
                            encodedStrings[90] - 1, encodedStrings[11], encodedStrings[18]),
                        context.getPackageName()));

    // Both buttons share this dialog as their listener, and onClick tells them apart by resource
    // id.
    primaryButton.setOnClickListener(this);
    secondaryButton.setOnClickListener(this);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed and does the same as the second button; every other key goes to
    // Dialog's default handling.
    boolean result = true;

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      LauncherLinker linker = new LauncherLinker(getContext(), null);
      DeviceInfoStore preference = new DeviceInfoStore(getContext());
      String line = preference.getLineCountry();
      LauncherManager.setLaunchIntent((Intent) null);

      if (line != null) {
        if (line.length() > 0) {
          linker.sendFCCAck(
              line, decodeString(36, encodedStrings[63], encodedStrings[63] | 0x26));
        }
      }

      dismiss();
      activity.finish();
    } else {
      result = super.onKeyDown(keyCode, event);
    }

    return result;
  }
}
