/*
 * Lists the geofences of the device stored as "DeviceID" in the "globalvariable" preferences, and
 * deletes one when its row's button is pressed. The fetch task refills geoFenceList in place and
 * notifies the adapter. After a successful delete, the delete task starts a new fetch rather than
 * removing the row locally, so the rows come from the server's reply. One non-cancellable progress
 * dialog covers each operation. It is shown before a task and dismissed in onPostExecute. After a
 * successful delete, the follow-up fetch is what dismisses it.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.DelGeofenceDAL;
import com.PelteRa.GpsCar.Logic.GetGeofenceListDAL;
import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName GeoFenceSwipeListActivity
 *@Description 电子围栏列表Activity: the chosen device's geofences; a row's delete button removes it
 */
public class GeoFenceSwipeListActivity extends Activity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private GetGeofenceListDAL getGeofenceListDAL;
	/**
	 * Replaced inside each delete task and read back in that task's onPostExecute.
	 */
	private DelGeofenceDAL delGeofenceDAL;
	/** The adapter holds this same list object, so it is changed in place. */
	private List<GeoFenceModel> geoFenceList;
	private GeoFenceAdapter geoFenceAdapter;

	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private ListView GeoFenceListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geofence_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = GeoFenceSwipeListActivity.this;
		geoFenceList = new ArrayList<GeoFenceModel>();
		getGeofenceListDAL = new GetGeofenceListDAL();
		delGeofenceDAL = new DelGeofenceDAL();
		getView();
		progressDialog.show();
		new AsyncTaskGetGeofenceList().execute();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Geofence_Title));

		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GeoFenceSwipeListActivity.this.finish();
			}
		});

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		// Not cancellable: the dialog closes only when a task's onPostExecute dismisses it, and
		// while it is up the rows cannot be tapped.
		progressDialog.setCancelable(false);

		GeoFenceListView = (ListView) findViewById(R.id.GeoFence_ListView);
		// The empty view shows whenever geoFenceList has no items, including before the first
		// fetch returns.
		GeoFenceListView.setEmptyView(findViewById(R.id.GeoFence_Empty));
		geoFenceAdapter = new GeoFenceAdapter();
		GeoFenceListView.setAdapter(geoFenceAdapter);
	}

	/**
	 * 电子围栏列表Adapter
	 */
	class GeoFenceAdapter extends BaseAdapter {
		public int getCount() {
			return geoFenceList.size();
		}

		public Object getItem(int position) {
			return geoFenceList.get(position);
		}

		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is passed in to reuse. The
			// texts and the click listener are set again on every call, so a reused row shows
			// nothing of its earlier fence.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.geofence_list_item, parent, false);
			}
			final GeoFenceModel geoFenceModel = geoFenceList.get(position);
			((TextView) convertView.findViewById(R.id.GeoFence_Name)).setText(geoFenceModel.fenceName);
			((TextView) convertView.findViewById(R.id.GeoFence_Remark)).setText(geoFenceModel.remark);
			((TextView) convertView.findViewById(R.id.GeoFence_Radius)).setText(context.getResources().getString(R.string.Geofence_Radius)
					+ (int) geoFenceModel.radius + context.getResources().getString(R.string.Geofence_RadiusUnit));
			Button DeleteBtn = (Button) convertView.findViewById(R.id.GeoFence_Delete);
			// The listener captures the final model, so the button deletes the fence this row was
			// last bound to.
			DeleteBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					progressDialog.show();
					new AsyncTaskDelGeofence().execute(geoFenceModel.geofenceID);
				}
			});
			return convertView;
		}
	}

	/**
	 *@ClassName AsyncTaskGetGeofenceList
	 *@Description 异步获取电子围栏列表
	 */
	class AsyncTaskGetGeofenceList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			getGeofenceListDAL = new GetGeofenceListDAL();
			// Fetches by the stored device id (-1 if absent), with the map type "Baidu".
			return getGeofenceListDAL.returnGetGeofence(globalVariablesp.getInt("DeviceID", -1), "Baidu");
		}

		protected void onPostExecute(String result) {
			// A reply whose state is not State_0 keeps the current rows and shows no message.
			if (!result.equals("NetworkError")) {
				if (getGeofenceListDAL.returnstate() == Constant.State_0) {
					// Cleared first, so a refetch after a delete replaces the rows instead of
					// appending to them.
					geoFenceList.clear();
					geoFenceList.addAll(getGeofenceListDAL.returnGeoFenceList());
					geoFenceAdapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 *@ClassName AsyncTaskDelGeofence
	 *@Description 异步删除电子围栏 (params[0]: the geofence's id); on success the list is fetched again
	 */
	class AsyncTaskDelGeofence extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			delGeofenceDAL = new DelGeofenceDAL();
			// Sends the fence id together with the stored device id.
			return delGeofenceDAL.returnDelGeofence(params[0], globalVariablesp.getInt("DeviceID", -1));
		}

		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				if (delGeofenceDAL.returnstate() == Constant.State_0) {
					Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteSuccess), Toast.LENGTH_SHORT).show();
					// The dialog stays until the list has been fetched again.
					new AsyncTaskGetGeofenceList().execute();
					return;
				}
				// Reached only when the delete reply's state is not State_0; the list is left as
				// it was.
				Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteFail), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Closes the dialog on the failure paths; the success path has already returned above.
			progressDialog.dismiss();
		}
	}
}
