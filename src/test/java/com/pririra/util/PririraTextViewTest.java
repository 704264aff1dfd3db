/*
 * Tests PririraTextView's automatic paging. Seven lines of text are laid out in a box three lines
 * tall and split into pages, and the page index advances as the main looper's clock moves forward.
 * Each wait is preceded by a draw of the view, and the expected index is checked only after idling
 * past the interval.
 */
package com.pririra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PririraTextViewTest {

	@Test
	public void pagesTheTextOnePageAnInterval() {
		PririraTextView view = new PririraTextView(RuntimeEnvironment.getApplication());
		view.setText("1. Reservations\n2. Check-in\n3. Baggage\n4. Mileage\n5. Lounges\n6. Duty free\n0. Agent");
		// With interval 2, the index is still 0 after 1900 ms of idle time and has advanced once
		// after a further 2100 ms.
		view.setAutoPageScroll(true, 2);
		// The height is exactly three line heights, so seven lines make pages of 3, 3 and 1 lines,
		// giving the three pages asserted below.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getLineHeight() * 3, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, view.getLineHeight() * 3);
		assertEquals(3, view.pages.size());
		assertTrue(((String) view.pages.get(0)).startsWith("1. Reservations\n2. Check-in\n3. Baggage"));

		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		view.draw(canvas);
		assertEquals(0, view.pageIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(1, view.pageIndex);
		// Each later interval moves on one page. After the last page (index 2) the index wraps
		// back to 0.
		for (int page : new int[] { 2, 0 }) {
			view.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			assertEquals(page, view.pageIndex);
		}
	}
}
