/*
 * A bar 30 pixels high and as wide as the display, showing one label at a time in a coloured
 * TextView. The constructor resolves each resource by name through getIdentifier, with names and
 * types decoded from the byte table, inflates a layout into itself and finds the bar and text
 * views inside it. nextLabel cycles through a string array, resetLabel returns to its first entry
 * and setText shows any text; all three act only while the text is on screen.
 */
package com.pririra.launcher.visualars;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VARSBottomLayout extends LinearLayout{
	private static final byte[] encodedStrings = {
			37, 16, -126, -44, -12, -4, 1, 6, 3, 15, -20, 16, -18, 5, 22, -3, -11, 4, -2, -2, 6, 22, -16, 0, 18, -12, -4, 1, 6, 3, 2,
			12, -23, 11, -5, 2, 22, -20, 16, -18, 5, -1, 14, 5, -17, 22, -16, 0, 18, -12, -4, 1, 6, 3, 2, 12, -23, 11, -5, 2, 22, -12,
			4, -4, 10, 5, -16, 20, -12, 12, -23, 11, -5, 2, 22, -16, 0, 18, -12, -4, 1, 6, 3, 2, 12, -23, 11, -5, 2, 0, 3, 10, -4, 8, 
			-16, 1, 18, -23, 12, -23, 11, -5, 2, 14, -9, -1, 21, -10, 14, -22, 8, 7, 7, -1, 7, -2, -12, -4, 1, 6, 3, 15, -20, 16, -18,
			5, 15, -4, 11, -10, -7
	};
	private static int labelOffset = 24;
	private FrameLayout container;
	private LinearLayout barLayout;
	private int index = 0;
	private String[] labels;
	private TextView textView;
	private String textColor;

	public VARSBottomLayout(Context context) {
		super(context);
		// コンテキストからストリングアレイを取得
		String textLabelArrayR = decodeString(encodedStrings[7], 98, encodedStrings[106]);
		// (labelOffset + 1) | 0x40 is 25 | 64 = 89, and the decoded name is 30 - 25 = 5 bytes
		// long.
		String textLabelArrayClass = decodeString(labelOffset+1, (labelOffset+1) | 0x40, encodedStrings[23]);
		int textLabelArrayId = context.getResources().getIdentifier(textLabelArrayR, textLabelArrayClass, context.getPackageName());
		// getIdentifier returns 0 for an unknown name, and getStringArray then throws
		// Resources.NotFoundException. An empty array would make labels[0] below throw.
		labels = context.getResources().getStringArray(textLabelArrayId);
		
		// ラベルの色
		String textColorR = decodeString(encodedStrings[42]-1, encodedStrings[41], encodedStrings[6]);
		String textColorClass = decodeString(labelOffset, 84, encodedStrings[24]);
		int textColorId = context.getResources().getIdentifier(textColorR, textColorClass, context.getPackageName());
		textColor = context.getResources().getString(textColorId);		

		// 画面サイズの取得
		WindowManager wm = (WindowManager)context.getSystemService(decodeString(labelOffset, labelOffset | 0x61, encodedStrings[14]));
		Display d = wm.getDefaultDisplay();
		int deviceWidth = d.getWidth();
		int varsBottomLayoutHeight = 30;
		
		// コンテナ(Linearlayout,横幅:ディスプレイの横幅,縦幅:30)を親布しとして自身に貼り付け
		this.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, varsBottomLayoutHeight));
		LayoutInflater inflater = LayoutInflater.from(context);
		String bottomlayoutR = decodeString(encodedStrings[42], 69, encodedStrings[106]);
		String bottomlayoutClass = decodeString(labelOffset, labelOffset | 0x45, encodedStrings[33]);
		int bottomlayoutId = context.getResources().getIdentifier(bottomlayoutR, bottomlayoutClass, context.getPackageName());
		// The layout is inflated without attaching and then added, so its root takes layout params
		// from this LinearLayout. findViewById below only finds its children after this addView.
		container = (FrameLayout)inflater.inflate(bottomlayoutId, this, false);
		this.addView(container);
		
		// バーのレイアウト
		String varsBarR = decodeString(encodedStrings[23], encodedStrings[23] | 0x28, encodedStrings[106]);
		// This uses the same type argument as the text lookup below, so both ids come from one
		// resource type.
		String varsBarClass = decodeString(labelOffset+4, encodedStrings[9], encodedStrings[93]);
		int varsBarId = context.getResources().getIdentifier(varsBarR, varsBarClass, context.getPackageName());
		barLayout = (LinearLayout)this.findViewById(varsBarId);		
		
		// テキスト表示
		String textR = decodeString(encodedStrings[13], encodedStrings[1], encodedStrings[106]);
		String textClass = decodeString(labelOffset+4, encodedStrings[9], encodedStrings[93]);
		int textId = context.getResources().getIdentifier(textR, textClass, context.getPackageName());
		textView = (TextView)this.findViewById(textId);
		textView.setVisibility(View.VISIBLE);
		// Color.parseColor throws IllegalArgumentException if the string resource is not a colour
		// it accepts, such as #RRGGBB.
		textView.setTextColor(Color.parseColor(textColor));
		textView.setText(labels[index]);
		// A TextView must be selected for marquee scrolling to run when its layout uses marquee
		// ellipsizing.
		textView.setSelected(true);
	}
	
	/**
	 * <b>機能 ：</b><br>
	 * 暗号化されたストリングを復号<br>
	 */
	private static String decodeString(int length, int offset,
			int time) {
		// Builds 30 - length bytes. The first byte is time + 97, and each next byte is 1 plus the
		// previous one minus a table entry, reading from entry offset + 5 upward. The result is
		// interned.
		int i1 = offset + 4;
		byte abyte0[] = new byte[30 - length];
		int j1 = abyte0.length - 1;
		byte byte0 = (byte) (time + 97);
		int k1 = 0;
		for (;;) {
			byte byte1 = byte0;
			int l1 = i1 + 1;
			abyte0[k1] = byte1;
			if (k1 == j1)
				break;
			k1++;
			byte byte2 = encodedStrings[l1];
			byte0 = (byte) (1 + (byte1 - byte2));
			i1 = l1;
		}
		return (new String(abyte0, 0)).intern();
	}
	
	public final void resetLabel() {
		if(textView!=null && textView.isShown()) {
			index = 0;
			textView.setText(labels[index]);
		}
	}
	
	/**
	 * VARSテキストの表示、非表示を変更
	 * @param show
	 */
	public final void setTextVisible(boolean show) {
		int intVisible = View.INVISIBLE;
		if (show) {
			intVisible = View.VISIBLE;
		}
		// テキスト部分
		textView.setVisibility(intVisible);		
	}
	
	public final void nextLabel() {
		// 表示中ならば切替
		if(textView!=null && textView.isShown()) {
			index++;
			// Wraps around: with 3 labels, index 2 becomes 3 and then 0. isShown is false while
			// this view or any ancestor is hidden, so the index does not advance then.
			if(index == labels.length) {
				index=0;
			}
			
			textView.setText(labels[index]);
		}
	}
	
	public final void release() {
		// After this, resetLabel, nextLabel and setText do nothing. setTextVisible has no null
		// check and must not be called after release.
		textView = null;
		container = null;
	}

	/**
	 * <b>機能 ：</b><br>
	 * VARSテキスト変更<br>
	 */
	public void setText(String text) {
		// Does not change index, so the next nextLabel shows the entry after the last label chosen
		// from the array.
		if(textView!=null && textView.isShown()) {
			textView.setText(text);
		}
	}
}
