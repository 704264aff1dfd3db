/*
 * A layout the size of the display that inflates a frame layout into itself and shows a help image
 * button found by resource name; both names are decoded from the byte table. Clicks go to a
 * HelpButtonClickListener, and access$2700 turns a press into message 50000 on the handler set
 * through setHandler. release clears the handler and the view references.
 */
package com.pririra.launcher.visualars;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VARSHelpLayout extends LinearLayout{

	private static final byte[] encodedStrings = {
			88, 33, -68, -99, 6, 22, -16, 0, 21, -8, 4, -6, -3, 18, -12, 12,
	        -23, 11, -5, 2, 22, -9, -3, 13, -5, 3, 12, -23, 11, -5, 2, 22, 
	        -16, 0, 12, 4, -6, -3, 5, 12, -23, 11, -5, 2, 15, -4, 11, -10, -7
	};
	private static int seed = 62;
	private FrameLayout container;
	private ImageView helpButton;	
	Handler handler; //Widgetを押すとアクティビティに伝えるハンドラ
	
	public VARSHelpLayout(Context context) {
		super(context);

		// 画面サイズの取得
		WindowManager wm = (WindowManager)context.getSystemService(decodeString(seed & 0xf, 39, encodedStrings[10]));
		Display d = wm.getDefaultDisplay();
		int deviceWidth = d.getWidth();
		int deviceHeight = d.getHeight();
		
		// コンテナ(FrameLayout, 横幅・縦幅共ディスプレイに合わせる)を親布しとして自身に貼り付け
		this.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, deviceHeight));
		LayoutInflater inflater = LayoutInflater.from(context);
		String topLayoutR = decodeString(encodedStrings[23], encodedStrings[23] << 1, encodedStrings[19]);
		String topLayoutClass = decodeString(encodedStrings[25], encodedStrings[8], encodedStrings[10]);
		int topLayoutId = context.getResources().getIdentifier(topLayoutR, topLayoutClass, context.getPackageName());
		container = (FrameLayout)inflater.inflate(topLayoutId, this, false);
		// This must come before findViewById below, which only searches children already added.
		this.addView(container);

		// ヘルプボタン
		String helpButtonR = decodeString(encodedStrings[23], encodedStrings[7], encodedStrings[7]);
		String helpButtonClass = decodeString(encodedStrings[7], encodedStrings[7]-1, encodedStrings[38]);
		int helpButtonId = context.getResources().getIdentifier(helpButtonR, helpButtonClass, context.getPackageName());
		helpButton = (ImageView)this.findViewById(helpButtonId);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(new HelpButtonClickListener(this));
	}
	
	/**
	 * <b>機能 ：</b><br>
	 * 暗号化されたストリングを復号<br>
	 */
	private static String decodeString(int length, int offset,
			int salt) {
		// Builds 22 - 4 * salt bytes. The first byte is length + 105, and each next byte is the
		// previous one minus a table entry plus 1, reading from entry offset + 5 upward. A salt
		// above 5 gives a negative size and throws. The result is interned.
		int i = offset + 4;
		int j = length + 105;
		byte abyte0[] = new byte[22 - salt * 4];
		int k = abyte0.length - 1;
		int l = -1;
		for (;;) {
			l++;
			int i1 = i + 1;
			abyte0[l] = (byte) j;
			if (l == k)
				break;
			i = i1;
			j = (j - encodedStrings[i1]) + 1;
		}
		return (new String(abyte0, 0)).intern();
	}

	// ヘルプボタン押下をハンドラに通知
	static void access$2700(VARSHelpLayout layout, int code) {
		// Before setHandler, or after release, the press is dropped.
		if (layout.handler != null) {
			// The code argument is ignored, so every call sends what = 50000 with no object. The
			// message is handled on the handler's own looper thread.
			Message message = Message.obtain(layout.handler, 50000, null);
			layout.handler.sendMessage(message);
		}
	}
	
	public final void release() {
		handler = null;
		helpButton = null;
		container = null;
	}

	/**
	 * ヘルプボタンの表示、非表示を変更
	 * @param show
	 */
	public final void setHelpVisible(boolean show) {
		int intVisible = View.INVISIBLE;
		if (show) {
			intVisible = View.VISIBLE;
		}
		// INVISIBLE keeps the button's space in the layout. This must not be called after release,
		// which clears helpButton.
		helpButton.setVisibility(intVisible);
	}
	
	/**
	 * setHandler<br>
	 * VARSLayoutのハンドラをセット<br>
	 * @param handler ハンドラ
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}	
}
