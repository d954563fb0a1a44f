/*
 * Drives device management and the add-device screen under Robolectric against the test platform.
 * The tests cover listing the devices, opening one device's detail, adding a device to a picked
 * group, and the toasts for empty input and refused IMEIs. Each test starts logged in, with the
 * add screen already opened from the management title button.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Activity.*;
import com.PelteRa.GpsCar.Logic.GetDeviceListDAL;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Device management and the add-device screen it opens */
public class AddDeviceTest extends TestBase {
	private DeviceManagementActivity devices;
	private AddDeviceActivity add;

	@Before
	public void openManagement() {
		loginUser();
		devices = Robolectric.buildActivity(DeviceManagementActivity.class).setup().get();
		devices.findViewById(R.id.main_title_button_right).performClick();
		// Robolectric only records the start, so the recorded intent is used to build a real
		// AddDeviceActivity.
		add = Robolectric.buildActivity(AddDeviceActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
	}

	@Test
	public void managementListsTheDevicesLeadingToTheDetail() {
		ListView list = devices.findViewById(R.id.devicemanagement_ListView);
		// The list loads in the background, so the test polls until all five devices are in.
		waitFor(() -> list.getCount() == 5);
		// Row 3 is the fourth device, which is offline.
		TextView status = list.getAdapter().getView(3, null, list).findViewById(R.id.DeviceStatus);
		assertEquals(context.getString(R.string.Device_Status_Offline), status.getText().toString());
		// Clicking position 3 opens the detail of that same fourth device, whose name loads as
		// "Car 4".
		list.performItemClick(null, 3, 3);
		Intent toDetail = shadowOf(devices).getNextStartedActivity();
		DevicedetaiActivity detail = Robolectric.buildActivity(DevicedetaiActivity.class, toDetail).setup().get();
		TextView name = detail.findViewById(R.id.DeviceDetail_Name_Text);
		waitFor(() -> "Car 4".equals(name.getText().toString()));
	}

	@Test
	public void addsADeviceToAPickedGroup() {
		add.findViewById(R.id.Group_RelativeLayout).performClick();
		// The group picker is started for a result, which the test passes back by hand through
		// receiveResult.
		Intent toGroups = shadowOf(add).getNextStartedActivityForResult().intent;
		GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, toGroups).setup().get();
		ListView list = groups.findViewById(R.id.GroupList_ListView);
		waitFor(() -> list.getCount() == 2);
		// Position 1 is the second group, "Family".
		list.performItemClick(null, 1, 1);
		shadowOf(add).receiveResult(toGroups, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		assertEquals("Family", add.<TextView>findViewById(R.id.AddDevice_GroupName).getText().toString());
		submit("868120000000106", "139", R.string.AddDevice_AddSuccess);
		GetDeviceListDAL dal = new GetDeviceListDAL();
		// Reads the list directly through the DAL; the new device is sixth, at index 5.
		dal.returnGetDeviceList(1, 0, "Baidu");
		DeviceListModel van = dal.returnDeviceList().get(5);
		// Name and group id are joined so that one assert checks both: "Van 6" in group 2.
		assertEquals("Van 6 2", van.name + " " + van.groupID);
	}

	@Test
	public void refusesEmptyFieldsAndNamesTheStateCodes() {
		// A phone field holding just a space is refused as empty.
		submit("868120000000106", " ", R.string.AddDevice_Empty);
		// Each IMEI draws a different state code from the platform: 1007, 1008 and 1002.
		submit("868120000000101", "139", R.string.AddDevice_State1007);
		submit("868120000000107", "139", R.string.AddDevice_State1008);
		submit("868120000000999", "139", R.string.AddDevice_State1002);
	}

	private void submit(String sn, String phone, int text) {
		add.<EditText>findViewById(R.id.AddDevice_IMEI).setText(sn);
		add.<EditText>findViewById(R.id.AddDevice_Phone).setText(phone);
		add.<EditText>findViewById(R.id.AddDevice_DeviceName).setText("Van 6");
		add.findViewById(R.id.Title_ImageView_pading5dp).performClick();
		waitForToast(text);
	}
}
