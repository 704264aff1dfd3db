/*
 * A control bar 84 pixels high and as wide as the display, holding an icon, a seek bar and left
 * and right image buttons, all found by resource names decoded from the byte table. The seek bar
 * reports to a FontSizeSeekListener and the buttons to a TopLayoutClickListener and a
 * TopLayoutCloseListener. access$2700 forwards a given code and access$2800 a Float value to the
 * handler set through setHandler. setControlsVisible shows or hides the icon, seek bar and right
 * button and swaps the left button's image, using the stored context.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class VARSTopLayout extends LinearLayout{
	private static final byte[] encodedStrings = {
			102, -40, -105, 70, 20, -18, -2, -2, 4, -2, 3, 10, -25, 9, 
			-7, 0, 20, -22, 1, 16, -14, -6, 2, 14, -18, 12, -10, 10, -23, 
			25, -21, 13, -1, -7, 8, 0, -18, 4, -15, 16, -23, 21, -2, -11, 6, 
			20, -18, -2, -2, 4, -2, 3, 10, -25, 9, -7, 0, 20, -22, 1, 16, -14,
			-6, 2, 14, -18, 12, -10, 10, -23, 25, -4, -20, 0, -1, 4, 0, 
			20, -18, -2, -2, 4, -2, 3, 10, -25, 9, -7, 0, 20, -4, -20, 0, 
			-1, 4, 0, 14, -21, 10, -8, -9, 20, -18, -2, -2, 4, -2, 
			3, 10, -25, 9, -7, 0, 20, -10, 2, -8, -5, 16, -4, -20, 0, -1, 4, 
			0, 20, -18, -2, -2, 4, -2, 3, 10, -25, 9, -7, 0, 20, -4, -20, 0, -1, 
			4, 0, 14, -10, -2, 4, -2, 20, -18, -2, -2, 4, -2, 3, 10, -25, 9, 
			-7, 0, 20, -18, -2, -2, 4, -2, 3, 10, -25, 9, -7, 0, 20, -10, 2, 
			-8, -5, 10, -25, 9, -7, 0, 20, -18, -2, -2, 4, -2, 3, 10, -25, 9, 
			-7, 0, 20, -22, 1, 16, -14, -6, 2, 14, -18, 12, -10, 10, -23, 25, 
			-11, -5, 11, -7, 1, -18, 12, 3, -19, 13, -6, 9, -12, -9
	};
	private static int seed = 48;
	private ImageView iconView;
	private SeekBar seekBar;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private FrameLayout container;
	Handler handler; //Widgetを押すとアクティビティに伝えるハンドラ
	private Context context;
	
	public VARSTopLayout(Context context) {
		super(context);

		// Kept so setControlsVisible can resolve drawables later; release sets it to null.
		this.context = context;
		

		// 画面サイズの取得
		WindowManager wm = (WindowManager)context.getSystemService(decodeString(encodedStrings[8], encodedStrings[15], encodedStrings[15]));
		Display d = wm.getDefaultDisplay();
		int deviceWidth = d.getWidth();
		int varsTopLayoutHeight = 84;
		
		// コンテナ(FrameLayout, 横幅:ディスプレイに合わせる,縦幅:84)を親布しとして自身に貼り付け
		this.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, varsTopLayoutHeight));
		LayoutInflater inflater = LayoutInflater.from(context);
		String topLayoutR = decodeString(encodedStrings[211], encodedStrings[3] - 1, encodedStrings[18]);
		String topLayoutClass = decodeString(encodedStrings[8], -encodedStrings[1], encodedStrings[211]);
		int topLayoutId = context.getResources().getIdentifier(topLayoutR, topLayoutClass, context.getPackageName());
		container = (FrameLayout)inflater.inflate(topLayoutId, this, false);
		// Added before the findViewById calls below, which only search children already attached.
		this.addView(container);
		
		// VARSアイコン
		String varsIconR = decodeString(34, 35, encodedStrings[18]);
		// These are the same arguments as the type lookups for the seek bar and both buttons, so
		// all four views come from one resource type.
		String varsIconClass = decodeString(encodedStrings[15], encodedStrings[15] | 0xb5, encodedStrings[23]);
		int varsIconId = context.getResources().getIdentifier(varsIconR, varsIconClass, context.getPackageName());
		iconView = (ImageView)this.findViewById(varsIconId);
		iconView.setVisibility(View.VISIBLE);

		// シークバー
		String seekBarR = decodeString(seed & 0xe8, 214, encodedStrings[18]);
		String seekBarClass = decodeString(encodedStrings[15], encodedStrings[15] | 0xb5, encodedStrings[23]);
		int seekBarId = context.getResources().getIdentifier(seekBarR, seekBarClass, context.getPackageName());
		seekBar = (SeekBar)this.findViewById(seekBarId);
		seekBar.setVisibility(VISIBLE);
		seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
				
		String leftIconR = decodeString(31, 173, encodedStrings[18]);
		String leftIconClass = decodeString(encodedStrings[15], encodedStrings[15] | 0xb5, encodedStrings[23]);
		int leftIconId = context.getResources().getIdentifier(leftIconR, leftIconClass, context.getPackageName());
		leftButton = (ImageButton) this.findViewById(leftIconId);	
		// These are the same arguments as the visible case in setControlsVisible, so the left
		// button starts with the image it shows while the controls are visible.
		String leftR = decodeString(-encodedStrings[28], 93, encodedStrings[18]);
		// seed | 0x84 is 48 | 132 = 180.
		String leftClass = decodeString(encodedStrings[44], seed | 0x84, -encodedStrings[217]);
		leftButton.setImageResource(context.getResources().getIdentifier(leftR, leftClass, context.getPackageName()));
		leftButton.setOnClickListener(new TopLayoutClickListener(this));

		String rightIconR = decodeString(-encodedStrings[28], seed | 0x45, encodedStrings[18]);
		String rightIconClass = decodeString(encodedStrings[15], encodedStrings[15] | 0xb5, encodedStrings[23]);
		int rightIconId = context.getResources().getIdentifier(rightIconR, rightIconClass, context.getPackageName());
		rightButton = (ImageButton) this.findViewById(rightIconId);		
		String rightR = decodeString(encodedStrings[19], encodedStrings[19] | 0x29, encodedStrings[18]);
		String rightClass = decodeString(encodedStrings[44], seed | 0x84, -encodedStrings[217]);
		rightButton.setImageResource(context.getResources().getIdentifier(rightR, rightClass, context.getPackageName()));
		rightButton.setOnClickListener(new TopLayoutCloseListener(this));
	}

	/**
	 * <b>機能 ：</b><br>
	 * 暗号化されたストリングを復号<br>
	 */
	private static String decodeString(int length, int offset,
			 int salt) {
		// Builds length + 2 bytes. The first byte is 119 - salt, and each next byte is the
		// previous one minus a table entry minus 1, reading from entry 218 - offset upward, so a
		// larger offset starts earlier in the table. The result is interned.
		int i = 217 - offset;
		byte abyte0[] = new byte[length + 2];
		int k = abyte0.length - 1;
		int l = 119 - salt;
		int i1 = 0;
		for (;;) {
			i++;
			abyte0[i1] = (byte) l;
			int j1 = i1 + 1;
			if (i1 == k)
				break;
			l = (l - encodedStrings[i]) - 1;
			i1 = j1;
		}
		return (new String(abyte0, 0)).intern();
	}

	// 指定コードをハンドラに通知
	static void access$2700(VARSTopLayout layout, int what) {
		if (layout.handler != null) {
			// Unlike access$2800, this passes what through, so the caller decides the code. With
			// no handler set, the call does nothing.
			Message message = Message.obtain(layout.handler, what, null);
			layout.handler.sendMessage(message);
		}
	}

	// シークバーの値をハンドラに通知
	static void access$2800(VARSTopLayout layout, int what, Float value) {
		if (layout.handler != null) {
			// The what argument is ignored: every value goes out as code 40002, with the boxed
			// Float as msg.obj.
			Message message = Message.obtain(layout.handler, 40002, value);
			layout.handler.sendMessage(message);
		}
	}
	
	public final void release() {
		handler = null;
		context = null;
		iconView = null;
		seekBar = null;
		leftButton = null;
		rightButton = null;
		container = null;
	}

	/**
	 * <b>機能 ：</b><br>
	 * シークバーの位置を設定<br>
	 * @param delta シークバーの位置(割合)
	 */
	public final void setProgressFraction(float delta) {
		// Maps a fraction to 0..100 with truncation: 0.5 gives 50 and 0.999 gives 99. ProgressBar
		// clamps results outside 0..max.
		float progress = 100.0f*delta;
		seekBar.setProgress((int) progress);
	}
	
	/**
	 * VARSのコントロールの表示、非表示を変更
	 * @param show
	 */
	public final void setControlsVisible(boolean show) {
		int intVisible = View.INVISIBLE;
		int closeIconId;
		if (show) {
			intVisible = View.VISIBLE;
			// The visible and hidden states differ only in the name offset, 93 versus 141, so the
			// left button shows one of two drawables.
			String closeIconR = decodeString(-encodedStrings[28], 93, encodedStrings[18]);
			String closeR = decodeString(encodedStrings[44], seed | 0x84, -encodedStrings[217]);
			closeIconId = context.getResources().getIdentifier(closeIconR, closeR, context.getPackageName());
		}
		else {
			intVisible = View.INVISIBLE;
			String closeIconR = decodeString(-encodedStrings[28], 141, encodedStrings[18]);
			String closeR = decodeString(encodedStrings[44], seed | 0x84, -encodedStrings[217]);
			closeIconId = context.getResources().getIdentifier(closeIconR, closeR, context.getPackageName());
		}
		// INVISIBLE keeps the views' space, so the bar keeps its height. All of these fields and
		// context must still be set, so this must not run after release.
		iconView.setVisibility(intVisible);
		seekBar.setVisibility(intVisible);
		rightButton.setVisibility(intVisible);
		
		leftButton.setImageResource(closeIconId);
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
