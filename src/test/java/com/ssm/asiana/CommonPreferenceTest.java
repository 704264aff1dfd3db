/*
 * Tests the CommonPreference singleton reached through get(). The first test checks the defaults,
 * then checks that setters show up both in getters and in the shared-preferences file itself. The
 * second test checks batching: with auto-commit off, setter values are held until commit(), and
 * setters after that take effect at once.
 */
package com.ssm.asiana;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.ssm.asiana.sharedprefs.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonPreferenceTest {

	@Test
	public void settingsAreKept() {
		// Defaults in a fresh sandbox: auto-login on, domain -1, main type 1, no login id.
		assertTrue(CommonPreference.get().isAutoLogin());
		assertEquals(-1, CommonPreference.get().getDomain());
		assertEquals(1, CommonPreference.get().getCurrentMaintype());
		assertNull(CommonPreference.get().getLoginId());

		CommonPreference.get().setAutoLogin(false);
		CommonPreference.get().setCurrentMaintype(0);
		CommonPreference.get().setLoginId("member1");
		assertFalse(CommonPreference.get().isAutoLogin());
		assertEquals(0, CommonPreference.get().getCurrentMaintype());
		// Reads the underlying file directly, which proves setLoginId wrote through to storage and
		// did not just change an in-memory value.
		SharedPreferences file = RuntimeEnvironment.getApplication().getSharedPreferences("asiana", 0);
		assertEquals("member1", file.getString("loginID", null));
	}

	@Test
	public void batchIsWrittenOnCommitThenAutoCommitResumes() {
		CommonPreference prefs = CommonPreference.get();
		prefs.setUserName("Hong");
		// Until commit(), the getters keep returning the stored values: the name stays at the
		// value set before batching, and the account number stays null.
		prefs.setAutoCommit(false);
		prefs.setUserName(null);
		prefs.setAcno("OZ123");
		prefs.setSavePw(true);
		assertEquals("Hong", CommonPreference.get().getUserName());
		assertNull(CommonPreference.get().getAcno());

		// commit() applies every batched change, including the null name, which clears the name.
		prefs.commit();
		assertNull(CommonPreference.get().getUserName());
		assertEquals("OZ123", CommonPreference.get().getAcno());
		assertTrue(CommonPreference.get().isSavePw());

		// setAutoCommit(true) is never called, so this shows that commit() itself restores
		// immediate writes.
		prefs.setCheckedTutorial(true);
		assertTrue(CommonPreference.get().isCheckedTutorial());
	}
}
