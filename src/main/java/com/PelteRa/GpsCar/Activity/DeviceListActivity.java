/*
 * Shows the devices cached in the shared preferences, grouped in an expandable list and filtered
 * by a status type taken from the launching intent. refreshDeviceList rebuilds groups from
 * "GroupListString" and devices from "DeviceListString". It also writes each device matched to a
 * group into the search cache under userStr. A receiver registered in onResume and removed in
 * onPause reruns the refresh when the package-specific refresh broadcast arrives. Tapping a device
 * either shows a status tip or saves its details to the preferences and opens
 * TrackingTabhostActivity.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.Toast;

import com.PelteRa.GpsCar.Adapter.DeviceExpandableListAdapter;
import com.PelteRa.GpsCar.Logic.SearchDeviceSQLiteDAL;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Model.GroupModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.ToolClass;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;

/**
 *@ClassName: DeviceListActivity
 *@Description: 设备列表Activity
 *
 */
public class DeviceListActivity extends Activity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private ArrayList<DeviceListModel> deviceListModelList;
	private DeviceExpandableListAdapter deviceExpandableListAdapter;
	private ExpandableListView DeviceExpandableListView;
	private SearchDeviceSQLiteDAL searchDeviceSQLiteDAL;
	/**
	 * Set from the "StatusType" intent extra on each refresh. 1 keeps moving devices (status 1 or
	 * 2), 2 keeps stopped ones (status 0, 3 or 4), and any other value keeps all.
	 */
	private Integer statusInt = -1;//设备状态类型
	private String userStr;
	private ToolClass toolClass;
	private RefreshReceiver refreshDeviceListReceiver;
	private ArrayList<GroupModel> groupModelList;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = DeviceListActivity.this;
		toolClass = new ToolClass();
		searchDeviceSQLiteDAL = new SearchDeviceSQLiteDAL();
		if(globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_User){
			// The id and the login type are joined as text with no separator. For example, UserID
			// 25 with LoginType 1 gives "251". This key scopes the search-cache rows.
			userStr = String.valueOf(globalVariablesp.getInt("UserID", -1)) + globalVariablesp.getInt("LoginType", 0);
		}else{
			userStr = String.valueOf(globalVariablesp.getInt("DeviceID", -1)) + globalVariablesp.getInt("LoginType", 0);
		}
		// getView must run first, because refreshDeviceList sets the adapter on the list view that
		// getView looks up.
		getView();
		refreshDeviceList();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	public void getView() {
		DeviceExpandableListView = (ExpandableListView) findViewById(R.id.DeviceExpandableListView);
		DeviceExpandableListView.setOnChildClickListener(new OnChildClickListener(){
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				//Status为0或4时给一个提示信息
				if (groupModelList.get(groupPosition).deviceListModelList.get(childPosition).status == 0 || groupModelList.get(groupPosition).deviceListModelList.get(childPosition).status == 4) {
					// For status 0 or 4 the tap only shows a prefix plus the status text from
					// CaseData; nothing is stored and nothing opens.
					Toast.makeText(context, context.getResources().getString(R.string.Device_ThisDevice) + new CaseData().returnCarStatus_String(context, groupModelList.get(groupPosition).deviceListModelList.get(childPosition).status), Toast.LENGTH_SHORT).show();
				} else {
					// commit writes synchronously, so the selected device's values are saved
					// before the next activity is started.
					globalVariablesp.edit().putInt("DeviceID", groupModelList.get(groupPosition).deviceListModelList.get(childPosition).id)
											.putString("DeviceType", groupModelList.get(groupPosition).deviceListModelList.get(childPosition).type)
											.putString("DeviceModel", groupModelList.get(groupPosition).deviceListModelList.get(childPosition).model)
											.putString("DeviceName", groupModelList.get(groupPosition).deviceListModelList.get(childPosition).name)
											.putInt("DeviceStatus", groupModelList.get(groupPosition).deviceListModelList.get(childPosition).status)
											.putString("Latitude", groupModelList.get(groupPosition).deviceListModelList.get(childPosition).latitude)
											.putString("Longitude", groupModelList.get(groupPosition).deviceListModelList.get(childPosition).longitude).commit();
					Intent intent = new Intent();
					intent.setClass(context, TrackingTabhostActivity.class);
					startActivity(intent);
				}
				// Returning false reports the child click as not consumed.
				return false;
			}
		});
	}
	
	/**
	 * 
	 *@Method: TipsAlertDialog
	 *@Description: Alter对话框显示
	 *@param TipsString--加载提示
	 */
	public void TipsAlertDialog(String TipsString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(TipsString);
		builder.setTitle(context.getResources().getString(R.string.App_Tips));
		builder.setPositiveButton(context.getResources().getString(R.string.App_Confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// show() creates and displays one dialog. The next line's create() builds a separate
		// dialog that is dismissed without ever showing, so the visible one stays until its button
		// is pressed.
		builder.create().show();
		builder.create().dismiss();
	}
	
	/**
	 * 
	 *@Method: refreshDeviceList
	 *@Description: 刷新方法 
	 */
	public void refreshDeviceList(){
		statusInt = getIntent().getIntExtra("StatusType", -1);
		groupModelList = new ArrayList<GroupModel>();
		// A group with id -1 is always put at index 0. It collects devices whose groupID is -1 and
		// is the group expanded at the end.
		GroupModel groupModel = new GroupModel();
		groupModel.id = -1;
		groupModelList.add(groupModel);
		if(!globalVariablesp.getString("GroupListString","").equals("")){
			groupModelList.addAll(new ResolveData().returnGroupList(globalVariablesp.getString("GroupListString","")));
		}
		deviceListModelList = new ArrayList<DeviceListModel>();
		if(!globalVariablesp.getString("DeviceListString","").equals("")){
			// The stored search devices for userStr are cleared before being re-added in the loop.
			// This happens only when a device list string is present.
			deviceListModelList.addAll(new ResolveData().returnDeviceList(globalVariablesp.getString("DeviceListString","")));
			// The cached search devices for this user are cleared only when a device list string
			// exists. They are then added back below, whichever status is shown.
			searchDeviceSQLiteDAL.delDeviceByUserStr(context, userStr);
		}
		// Each device is added to every group whose id equals its groupID. For example, a device
		// with groupID 7 and status 3, shown with statusInt 2, goes into the group with id 7. A
		// device whose groupID matches no group is neither shown nor cached.
		for( int i=0;i<groupModelList.size();i++){
			for( int j=0;j<deviceListModelList.size();j++){
				if(deviceListModelList.get(j).groupID == groupModelList.get(i).id){
					// Cached before the status filter, so the search cache holds every matched
					// device whatever status is shown.
					searchDeviceSQLiteDAL.addSearchDevice(context, deviceListModelList.get(j), userStr);
					switch(statusInt){
						//移动
						case 1:
							if(deviceListModelList.get(j).status == 1 || deviceListModelList.get(j).status == 2){
								groupModelList.get(i).deviceListModelList.add(deviceListModelList.get(j));
							}
							break;
						//停止
						case 2:
							if(deviceListModelList.get(j).status == 0 || deviceListModelList.get(j).status == 3 || deviceListModelList.get(j).status == 4){
								groupModelList.get(i).deviceListModelList.add(deviceListModelList.get(j));
							}
							break;
						//全部
						default:
							groupModelList.get(i).deviceListModelList.add(deviceListModelList.get(j));
							break;
					}
				}
			}
		}
		// A new adapter is built on each refresh, because groupModelList is a new list each time.
		deviceExpandableListAdapter = new DeviceExpandableListAdapter(context,groupModelList);
		DeviceExpandableListView.setAdapter(deviceExpandableListAdapter);
		
		DeviceExpandableListView.expandGroup(0);  
	}
	
	
	//继承自BroadcastReceiver，接收刷新设备列表的广播
		public class RefreshReceiver extends BroadcastReceiver {  
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The action is the package name plus "RefreshDeviceList_Action", the same string
				// onResume adds to the filter.
				if (action.equals(toolClass.GetPackageName(context)+"RefreshDeviceList_Action")) {  
					refreshDeviceList();
				}
			}
		}
		
		@Override
		protected void onPause() {
			// Pairs with the registration in onResume, so refresh broadcasts are handled only
			// while this screen is in the foreground.
			unregisterReceiver(refreshDeviceListReceiver);
			super.onPause();
		}
		@Override
		protected void onResume() {
			// A new receiver is registered on each resume, and onPause removes it again.
			refreshDeviceListReceiver = new RefreshReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(toolClass.GetPackageName(context)+"RefreshDeviceList_Action");
			registerReceiver(refreshDeviceListReceiver,filter);
			super.onResume();
		}
}
