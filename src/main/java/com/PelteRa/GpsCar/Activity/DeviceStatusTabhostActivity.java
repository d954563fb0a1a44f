/*
 * Shows three tabs, each a DeviceListActivity whose "StatusType" extra picks the devices it lists,
 * and refreshes the stored device and group lists in the background every time the activity
 * resumes. The task reads "LoginType" from the "globalvariable" preferences. A user login loads
 * devices and groups by "UserID"; any other login loads devices by "DeviceID" and no groups. The
 * preferences are written and the refresh broadcast is sent only when the device fetch neither
 * failed on the network nor returned a state other than State_0.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetDeviceListDAL;
import com.PelteRa.GpsCar.Logic.GetGroupByUserIDDAL;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ToolClass;
import com.PelteRa.GpsCar_Standard.R;

/**
 *@ClassName DeviceStatusTabhostActivity
 *@Description 设备列表选项卡：全部、移动、停止三个DeviceListActivity ("StatusType" -1, 1, 2).
 * It fetches the devices and the groups, stores them as "DeviceListString" and "GroupListString"
 * and sends the package name + "RefreshDeviceList_Action" broadcast the lists refresh on.
 */
public class DeviceStatusTabhostActivity extends TabActivity {
	private Context context;
	private TabHost tabHost;
	private SharedPreferences globalVariablesp;
	private ToolClass toolClass;
	private TextView TitleText;//标题Text
	private AsyncTaskGetDeviceList asyncTaskGetDeviceList;
	private GetDeviceListDAL getDeviceListDAL;
	private GetGroupByUserIDDAL getGroupByUserIDDAL;
	/**
	 * Set in doInBackground and read in onPostExecute; it is the empty string for a non-user
	 * login.
	 */
	private String groupListString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_status_tabhost_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this;
		toolClass = new ToolClass();

		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Device_DeviceList));

		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("AllTab").setIndicator(context.getResources().getString(R.string.DeviceStatus_All))
				.setContent(new Intent(this, DeviceListActivity.class).putExtra("StatusType", -1)));
		tabHost.addTab(tabHost.newTabSpec("MovingTab").setIndicator(context.getResources().getString(R.string.DeviceStatus_Moving))
				.setContent(new Intent(this, DeviceListActivity.class).putExtra("StatusType", 1)));
		tabHost.addTab(tabHost.newTabSpec("StoppedTab").setIndicator(context.getResources().getString(R.string.DeviceStatus_Stopped))
				.setContent(new Intent(this, DeviceListActivity.class).putExtra("StatusType", 2)));
		// Tab 0, the list of all devices, is the one shown first.
		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again each time the devices tab comes back, so devices and groups
		// added meanwhile are shown.
		asyncTaskGetDeviceList = new AsyncTaskGetDeviceList();
		asyncTaskGetDeviceList.execute();
	}

	/**
	 *@ClassName AsyncTaskGetDeviceList
	 *@Description 异步获取设备列表及分组
	 */
	class AsyncTaskGetDeviceList extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// The DAL objects are kept in fields because onPostExecute asks the same instances for
			// returnstate() after the calls.
			getDeviceListDAL = new GetDeviceListDAL();
			getGroupByUserIDDAL = new GetGroupByUserIDDAL();
			// With keys missing, LoginType falls back to 0, and UserID or DeviceID to -1; that -1
			// is then what gets sent.
			if(globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_User){
				String result = getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("UserID", -1),globalVariablesp.getInt("LoginType", 0), "Baidu");
				groupListString = getGroupByUserIDDAL.returnGetGroupByUserID(globalVariablesp.getInt("UserID", -1));
				return result;
			}else{
				// A device account has no groups: its device is in the default group.
				groupListString = "";
				return getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("DeviceID", -1),globalVariablesp.getInt("LoginType", 0), "Baidu");
			}
		}

		protected void onPostExecute(String result) {
			// The DAL reports a connection failure as the string "NetworkError", which gets a
			// toast; any other reply is judged by the DAL's state.
			if(!result.equals("NetworkError")){
				// A state other than State_0 leaves the stored lists as they were and sends no
				// broadcast, with no message shown.
				if(getDeviceListDAL.returnstate() == Constant.State_0){
					SharedPreferences.Editor editor = globalVariablesp.edit().putString("DeviceListString", result);
					// The group string is stored when it is empty, as for a device login, or when
					// its own fetch reached State_0; otherwise the GroupListString already stored
					// is kept.
					if(groupListString.equals("") || getGroupByUserIDDAL.returnstate() == Constant.State_0){
						editor.putString("GroupListString", groupListString);
					}
					// commit() writes synchronously, so the new strings are stored before the
					// broadcast below goes out.
					editor.commit();
					// The action is the package name from ToolClass followed by
					// "RefreshDeviceList_Action".
					sendBroadcast(new Intent(toolClass.GetPackageName(context)+"RefreshDeviceList_Action"));
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
