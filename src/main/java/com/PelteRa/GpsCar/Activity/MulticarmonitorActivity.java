/*
 * Shows all devices of the logged-in account on a Baidu map at once. onCreate builds the views,
 * shows a cancellable spinner and starts AsyncTaskGetDeviceList. That task asks the server in the
 * background for the device list of the user, or of the single logged-in device. Its onPostExecute
 * copies the answer into deviceList and calls DrawableDevices, which puts one overlay item and one
 * labelled marker per device on the map and centres it. The map view is paused, resumed and
 * destroyed together with the activity.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetDeviceListDAL;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName MulticarmonitorActivity
 *@Description 多车监控Activity: every device of the account on the map, with its name
 */
public class MulticarmonitorActivity extends Activity {
	/**
	 * Set to this activity in onCreate before getView runs, because getView reads its resources
	 * through it.
	 */
	private Context context;
	/**
	 * Session store; LoginType decides whether UserID or DeviceID is sent with the list request.
	 */
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private AsyncTaskGetDeviceList asyncTaskGetDeviceList;
	private GetDeviceListDAL getDeviceListDAL;
	/**
	 * Filled only by onPostExecute on the UI thread; DrawableDevices reads it there too.
	 */
	private List<DeviceListModel> deviceList;
	private CaseData caseData;

	private TextView TitleText;//标题Text

	private MapView mapView = null;
	private MapController mapController = null;
	/**
	 * Added to the map once in getView; DrawableDevices only empties and refills it.
	 */
	private ItemizedOverlay<OverlayItem> deviceOverlay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multicarmonitor_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = MulticarmonitorActivity.this;
		deviceList = new ArrayList<DeviceListModel>();
		caseData = new CaseData();
		asyncTaskGetDeviceList = new AsyncTaskGetDeviceList();
		getDeviceListDAL = new GetDeviceListDAL();
		// getView creates progressDialog, so it has to run before show().
		getView();
		progressDialog.show();
		asyncTaskGetDeviceList.execute();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.MultiTracking_Title));

		mapView = (MapView) findViewById(R.id.multicarmonitor_Baidu);
		mapController = mapView.getController();
		mapController.setZoom(11);
		// Shares the map with the marker views added in DrawableDevices; both are rebuilt on each
		// draw.
		deviceOverlay = new ItemizedOverlay<OverlayItem>(null, mapView);
		mapView.getOverlays().add(deviceOverlay);

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		progressDialog.setCancelable(true);
		// A cancelled AsyncTask skips onPostExecute, so cancelling the dialog leaves the map
		// without devices.
		progressDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				asyncTaskGetDeviceList.cancel(true);
			}
		});
	}

	/**
	 * 在地图上显示所有设备
	 * One overlay item and one marker with the device's name per device; the map is centred
	 * among them.
	 */
	public void DrawableDevices() {
		// Both the overlay items and the marker views are removed first, so a second draw does not
		// stack a second set of markers.
		deviceOverlay.removeAll();
		mapView.removeAllViews();
		// The sums are long because a coordinate in microdegrees reaches 180,000,000, and about a
		// dozen of them would overflow an int.
		long LatitudeSum = 0, LongitudeSum = 0;
		for (DeviceListModel device : deviceList) {
			// The server sends decimal degrees; times 1e6 gives the microdegree ints GeoPoint
			// takes, cut toward zero, e.g. "113.25" becomes 113250000.
			int Latitude = (int) (Double.parseDouble(device.latitude) * 1e6);
			int Longitude = (int) (Double.parseDouble(device.longitude) * 1e6);
			GeoPoint DevicePoint = new GeoPoint(Latitude, Longitude);
			// The item's title is the device name and its snippet the status text from CaseData.
			deviceOverlay.addItem(new OverlayItem(DevicePoint, device.name, caseData.returnCarStatus_String(context, device.status)));

			TextView MarkView = new TextView(context);
			MarkView.setText(device.name);
			MarkView.setTextColor(context.getResources().getColor(R.color.map_label));
			// Status and icon pick the drawable, which is drawn above the name text.
			Drawable drawable = context.getResources().getDrawable(caseData.returnTracking_DeviceImage(context, device.status, device.icon));
			MarkView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			// BOTTOM_CENTER anchoring puts the bottom edge of the marker on the device's position.
			mapView.addView(MarkView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, DevicePoint, MapView.LayoutParams.BOTTOM_CENTER));
			LatitudeSum += Latitude;
			LongitudeSum += Longitude;
		}
		// The centre is the plain mean of the coordinates, e.g. latitudes 22500000 and 23500000
		// give 23000000; the check avoids dividing by zero on an empty list.
		if (!deviceList.isEmpty()) {
			mapController.animateTo(new GeoPoint((int) (LatitudeSum / deviceList.size()), (int) (LongitudeSum / deviceList.size())));
		}
		// Redraws the map so the new overlay items and views appear.
		mapView.refresh();
	}

	/**
	 *@ClassName AsyncTaskGetDeviceList
	 *@Description 异步获取设备列表
	 */
	class AsyncTaskGetDeviceList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			getDeviceListDAL = new GetDeviceListDAL();
			// A user login asks for every device of UserID; any other login type sends DeviceID.
			// Both send the login type and "Baidu".
			if (globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_User) {
				return getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("UserID", -1), globalVariablesp.getInt("LoginType", 0), "Baidu");
			} else {
				return getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("DeviceID", -1), globalVariablesp.getInt("LoginType", 0), "Baidu");
			}
		}

		protected void onPostExecute(String result) {
			// A failed call gives "NetworkError" and a toast; any other answer is used only if its
			// state equals State_0, and otherwise the map is left as it was, without a message.
			if (!result.equals("NetworkError")) {
				if (getDeviceListDAL.returnstate() == Constant.State_0) {
					deviceList.clear();
					deviceList.addAll(getDeviceListDAL.returnDeviceList());
					DrawableDevices();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Reached on both branches, so the spinner closes whenever the task completes.
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity itself, matching the pause and resume
		// calls above.
		mapView.destroy();
		super.onDestroy();
	}
}
