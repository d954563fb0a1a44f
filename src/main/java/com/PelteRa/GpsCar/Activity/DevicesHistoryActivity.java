/*
 * Draws one device's recorded track for a time range on a Baidu MapView. The two time fields start
 * at today 00:00 and now. Search starts a fresh background fetch with the two trimmed texts. The
 * device comes from "DeviceID" in the "globalvariable" preferences and the time zone from
 * ToolClass. A successful reply refills deviceHistoryList, which DrawableHistory turns into one
 * polyline on a single GraphicsOverlay; an empty reply clears the overlay instead. The MapView is
 * resumed, paused and destroyed together with the activity.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetDevicesHistoryDAL;
import com.PelteRa.GpsCar.Model.DeviceHistoryModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ToolClass;
import com.PelteRa.GpsCar_Standard.R;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 *@ClassName DevicesHistoryActivity
 *@Description 历史轨迹Activity: the chosen device's track between two times, drawn on the map
 */
public class DevicesHistoryActivity extends Activity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private ToolClass toolClass;
	private ProgressDialog progressDialog;
	private AsyncTaskGetDevicesHistory asyncTaskGetDevicesHistory;
	private GetDevicesHistoryDAL getDevicesHistoryDAL;
	/**
	 * Cleared and refilled on each successful fetch; DrawableHistory reads its points.
	 */
	private ArrayList<DeviceHistoryModel> deviceHistoryList;

	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private EditText StartTimeEdit;
	private EditText EndTimeEdit;
	private Button SearchBtn;

	private MapView mapView = null;
	private MapController mapController = null;
	private GraphicsOverlay graphicsOverlay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devices_history_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = DevicesHistoryActivity.this;
		toolClass = new ToolClass();
		deviceHistoryList = new ArrayList<DeviceHistoryModel>();
		// Gives the dialog's cancel listener a target before any search. Each search replaces it
		// with a new instance, because an AsyncTask can execute only once.
		asyncTaskGetDevicesHistory = new AsyncTaskGetDevicesHistory();
		getDevicesHistoryDAL = new GetDevicesHistoryDAL();
		getView();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.History_Title));

		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DevicesHistoryActivity.this.finish();
			}
		});

		// The times are in the phone's time zone, from today 00:00 to now.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		Calendar calendar = Calendar.getInstance();
		EndTimeEdit = (EditText) findViewById(R.id.History_EndTime);
		EndTimeEdit.setText(format.format(calendar.getTime()));
		// Only the hour and minute are reset, because the format shows no seconds. For example, at
		// 14:37 the end field reads today's date with 14:37 and the start field the same date with
		// 00:00.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		StartTimeEdit = (EditText) findViewById(R.id.History_StartTime);
		StartTimeEdit.setText(format.format(calendar.getTime()));

		mapView = (MapView) findViewById(R.id.history_Baidu);
		mapController = mapView.getController();
		mapController.setZoom(15);
		// One overlay is reused for every search; removeAll clears it when a search finds no
		// points.
		graphicsOverlay = new GraphicsOverlay(mapView);
		mapView.getOverlays().add(graphicsOverlay);

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				asyncTaskGetDevicesHistory.cancel(true);
			}
		});

		SearchBtn = (Button) findViewById(R.id.History_Search);
		SearchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is shown first so that cancelling it can stop the task started next.
				progressDialog.show();
				// A new task for each press, since an AsyncTask instance can execute only once.
				asyncTaskGetDevicesHistory = new AsyncTaskGetDevicesHistory();
				// Both times are sent as typed after trimming; this method does not check their
				// format or order.
				asyncTaskGetDevicesHistory.execute(StartTimeEdit.getText().toString().trim(), EndTimeEdit.getText().toString().trim());
			}
		});
	}

	/**
	 * 绘制历史轨迹
	 * Every point of the track in one blue polyline; the map moves to the last point.
	 */
	public void DrawableHistory() {
		// The array has one slot per history point; the caller guarantees the list is not empty.
		GeoPoint[] linePoints = new GeoPoint[deviceHistoryList.size()];
		for (int i = 0; i < deviceHistoryList.size(); i++) {
			// Coordinates arrive as decimal-degree strings and GeoPoint takes integer millionths
			// of a degree. The cast truncates, so "22.5430961" becomes 22543096. A string that is
			// not a number makes parseDouble throw.
			int Latitude = (int) (Double.parseDouble(deviceHistoryList.get(i).latitude) * 1e6);
			int Longitude = (int) (Double.parseDouble(deviceHistoryList.get(i).longitude) * 1e6);
			linePoints[i] = new GeoPoint(Latitude, Longitude);
		}
		Geometry lineGeometry = new Geometry();
		lineGeometry.setPolyLine(linePoints);
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		lineColor.red = 30;
		lineColor.green = 136;
		lineColor.blue = 229;
		lineColor.alpha = 255;
		lineSymbol.setLineSymbol(lineColor, 5);
		graphicsOverlay.setData(new Graphic(lineGeometry, lineSymbol));
		// The map centres on the last point of the list. With an empty list this index would be
		// -1, which is why onPostExecute draws only when points exist.
		mapController.animateTo(linePoints[linePoints.length - 1]);
		// refresh() makes the MapView redraw with the changed overlay.
		mapView.refresh();
	}

	/**
	 *@ClassName AsyncTaskGetDevicesHistory
	 *@Description 异步获取历史轨迹 (params: start time, end time)
	 */
	class AsyncTaskGetDevicesHistory extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// A fresh DAL per run; onPostExecute reads both the state and the point list from this
			// same instance.
			getDevicesHistoryDAL = new GetDevicesHistoryDAL();
			// ShowLBS 1: the LBS fixes are part of the track too.
			return getDevicesHistoryDAL.returnGetDevicesHistory(String.valueOf(toolClass.GetTimeZone()),
					globalVariablesp.getInt("DeviceID", -1), params[0], params[1], 1);
		}

		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				if (getDevicesHistoryDAL.returnstate() == Constant.State_0) {
					// Clearing before adding keeps points of an earlier search out of the new
					// track.
					deviceHistoryList.clear();
					deviceHistoryList.addAll(getDevicesHistoryDAL.returnDeviceHistoryList());
					if (deviceHistoryList.isEmpty()) {
						// An empty result removes the previous track from the map instead of
						// leaving it on screen.
						graphicsOverlay.removeAll();
						mapView.refresh();
						Toast.makeText(context, context.getResources().getString(R.string.History_NoData), Toast.LENGTH_SHORT).show();
					} else {
						DrawableHistory();
					}
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// The MapView is told of each resume, pause and destroy, so the map follows the activity's
		// lifecycle.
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
		mapView.destroy();
		super.onDestroy();
	}
}
