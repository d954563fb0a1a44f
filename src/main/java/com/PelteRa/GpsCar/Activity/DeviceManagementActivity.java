/*
 * Lists the account's devices for management, fetched from the server by GetDeviceListDAL in an
 * AsyncTask started at the end of onCreate. On a zero state, the raw result is saved as
 * "DeviceListString" in the shared preferences and parsed into deviceList. deviceList is the list
 * the adapter was built on, so notifyDataSetChanged redraws the rows. The title bar's right button
 * opens AddDeviceActivity. Tapping a row opens DevicedetaiActivity with that row's device id.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Adapter.DeviceManagementAdapter;
import com.PelteRa.GpsCar.Logic.GetDeviceListDAL;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@ClassName DeviceManagementActivity
 *@Description 设备管理Activity
 *
 */
public class DeviceManagementActivity extends Activity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private AsyncTaskGetDeviceList asyncTaskGetDeviceList;
	private GetDeviceListDAL getDeviceListDAL;
	/**
	 * The adapter is given this same list object, so updates clear and refill it in place rather
	 * than assigning a new list.
	 */
	private List<DeviceListModel> deviceList = null;
	private DeviceManagementAdapter deviceManagementAdapter;
	
	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private ImageView RightBtn;//添加按钮
	
	private ListView devicemanagementListView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicemanagement_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = DeviceManagementActivity.this;
		deviceList = new ArrayList<DeviceListModel>();
		asyncTaskGetDeviceList = new AsyncTaskGetDeviceList();
		getDeviceListDAL = new GetDeviceListDAL();
		// The adapter and the dialog are created here and are used by onPostExecute, so this must
		// run before the task is executed.
		getView();
		asyncTaskGetDeviceList.execute();
	}

	
	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.DeviceManagement_Title));

		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RightBtn = (ImageView) findViewById(R.id.main_title_button_right);
		RightBtn.setVisibility(View.VISIBLE);
		RightBtn.setImageResource(R.drawable.add_image);
		RightBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddDeviceActivity.class);
				startActivity(intent);
			}
		});
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		// Back cannot cancel the dialog, so the listener below runs only if cancel() is called on
		// it in code.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				asyncTaskGetDeviceList.cancel(true);
			}
		});
		
		devicemanagementListView = (ListView) findViewById(R.id.devicemanagement_ListView);
		deviceManagementAdapter = new DeviceManagementAdapter(context, deviceList);
		devicemanagementListView.setAdapter(deviceManagementAdapter);
		devicemanagementListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, DevicedetaiActivity.class);
				// The clicked position is used directly as an index into deviceList.
				intent.putExtra("DeviceID", deviceList.get(position).id);
				context.startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * 
	 *@ClassName AsyncTaskGetDeviceList
	 *@Description 异步获取设备列表
	 *
	 */
	class AsyncTaskGetDeviceList extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// A new DAL per run; onPostExecute reads returnstate from this same instance.
			getDeviceListDAL = new GetDeviceListDAL();
			// A user login sends UserID, and any other login sends DeviceID. The stored LoginType
			// and "Baidu" are passed along in both cases.
			if(globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_User){
				return getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("UserID", -1),globalVariablesp.getInt("LoginType", 0), "Baidu");
			}else{
				return getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("DeviceID", -1),globalVariablesp.getInt("LoginType", 0), "Baidu");
			}
		}

		protected void onPostExecute(String result) {
			if(!result.equals("NetworkError")){
				// A non-zero state leaves the list as it was and shows no message.
				if(getDeviceListDAL.returnstate() == Constant.State_0){
					globalVariablesp.edit().putString("DeviceListString", result).commit();
					// The saved string is read back, so an empty result keeps the previous rows
					// instead of clearing them.
					if(!globalVariablesp.getString("DeviceListString","").equals("")){
						deviceList.clear();
						deviceList.addAll(new ResolveData().returnDeviceList(globalVariablesp.getString("DeviceListString","")));
						deviceManagementAdapter.notifyDataSetChanged();
					}
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every path once the request returns.
			progressDialog.dismiss();
		}
	}
}
