/*
 * Settings screen with two switches backed by the shared "globalvariable" preferences, plus
 * handlers taking a View that open other screens. The push switch stores "PushswitchOpen" and then
 * stops push or registers it again with DeviceID or UserID according to the saved LoginType. The
 * sound switch stores "PushsoundOpen" and registers again only while push is on. The update
 * handler runs a manual Umeng update check with the automatic popup turned off and reports each
 * result. Signing out asks for confirmation, then finishes this screen and opens
 * LoginTabhostActivity.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Util.CheckSwitchButton;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.SysApplication;
import com.PelteRa.GpsCar_Standard.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * @功能描述：更多界面
 */
public class MoreActivity extends Activity {

	private CheckSwitchButton PushsoundCheckSwitchButton;	
	private CheckSwitchButton PushswitchCheckSwitchButton;
	private SharedPreferences globalVariablesp;
	private TextView							TitleText;
	private Context context;
	private SysApplication sysApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化布局
		setContentView(R.layout.more_view);	
		// 获取共享文件
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this;	
		sysApplication = (SysApplication)getApplicationContext();		
		getView();
	}
	
	/**
	 * @功能描述：初始化View
	 */
	private void getView(){
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.More_Title));		
		PushswitchCheckSwitchButton = (CheckSwitchButton) findViewById(R.id.PushswitchCheckSwitchButton);
		// Defaults to true like MainTabhostActivity, so a fresh install shows push as on.
		PushswitchCheckSwitchButton.setChecked(globalVariablesp.getBoolean("PushswitchOpen", true));	
		// 设置推送开关事件
		PushswitchCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				// Committed before the push call, so the next start of MainTabhostActivity sees
				// the new value even if the call below throws.
				globalVariablesp.edit().putBoolean("PushswitchOpen", isChecked).commit();
				try{
					Log.i("isChecked", "isChecked="+isChecked);	
					if(!isChecked){
						sysApplication.stopJPush();
					}
					else{
						// Any LoginType other than the device one, including a missing -1, falls
						// to the UserID branch.
						if(globalVariablesp.getInt("LoginType", -1)== Constant.LoginType_Device){   		
			        		sysApplication.initJPush(globalVariablesp.getInt("DeviceID", -1));			        		
			        	}
			        	else {
			        		sysApplication.initJPush(globalVariablesp.getInt("UserID", -1));			        		
			        	}  
					}		
					
				}
				catch(Exception e){
					
				}
			}
		});
		
		PushsoundCheckSwitchButton = (CheckSwitchButton) findViewById(R.id.PushsoundCheckSwitchButton);
		PushsoundCheckSwitchButton.setChecked(globalVariablesp.getBoolean("PushsoundOpen", true));
		// 设置推送声音开关事件
		PushsoundCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				globalVariablesp.edit().putBoolean("PushsoundOpen", isChecked).commit();		
				// push is off: the sound is applied when push is switched on again
				if(!globalVariablesp.getBoolean("PushswitchOpen", true)){
					return;
				}
				// Registers again with the same ID choice as the push switch; any exception is
				// discarded.
				try{		
					if(globalVariablesp.getInt("LoginType", -1)== Constant.LoginType_Device){   		
		        		sysApplication.initJPush(globalVariablesp.getInt("DeviceID", -1));			        		
		        	}
		        	else {
		        		sysApplication.initJPush(globalVariablesp.getInt("UserID", -1));			        		
		        	}  
				}
				catch(Exception e){
					
				}
			}
		});
	}

	/**
	 * @功能描述： 更改密码事件
	 */
	public void change_password(View v) {
		Intent intent = new Intent(context, ChangePasswordActivity.class);
		startActivity(intent);
	}
	
	/**
	 * @功能描述： 关于软件事件
	 */
	public void aboutsoftware(View v) {
		Intent intent = new Intent(context, AboutsoftwareActivity.class);
		startActivity(intent);
	}
	
	/**
	 * @功能描述： 分组管理事件
	 */
	public void groupManarge(View v) {
		Intent intent = new Intent(context, GroupListActivity.class);
		// GroupListActivity receives FromType "More" when opened from this screen.
		intent.putExtra("FromType", "More");
		startActivity(intent);
	}

	/**
	 * @功能描述：添加设备按钮事件
	 */
	public void addDevice(View v) {
		Intent intent = new Intent(context, AddDeviceActivity.class);
		startActivity(intent);
	}

	/**
	 * @功能描述：设备管理按钮事件
	 */
	public void deviceManagement(View v) {
		Intent intent = new Intent(context, DeviceManagementActivity.class);
		startActivity(intent);
	}

	/**
	 * @功能描述：退出登录事件
	 */
	public void sign_out(View v) {
		dialog();
	}

	/**
	 * @功能描述：软件更新事件事件
	 */
	public void update(View v) {
		Toast.makeText(context,
				context.getResources().getString(R.string.CheckForUpdates_Detection),
				Toast.LENGTH_SHORT).show();
		// 设置版本自动更新为否，即关闭发布时设置的自动弹出更新框
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// Because the automatic popup is off, this listener alone decides what the user sees for
		// each result status.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status values other than 0 to 3 match no case and produce no message.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 1: // has no update
					try {
						// Adds the installed versionName after the localized label; if the package
						// lookup fails, the stack trace is printed and no toast is shown.
						Toast.makeText(context, context.getResources().getString(R.string.CheckForUpdates_Version) + getVersion(),
								Toast.LENGTH_SHORT).show();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 2: // none wifi
					Toast.makeText(context,
							context.getResources().getString(R.string.CheckForUpdates_WiFi),
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(context,
							context.getResources().getString(R.string.CheckForUpdates_TimeOut),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		// 设置检测为所有网络环境
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Starts the check without waiting; the result arrives later in the listener set above.
		UmengUpdateAgent.update(context);

	}

	/**
	 * @功能描述：退出系统工具栏项目事件
	 */
	public void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(context.getResources().getString(R.string.App_ExitDialog));
		builder.setTitle(context.getResources().getString(R.string.App_Tips));
		// 按钮点击事件
		builder.setPositiveButton(context.getResources().getString(R.string.App_Confirm),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 关闭dialog
						dialog.dismiss();
						// finish() only schedules this activity to close, so starting
						// LoginTabhostActivity through context afterward still runs.
						Intent intent = new Intent(context,
								LoginTabhostActivity.class);
						// 退出系统
						MoreActivity.this.finish();
						context.startActivity(intent);
					}
				});
		builder.setNegativeButton(context.getResources().getString(R.string.App_Cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * @功能描述：获得软件当前的版本
	 * @return String 当前版本
	 * @throws android.content.pm.PackageManager.NameNotFoundException
	 */
	public String getVersion() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();

		// Flag 0 asks for no extra package details; versionName is the version string from the
		// app's manifest.
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}

}
