/*
 * Calls data-access classes directly against the test platform, without any screen. The tests
 * cover the last known location, saving and then listing a geofence, and the result when no server
 * listens.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.PelteRa.GpsCar.Logic.GetGeofenceListDAL;
import com.PelteRa.GpsCar.Logic.GetLKLocationDAL;
import com.PelteRa.GpsCar.Logic.LoginDAL;
import com.PelteRa.GpsCar.Logic.SaveGeofenceDAL;
import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Model.TrackingModel;

import org.junit.Test;

import platform.PlatformServer;

/** The DALs no screen calls, through the stand-in platform */
public class DataLayerTest extends TestBase {
	@Test
	public void lastKnownLocationIsTheDevicePosition() {
		GetLKLocationDAL dal = new GetLKLocationDAL();
		// Device 103 is the stopped car, so status 3 is expected.
		dal.returnGetLKLocation(103, "8");
		assertEquals(0, dal.returnstate());
		TrackingModel car = dal.returnTrackingModel();
		assertEquals(22.5351, Double.parseDouble(car.latitude), 1e-6);
		assertEquals(114.0312, Double.parseDouble(car.longitude), 1e-6);
		assertEquals(3, car.status);
	}

	@Test
	public void savedGeofenceIsListed() {
		// geofenceID is left null, so the save creates a new fence.
		GeoFenceModel fence = new GeoFenceModel();
		fence.fenceName = "Depot";
		fence.remark = "Night parking";
		fence.latitude = "22.5";
		fence.longitude = "114.1";
		fence.radius = 250;
		fence.fenceType = 1;
		SaveGeofenceDAL save = new SaveGeofenceDAL();
		save.returnSaveGeofence(fence, 1, 102);
		assertEquals(0, save.returnstate());

		GetGeofenceListDAL list = new GetGeofenceListDAL();
		list.returnGetGeofence(102, "Baidu");
		// Index 0 relies on device 102 having no other fence before this one.
		GeoFenceModel listed = list.returnGeoFenceList().get(0);
		assertEquals("Depot", listed.fenceName);
		// The radius comes back exactly, with a delta of 0.
		assertEquals(250, listed.radius, 0);
		assertEquals(22.5, Double.parseDouble(listed.latitude), 1e-6);
	}

	@Test
	public void networkErrorWhenNothingListens() {
		PlatformServer.stop();
		LoginDAL dal = new LoginDAL();
		// With nothing listening, the DAL returns "NetworkError" instead of throwing, and its
		// state is not success.
		assertEquals("NetworkError", dal.returnLogin("demo", "123456", 0));
		assertTrue(dal.returnstate() != 0);
	}
}
