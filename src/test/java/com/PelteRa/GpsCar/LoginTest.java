/*
 * Exercises the login screens: LoginActivity inside LoginTabhostActivity's User and Device tabs,
 * and BaKaLaLoginActivity and DiAoDaLoginActivity opened on their own. The helpers build a screen,
 * type the credentials, press that screen's login button, and then wait for it to finish and start
 * MainTabhostActivity. The tests cover what a user or device login stores, refusal of an empty
 * password, a login answered after its screen is destroyed, a wrong password and a stopped server.
 * They also cover auto-login, clearing the account and cancel on the two other screens.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;

import com.PelteRa.GpsCar.Activity.BaKaLaLoginActivity;
import com.PelteRa.GpsCar.Activity.DiAoDaLoginActivity;
import com.PelteRa.GpsCar.Activity.LoginActivity;
import com.PelteRa.GpsCar.Activity.LoginTabhostActivity;
import com.PelteRa.GpsCar.Activity.MainTabhostActivity;
import com.PelteRa.GpsCar_Standard.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** The login screens against the stand-in platform */
public class LoginTest extends TestBase {
	/**
	 * A fresh tab host is built on every call, so each call returns a newly created login screen
	 * carrying that tab's extras.
	 */
	private Activity tab(String tag) {
		TabHost tabs = Robolectric.buildActivity(LoginTabhostActivity.class).setup().get().getTabHost();
		return Robolectric.buildActivity(LoginActivity.class,
				shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent()).setup().get();
	}

	private static Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void signIn(Activity screen, String account, String password) {
		((EditText) screen.findViewById(R.id.accountEdit)).setText(account);
		((EditText) screen.findViewById(R.id.passwordEdit)).setText(password);
		// DiAoDaLoginActivity's login button has a different id from the other screens'.
		screen.findViewById(screen instanceof DiAoDaLoginActivity ? R.id.Login_Button : R.id.LoginBtn).performClick();
	}

	private void opensMainTabs(Activity screen) {
		// The screen finishing shows the background login succeeded; only then is the started
		// activity checked.
		waitFor(screen::isFinishing);
		assertEquals(MainTabhostActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	private void check(Activity screen, int... boxes) {
		// Only checks the given boxes and never unchecks any.
		for (int box : boxes) ((CheckBox) screen.findViewById(box)).setChecked(true);
	}

	@Test
	public void userAndDeviceLoginAreStored() {
		Activity login = tab("UserTab");
		check(login, R.id.RememberPasswordCheckBox);
		signIn(login, "demo", "123456");
		opensMainTabs(login);
		assertEquals(1, prefs().getInt("UserID", -1));
		// A newly built UserTab screen shows the password only because Remember password was
		// checked before signing in.
		assertEquals("123456", ((EditText) tab("UserTab").findViewById(R.id.passwordEdit)).getText().toString());
		// A device login uses device 101's serial, and LoginType 1 marks it as a device login.
		signIn(login = tab("DeviceTab"), "868120000000101", "123456");
		opensMainTabs(login);
		assertEquals(101, prefs().getInt("DeviceID", -1));
		assertEquals(1, prefs().getInt("LoginType", -1));
	}

	@Test
	public void emptyFieldIsRefusedOnEveryLoginScreen() {
		for (Class<? extends Activity> screen : List.of(LoginActivity.class, BaKaLaLoginActivity.class,
				DiAoDaLoginActivity.class)) {
			// Reset so a screen that shows no toast fails the check instead of passing on the
			// previous screen's toast.
			ShadowToast.reset();
			signIn(open(screen), "demo", "");
			assertEquals(context.getString(R.string.Login_Tips_Empty), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void loginStillRunningWhenTheScreenClosesOpensNothing() throws Exception {
		for (Class<? extends Activity> screen : List.of(LoginActivity.class, BaKaLaLoginActivity.class,
				DiAoDaLoginActivity.class)) {
			ActivityController<? extends Activity> closed = Robolectric.buildActivity(screen).setup();
			signIn(closed.get(), "demo", "123456");
			// The screen is destroyed while the login is still in flight, so its answer must not
			// start the main tabs.
			closed.pause().stop().destroy();
			Thread.sleep(1000); // the login has answered; the main looper runs what it left
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(closed.get()).getNextStartedActivity());
		}
	}

	@Test
	public void wrongPasswordThenServiceDown() {
		Activity login = tab("UserTab");
		signIn(login, "demo", "654321");
		// The server answers a wrong password, so this toast differs from the network failure one.
		waitForToast(R.string.Login_Tips_Fail);
		PlatformServer.stop();
		// Same screen, same fields; with the server stopped the request itself fails.
		login.findViewById(R.id.LoginBtn).performClick();
		waitForToast(R.string.App_Tips_NetworkFailMessage);
	}

	@Test
	public void otherScreensAutoLoginCancelAndClear() {
		for (Class<? extends Activity> screen : List.of(BaKaLaLoginActivity.class, DiAoDaLoginActivity.class)) {
			// Cleared so each screen starts without the saved login of the screen before.
			prefs().edit().clear().commit();
			Activity first = open(screen);
			check(first, R.id.RememberPasswordCheckBox, R.id.AutoLoginCheckBox);
			signIn(first, "demo", "123456");
			opensMainTabs(first);
			// Reopening the screen must log in on its own from the saved account, password and
			// AutoLogin flag.
			opensMainTabs(open(screen));
		}
		// AutoLogin is turned off so the next screens stay open instead of signing in.
		prefs().edit().putBoolean("AutoLogin", false).commit();
		Activity diaoda = open(DiAoDaLoginActivity.class);
		// The delete icon clears both the account field and the saved password.
		diaoda.findViewById(R.id.Account_Delete_Image).performClick();
		assertEquals("", ((EditText) diaoda.findViewById(R.id.accountEdit)).getText().toString());
		assertEquals("", prefs().getString("UserLoginPassword", null));
		Activity bakala = open(BaKaLaLoginActivity.class);
		bakala.findViewById(R.id.CancleBtn).performClick();
		assertTrue(bakala.isFinishing());
	}
}
