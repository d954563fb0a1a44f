/*
 * Checks the change-password screen. A valid change lets the user log in with the new password,
 * while an empty new password, a mismatched confirmation and a wrong old password each bring their
 * own toast.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.PelteRa.GpsCar.Activity.ChangePasswordActivity;
import com.PelteRa.GpsCar.Logic.LoginDAL;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordTest extends TestBase {
	private ChangePasswordActivity screen;

	@Test
	public void changesTheUsersPassword() {
		change("123456", "654321", "654321");
		waitForToast(R.string.ChangePassword_Tips_ChangePasswordSuccess);
		LoginDAL login = new LoginDAL();
		login.returnLogin("demo", "654321", 0);
		// Login state 0 shows that the platform now accepts the new password.
		assertEquals(0, login.returnstate());
	}

	@Test
	public void refusesEmptyMismatchedAndWrongOldPassword() {
		// An empty new password is reported before the confirmation is compared.
		change("123456", "", "x");
		waitForToast(R.string.ChangePassword_Tips_NewPasswordEmpty);
		change("123456", "654321", "654320");
		waitForToast(R.string.ChangePassword_Tips_ConfirmPasswordError);
		change("111111", "654321", "654321");
		waitForToast(R.string.ChangePassword_Tips_OldPasswordError);
	}

	private void change(String... values) {
		// The screen is built once, after logging in, and is reused for each change within a test.
		if (screen == null) {
			loginUser();
			screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		}
		int[] ids = {R.id.ChangePassword_OldPassword, R.id.ChangePassword_NewPassword, R.id.ChangePassword_ConfirmPassword};
		// Values fill in order: old, new, confirm.
		for (int i = 0; i < 3; i++) screen.<EditText>findViewById(ids[i]).setText(values[i]);
		screen.findViewById(R.id.ChangePassword).performClick();
	}
}
