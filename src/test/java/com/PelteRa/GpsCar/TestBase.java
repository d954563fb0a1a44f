package com.PelteRa.GpsCar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.PelteRa.GpsCar.Logic.LoginDAL;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** The stand-in platform running on its seed; what a login leaves in the prefs; waiting for AsyncTasks and toasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
	protected Context context;

	@Before
	public void platform() {
		// Started and reset before each test, since some tests stop it and others change its data.
		PlatformServer.start();
		PlatformServer.reset();
		context = RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences prefs() {
		// The same prefs file and mode the app reads.
		return context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
	}

	/** As LoginActivity after a user login (seed: demo / 123456) */
	protected void loginUser() {
		LoginDAL dal = new LoginDAL();
		// Type 0 is a user login, stored as LoginType 0.
		dal.returnLogin("demo", "123456", 0);
		UserInfoModel user = dal.returnUserModel();
		prefs().edit().putInt("UserID", user.getUserID()).putString("UserName", user.getUserName())
				.putString("LoginName", user.getLoginName()).putInt("LoginType", 0).commit();
	}

	/** As LoginActivity after a device login (seed: the SN of device 101 / 123456) */
	protected void loginDevice() {
		LoginDAL dal = new LoginDAL();
		// Type 1 is a device login, stored as LoginType 1.
		dal.returnLogin("868120000000101", "123456", 1);
		DeviceInfoModel device = dal.returnDeviceModel();
		prefs().edit().putInt("DeviceID", device.getDeviceID()).putString("DeviceName", device.getDeviceName())
				.putInt("LoginType", 1).commit();
	}

	/** Idles the main looper until the condition holds (AsyncTasks run on real threads); fails after 10 s. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// Idling once before the first check lets work already posted count.
		shadowOf(Looper.getMainLooper()).idle();
		// Sleeping lets the AsyncTask threads finish; idling then runs their callbacks on the main
		// looper.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Fails the test instead of swallowing the interrupt.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a success right at the deadline still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits until the latest toast shows this string */
	protected void waitForToast(int text) {
		waitFor(() -> context.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}
}
