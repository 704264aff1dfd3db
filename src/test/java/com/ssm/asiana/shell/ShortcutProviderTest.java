package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ssm.asiana.providers.AsianaContentsProvider;
import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutProviderTest {
	private static Cursor query(String path) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor cursor = resolver.query(Uri.parse("content://com.ssm.asiana.provider/" + path), null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	@Test
	public void companionAppsReadLocaleDomainAndShortcuts() {
		Robolectric.setupContentProvider(AsianaContentsProvider.class, "com.ssm.asiana.provider");
		// nothing chosen yet: Korean, Korea
		assertEquals(0, query("locale").getInt(0));
		assertEquals(1, query("domain").getInt(0));
		CommonPreference.get().setLocale(2);
		CommonPreference.get().setDomain(3);
		assertEquals(2, query("locale").getInt(0));
		assertEquals(3, query("domain").getInt(0));

		RuntimeEnvironment.getApplication().getSharedPreferences("PreferencesShortcut", Context.MODE_PRIVATE).edit()
				.putBoolean("PreferenceCheckIn", false).commit();
		Cursor shortcuts = query("shortcuts");
		assertEquals(9, shortcuts.getColumnCount());
		assertEquals("false", shortcuts.getString(shortcuts.getColumnIndex("PreferenceCheckIn")));
		assertEquals("true", shortcuts.getString(shortcuts.getColumnIndex("PreferenceDutyFreeShop")));
		assertNull(query("other"));
	}
}
