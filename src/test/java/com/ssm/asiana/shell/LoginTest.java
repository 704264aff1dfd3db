/*
 * Checks signing in and out against MemberHandler's sessions. It covers auto login at start from a
 * saved id and password, the login screen refusing incomplete and wrong entries before a member
 * number login succeeds, and a saved password the server rejects clearing the stored id. member
 * opens the right menu and reports whether the after-login area shows. awaitToast waits for a
 * given string's toast and then resets the toast record, so a later wait cannot match an old
 * toast.
 */
package com.ssm.asiana.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ssm.asiana.MainActivity;
import com.ssm.asiana.R;
import com.ssm.asiana.constants.UrlConstants;
import com.ssm.asiana.fragments.LoginFragment;
import com.ssm.asiana.fragments.MainGridNewFragment;
import com.ssm.asiana.sharedprefs.CommonPreference;
import com.ssm.asiana.utils.SecurityUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.web.MemberHandler;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static void save(String id, String password) {
		CommonPreference.get().setLoginId(id);
		// The password is stored through SecurityUtility.encryptString, so auto login reads it as
		// it would a value the app saved itself.
		CommonPreference.get().setLoginPw(SecurityUtility.encryptString(password));
	}

	/** Opens the right menu from the top bar; true when it shows a member. */
	private static boolean member(MainActivity main) {
		Shell.click(main, R.id.img_btn_common_top_btn_myasiana);
		return main.findViewById(R.id.area_after_login).getVisibility() == View.VISIBLE;
	}

	private static void awaitToast(final int text) throws Exception {
		Shell.await(new Callable<Boolean>() {
			public Boolean call() {
				return Shell.app().getString(text).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ShadowToast.reset();
	}

	@Test
	public void autoLoginAtStartShowsTheMemberAndLogoutClearsIt() throws Exception {
		save("hong", "pass1234");
		MainActivity main = Shell.start(1, 0, null);
		// The account number is already set when Shell.start returns, so auto login finished
		// during the start.
		assertEquals("123456789", CommonPreference.get().getAcno());
		assertTrue(member(main));
		assertEquals("GILDONG HONG", ((TextView) main.findViewById(R.id.txt_member_name)).getText().toString());
		assertEquals("Gold", ((TextView) main.findViewById(R.id.txt_member_grade)).getText().toString());
		// The session count is taken while signed in, so the logout can be checked as removing
		// exactly one session.
		int sessions = MemberHandler.SESSIONS.size();

		Shell.click(main, R.id.txt_menu_myoz_icn_logout);
		// No wait comes before the tap, so the logout confirmation must already be showing after
		// the click.
		Shell.tap(AlertDialog.BUTTON_POSITIVE);
		awaitToast(R.string.logout_success);
		assertEquals(sessions - 1, MemberHandler.SESSIONS.size());
		assertNull(CommonPreference.get().getUserName());
		// Logout also clears the cookie for UrlConstants.COOKIE_HOST, not only the stored name.
		assertNull(CookieManager.getInstance().getCookie(UrlConstants.COOKIE_HOST));
		assertFalse(member(main));
	}

	@Test
	public void loginScreenRefusesEmptyAndWrongEntriesThenSignsIn() throws Exception {
		MainActivity main = Shell.start(2, 1, null);
		assertFalse(member(main));
		Shell.click(main, R.id.btn_menu_myoz_icn_login);
		assertTrue(Shell.content(main) instanceof LoginFragment);
		EditText id = (EditText) main.findViewById(R.id.user_id_text);
		EditText password = (EditText) main.findViewById(R.id.user_pass_text);
		id.setText("renee");
		// With only an id the login fails, and with a wrong password added it fails again; the
		// user name stays null after both.
		Shell.click(main, R.id.btn_ok);
		awaitToast(R.string.login_fail);
		password.setText("london");
		Shell.click(main, R.id.btn_ok);
		awaitToast(R.string.login_fail);
		assertNull(CommonPreference.get().getUserName());

		// the member number tab; the name's UTF-8 survives the page's ISO-8859-1 reading
		Shell.click(main, R.id.area_top_tap_acno);
		id.setText("246813579");
		password.setText("paris75");
		Shell.click(main, R.id.btn_ok);
		awaitToast(R.string.login_success);
		assertEquals("RENÉE PARK", CommonPreference.get().getUserName());
		// The member number tab stores login type "1".
		assertEquals("1", CommonPreference.get().getLoginType());
		assertTrue(Shell.content(main) instanceof MainGridNewFragment);
		assertTrue(member(main));
	}

	@Test
	public void autoLoginWithAStalePasswordForgetsTheId() throws Exception {
		save("kim", "old-password");
		MainActivity main = Shell.start(1, 0, null);
		// A rejected auto login sets the id to an empty string, not null.
		assertEquals("", CommonPreference.get().getLoginId());
		assertFalse(member(main));
	}
}
