/*
 * Drives RegisterActivity, rebuilt before each test. The first test picks an icon in
 * IconListActivity and fills the serial from a QR code read by ScanActivity; the results of the
 * started screens are fed back by hand with receiveResult. It then submits the form and checks the
 * stored device by logging the new account in through the logic classes. The second test checks
 * the empty-field toast and the dialog text for each refusal code.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;

import com.PelteRa.GpsCar.Activity.*;
import com.PelteRa.GpsCar.Logic.*;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar_Standard.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RegisterTest extends TestBase {
	private RegisterActivity register;

	@Before
	public void open() {
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@Test
	public void registersWithPickedIconAndScannedCode() throws Exception {
		register.findViewById(R.id.Icon_Image_RelativeLayout).performClick();
		// The picker is started for a result, and the same intent builds the picker and later
		// carries its result back.
		Intent toIcons = shadowOf(register).getNextStartedActivityForResult().intent;
		IconListActivity icons = Robolectric.buildActivity(IconListActivity.class, toIcons).setup().get();
		ListView list = icons.findViewById(R.id.IconList_ListView);
		waitFor(() -> list.getCount() == 4);
		// Row 2, counted from 0, is stored as icon 3, as the final check expects.
		list.performItemClick(null, 2, 2);
		shadowOf(register).receiveResult(toIcons, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());

		register.findViewById(R.id.Scan_Image).performClick();
		Intent toScan = shadowOf(register).getNextStartedActivityForResult().intent;
		ActivityController<ScanActivity> scanner = Robolectric.buildActivity(ScanActivity.class, toScan).setup();
		ScanActivity scan = scanner.get();
		// surfaceCreated is called directly so the screen opens its camera before a frame is fed.
		scan.surfaceCreated(scan.<SurfaceView>findViewById(R.id.Scan_SurfaceView).getHolder());
		// The private camera field is read by reflection to learn the preview size and to feed a
		// frame.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		BitMatrix code = new QRCodeWriter().encode("868120000000106", BarcodeFormat.QR_CODE, w, h);
		// An NV21 frame is a full luminance plane followed by half as many chroma bytes, for
		// example 640 x 480 gives 460800 bytes; only the luminance is filled.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// Byte i is pixel (i % w, i / w); a dark module becomes 0 and a light one 255.
		for (int i = 0; i < w * h; i++) nv21[i] = (byte) (code.get(i % w, i / w) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(nv21);
		// Pausing the scanner must release the camera.
		scanner.pause();
		assertTrue(shadowOf(camera).isReleased());
		shadowOf(register).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("868120000000106", register.<EditText>findViewById(R.id.Register_SN).getText().toString());

		// A null serial keeps the scanned one in the field.
		submit(null, "ann", "secret");
		waitFor(() -> dialog().equals(context.getString(R.string.Register_Tips_Success)));
		LoginDAL login = new LoginDAL();
		login.returnLogin("ann", "secret", 0);
		GetDeviceListDAL devices = new GetDeviceListDAL();
		devices.returnGetDeviceList(login.returnUserModel().getUserID(), 0, "Baidu");
		DeviceListModel car = devices.returnDeviceList().get(0);
		// The stored name and icon are checked together: the typed device name followed by icon 3.
		assertEquals("Ann's car 3", car.name + " " + car.icon);
	}

	@Test
	public void refusesEmptyFieldsAndNamesEachStateCode() {
		submit("868120000000106", "ann", " ");
		assertEquals(context.getString(R.string.Register_Tips_Empty), ShadowToast.getTextOfLatestToast());
		// 1005 name taken, 1006 no such SN, 1007 SN in use, 1008 expired
		String[] cases = {"106 demo", "999 ann", "101 ann", "107 ann"};
		int[] tips = {R.string.Register_Tips_1005, R.string.Register_Tips_1006, R.string.Register_Tips_1007,
				R.string.Register_Tips_1008};
		for (int i = 0; i < 4; i++) {
			String[] c = cases[i].split(" ");
			submit("868120000000" + c[0], c[1], "secret");
			String tip = context.getString(tips[i]);
			waitFor(() -> dialog().equals(tip));
		}
	}

	private void submit(String sn, String user, String pass) {
		int[] ids = {R.id.Register_SN, R.id.Register_UserName, R.id.Register_Password, R.id.Register_Phone,
				R.id.Register_DeviceName};
		String[] values = {sn, user, pass, "137", "Ann's car"};
		// A null value skips its field, leaving whatever it already holds.
		for (int i = 0; i < 5; i++) if (values[i] != null) register.<EditText>findViewById(ids[i]).setText(values[i]);
		// The title bar image acts as the submit button.
		register.findViewById(R.id.Title_ImageView_pading5dp).performClick();
	}

	private String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string before any dialog exists, so the waits' equals check never meets
		// null.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}
}
