/*
 * Signs in either as a user or as a device, chosen by the "LoginType" intent extra, and on success
 * stores the returned identity in the "globalvariable" preferences and opens MainTabhostActivity.
 * onCreate builds the views in getView, then LoadLoginInformation pre-fills remembered credentials
 * and starts the login immediately when AutoLogin is set. Each attempt runs on a new
 * AsyncTaskLogin that calls LoginDAL; cancelling the spinner cancels that task. Remembered
 * accounts and passwords live under separate User and Device keys, so each login type keeps its
 * own saved pair.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.LoginDAL;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.SysApplication;
import com.PelteRa.GpsCar_Standard.R;

public class BaKaLaLoginActivity extends Activity {
	
	private EditText accountEdit;		
	private EditText passwordEdit;		
	private Button LoginBtn;  
    private TextView Register_Text;
    private Button CancleBtn;
    private CheckBox RememberPasswordCheckBox;
    private CheckBox AutoLoginCheckBox;
    /**
     * Read from the intent, 0 when the extra is absent; any value other than
     * Constant.LoginType_User uses the Device preference keys.
     */
    private int LoginType;
    
    private Context context;
    private SharedPreferences globalVariablesp;
    private ProgressDialog progressDialog;
    
    private LoginDAL loginDAL;
    private AsyncTaskLogin asyncTaskLogin;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
   	 	//去掉标题栏
   	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bakala_login_view);
		//保存当前Activity
    	SysApplication.getInstance().addActivity(BaKaLaLoginActivity.this);
		
    	globalVariablesp=getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    	context=this;

    	LoginType=this.getIntent().getIntExtra("LoginType", 0);
    	
    	getView();
    	LoadLoginInformation();
    }
        
    /******************************************************
    * 获取控件
    ******************************************************/
    public void getView(){
    	// Created up front so the cancel listener and onDestroy always have a task to cancel, even
    	// when no login was started.
    	asyncTaskLogin=new AsyncTaskLogin();
    	loginDAL=new LoginDAL();
    	//loading框
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.Login_Tips_LoginLoading));
		// The back key dismisses the spinner, which fires the cancel listener below.
		progressDialog.setCancelable(true);//可取消
		progressDialog.setOnCancelListener(
			new OnCancelListener() {
		        @Override
		        public void onCancel(DialogInterface arg0) {
		        	// Reads the field at cancel time, so it reaches whichever attempt is current;
		        	// a cancelled task skips onPostExecute, so no navigation or toast follows.
		        	asyncTaskLogin.cancel(true);
		        }
      		});
    	
        accountEdit = (EditText) findViewById(R.id.accountEdit);	
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        RememberPasswordCheckBox=(CheckBox)findViewById(R.id.RememberPasswordCheckBox);
        AutoLoginCheckBox=(CheckBox)findViewById(R.id.AutoLoginCheckBox);
                
        Register_Text=(TextView)findViewById(R.id.Register_Text);	
        Register_Text.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			
			Intent intent=new Intent(context,RegisterActivity.class);
			startActivity(intent);			
		}		
      });	
	
        LoginBtn = (Button) findViewById(R.id.LoginBtn);
        LoginBtn.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View arg0) {

			// Only exactly empty fields are rejected here; whitespace-only input passes and
			// reaches the DAL as an empty string after the trim in doInBackground.
			if(accountEdit.getText().toString().equals("")||passwordEdit.getText().toString().equals("")){
				Toast.makeText(context, R.string.Login_Tips_Empty, Toast.LENGTH_SHORT).show();
			}else{
				//保存登录数据
				if(RememberPasswordCheckBox.isChecked()){
					if(LoginType==Constant.LoginType_User){
						globalVariablesp.edit().putBoolean("UserIsRememberPassword",RememberPasswordCheckBox.isChecked())
							.putString("UserLoginAccount", accountEdit.getText().toString())
							.putString("UserLoginPassword", passwordEdit.getText().toString())
							.commit();
					}else{
						globalVariablesp.edit().putBoolean("DeviceIsRememberPassword",RememberPasswordCheckBox.isChecked())
							.putString("DeviceLoginAccount", accountEdit.getText().toString())
							.putString("DeviceLoginPassword", passwordEdit.getText().toString())
							.commit();					
					}
				}else{				
					// Unchecking clears the stored pair only for the current login type; the other
					// type's pair is left as it is.
					if(LoginType==Constant.LoginType_User){
						globalVariablesp.edit().putBoolean("UserIsRememberPassword",RememberPasswordCheckBox.isChecked())
							.putString("UserLoginAccount", "")
							.putString("UserLoginPassword", "")
							.commit();	
					}else{
						globalVariablesp.edit().putBoolean("DeviceIsRememberPassword",RememberPasswordCheckBox.isChecked())
							.putString("DeviceLoginAccount", "")
							.putString("DeviceLoginPassword", "")
							.commit();	
					}
				}
				
				// AutoLogin is one key shared by both login types, unlike the remembered
				// credentials.
				globalVariablesp.edit().putBoolean("AutoLogin", AutoLoginCheckBox.isChecked())
				.commit();
				
				asyncTaskLogin=new AsyncTaskLogin();
			   	// A new task per click, since an AsyncTask executes only once.
			   	asyncTaskLogin.execute();
				
				progressDialog.show();
			 }
			}
	      });
        
        CancleBtn=(Button)findViewById(R.id.CancleBtn);
        CancleBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		   	finish();
        }        	
     });
    }
    
    /*
     * 初始化登录窗体
     */
    public void LoadLoginInformation(){
    	// The account hint and the remembered pair both follow the login type.
    	if(LoginType==Constant.LoginType_User){
    		accountEdit.setHint(context.getResources().getString(R.string.Login_UserLabel_Account_EditHint));
    		
    		if(globalVariablesp.getBoolean("UserIsRememberPassword", false)){
    			accountEdit.setText(globalVariablesp.getString("UserLoginAccount", ""));
    			passwordEdit.setText(globalVariablesp.getString("UserLoginPassword", ""));	
    			RememberPasswordCheckBox.setChecked(true);
    		}
    	}else{
    		accountEdit.setHint(context.getResources().getString(R.string.Login_DeviceLabel_Account_EditHint));
    		
    		if(globalVariablesp.getBoolean("DeviceIsRememberPassword", false)){
    			accountEdit.setText(globalVariablesp.getString("DeviceLoginAccount", ""));
    			passwordEdit.setText(globalVariablesp.getString("DeviceLoginPassword", ""));	
    			RememberPasswordCheckBox.setChecked(true);
    		}
    	}
    	
    	//判断是否要自动登录
    	if(globalVariablesp.getBoolean("AutoLogin", false)){
    		AutoLoginCheckBox.setChecked(true);
    		asyncTaskLogin=new AsyncTaskLogin();
    		asyncTaskLogin.execute();
    		progressDialog.show();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// A login still running when the screen closes is cancelled, so it never reaches this screen.
    	asyncTaskLogin.cancel(true);
    	// Dismissing here closes the spinner's window before the activity goes away; a dialog
    	// still showing at destruction leaks its window.
    	progressDialog.dismiss();
    	super.onDestroy();
    }

    /*登录*/
     class AsyncTaskLogin extends AsyncTask<String, Integer, String>{
    	
		@Override
		protected String doInBackground(String... arg0) {
			// A new DAL per run, held in the field so onPostExecute reads the state and models
			// from this same request.
			loginDAL=new LoginDAL();
			return loginDAL.returnLogin(accountEdit.getText().toString().trim(), 
					passwordEdit.getText().toString().trim(),LoginType);
		}
	
		@Override
		protected void onPostExecute(String resultString)
		{			
			// "NetworkError" is the DAL's marker for a failed request; any other result is judged
			// by returnstate().
			if(!resultString.equals("NetworkError")){
				if(loginDAL.returnstate()==Constant.State_0){//如果有数据返回
					if(LoginType==Constant.LoginType_User){
						//保存用户信息
						UserInfoModel userInfoModel=loginDAL.returnUserModel();
						// UserID saved here is what AddDeviceActivity later sends as the owner of
						// a new device.
						globalVariablesp.edit().putInt("UserID", userInfoModel.getUserID())
							.putString("UserName", userInfoModel.getUserName())
							.putString("LoginName", userInfoModel.getLoginName())
							.commit();									
					}else if(LoginType==Constant.LoginType_Device){
						//保存设备信息
						DeviceInfoModel deviceInfoModel=loginDAL.returnDeviceModel();
						globalVariablesp.edit().putInt("DeviceID", deviceInfoModel.getDeviceID())
						.putString("DeviceName", deviceInfoModel.getDeviceName())
						.commit();
					}
					//保存登录类型
					globalVariablesp.edit().putInt("LoginType", LoginType)
					.commit();
				
					Intent intent=new Intent();
				    intent.setClass(context,MainTabhostActivity.class);
				    startActivity(intent);  				    
				    // Finishing removes the login screen from the back stack, so going back from
				    // the main screen does not return here.
				    finish(); 
				}else if(loginDAL.returnstate()==Constant.State_2001){
					Toast.makeText(context, context.getResources().getString(R.string.Login_Tips_Fail), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.Login_Tips_Fail) , Toast.LENGTH_SHORT).show();	
				}			
			}else{
					Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();				
				}
				// Dismissed after every result, matching the show that follows each execute.
				progressDialog.dismiss();
			}
    }
}
