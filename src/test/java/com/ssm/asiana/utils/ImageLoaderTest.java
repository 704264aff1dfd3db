/*
 * Checks ImageLoader's file cache. A first load from a file URL sets the view and writes one file
 * under the cache's images directory. A second loader still gets the image after the source is
 * deleted. A URL that cannot be read leaves the view empty and adds no cache file.
 */
package com.ssm.asiana.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void fetchedImageIsSetAndKeptForLaterLoaders() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A copy of a drawable from the source tree, so deleting it later leaves the resource
		// alone.
		File source = File.createTempFile("qrcode", ".png");
		Files.copy(new File("src/main/res/drawable/myflights_popup_cal_icn_select.png").toPath(), source.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		String url = source.toURI().toString();

		ImageView first = new ImageView(context);
		new ImageLoader(context).DisplayImage(url, first);
		awaitImage(first);
		assertEquals(1, new File(context.getCacheDir(), "images").list().length);

		// gone at its source, the image still comes, at once, from the cache
		assertTrue(source.delete());
		ImageView second = new ImageView(context);
		new ImageLoader(context).DisplayImage(url, second);
		// No waiting here: the drawable must already be set when DisplayImage returns.
		assertNotNull(second.getDrawable());

		ImageView missing = new ImageView(context);
		new ImageLoader(context).DisplayImage(url + ".none", missing);
		// A fixed pause instead of awaitImage, since this view is expected to stay empty.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(missing.getDrawable());
		assertEquals(1, new File(context.getCacheDir(), "images").list().length);
	}

	private static void awaitImage(ImageView view) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 s, each idling the main looper so the loader's posted
		// result can reach the view.
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
	}
}
