/*
 * Runs the login screen for either a user or a device account, chosen by the "LoginType" extra of
 * the launching intent. On creation it restores any remembered account and password from the
 * "globalvariable" preferences and, if auto-login was saved, starts a login at once. The button
 * validates the fields, saves or blanks the remembered credentials and the auto-login flag, then
 * runs AsyncTaskLogin, which calls LoginDAL off the UI thread. On success it stores the returned
 * IDs and names and opens MainTabhostActivity; any other result shows a toast. The spinner dialog
 * is shown for each login, and cancelling it cancels whichever task the asyncTaskLogin field holds
 * at that moment.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.LoginDAL;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.SysApplication;
import com.PelteRa.GpsCar_Standard.R;

public class DiAoDaLoginActivity extends Activity {

	private EditText accountEdit, passwordEdit;

	private CheckBox RememberPasswordCheckBox, AutoLoginCheckBox;

	private Button LoginBtn;
	
	private ImageView Account_Delete_Image;

	private LoginDAL loginDAL;

	private Context context;

	private ProgressDialog progressDialog;

	private SharedPreferences globalVariablesp;

	private AsyncTaskLogin asyncTaskLogin;
	/**
	 * Defaults to 0 when the extra is absent; it picks between the User* and Device* preference
	 * keys, and any value other than LoginType_User takes the device branch when saving.
	 */
	private int LoginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diaoda_login_view);
		SysApplication.getInstance().addActivity(this); 
		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		context = this;

		LoginType = this.getIntent().getIntExtra("LoginType", 0);
		// Must run before LoadLoginInformation, which fills the fields created here and may show
		// the dialog and start a login.
		getView();
		LoadLoginInformation();
	}

	public void getView() {
		
		// Created up front so the cancel listener and onDestroy always have a non-null task, even
		// when no login has run.
		asyncTaskLogin = new AsyncTaskLogin();
		loginDAL = new LoginDAL();
		progressDialog=new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources()
				.getString(R.string.Login_Tips_LoginLoading));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Reads the field when the cancel happens, so it stops the latest task, not the
				// one that existed when the listener was built.
				asyncTaskLogin.cancel(true);
			}
		});
		accountEdit = (EditText) this.findViewById(R.id.accountEdit);
		passwordEdit = (EditText) this.findViewById(R.id.passwordEdit);
		RememberPasswordCheckBox = (CheckBox) this
				.findViewById(R.id.RememberPasswordCheckBox);
		AutoLoginCheckBox = (CheckBox) this.findViewById(R.id.AutoLoginCheckBox);
		Account_Delete_Image = (ImageView) findViewById(R.id.Account_Delete_Image);
		LoginBtn = (Button) this.findViewById(R.id.Login_Button);
		LoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The empty check uses the raw text, while doInBackground trims it before sending.
				if (accountEdit.getText().toString().equals("")
						|| passwordEdit.getText().toString().equals("")) {
					Toast.makeText(context, R.string.Login_Tips_Empty,
							Toast.LENGTH_SHORT).show();
				} else {

					// Checked keeps the typed account and password under the keys for the current
					// login type; unchecked stores false and blanks both strings.
					if (RememberPasswordCheckBox.isChecked()) {
						if (LoginType==Constant.LoginType_User) {
							globalVariablesp.edit()
									.putBoolean("UserIsRememberPassword",
											RememberPasswordCheckBox.isChecked())
									.putString("UserLoginAccount",
											accountEdit.getText().toString())
									.putString("UserLoginPassword",
											passwordEdit.getText().toString())
									.commit();
						} else {
							globalVariablesp
									.edit()
									.putBoolean("DeviceIsRememberPassword",
											RememberPasswordCheckBox
													.isChecked())
									.putString("DeviceLoginAccount",
											accountEdit.getText().toString())
									.putString("DeviceLoginPassword",
											passwordEdit.getText().toString())
									.commit();
						}

					} else {
						if (LoginType==Constant.LoginType_User) {
							globalVariablesp.edit()
									.putBoolean("UserIsRememberPassword",
											RememberPasswordCheckBox.isChecked())
									.putString("UserLoginAccount", "")
									.putString("UserLoginPassword", "")
									.commit();
						} else {
							globalVariablesp.edit()
									.putBoolean("DeviceIsRememberPassword",
											RememberPasswordCheckBox.isChecked())
									.putString("DeviceLoginAccount", "")
									.putString("DeviceLoginPassword", "")
									.commit();
						}

					}

					// One AutoLogin key is shared by both login types and is saved whatever the
					// remember choice.
					globalVariablesp.edit()
							.putBoolean("AutoLogin", AutoLoginCheckBox.isChecked())
							.commit();
					// An AsyncTask instance can execute only once, so each press needs a new one.
					asyncTaskLogin = new AsyncTaskLogin();
					asyncTaskLogin.execute();
					progressDialog.show();
				}
			}
		});
		
		Account_Delete_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are cleared first, so the writes below store empty strings while the
				// remember flag keeps the checkbox state.
				accountEdit.setText("");
				passwordEdit.setText("");
				if (LoginType==Constant.LoginType_User) {
					globalVariablesp.edit()
							.putBoolean("UserIsRememberPassword",
									RememberPasswordCheckBox.isChecked())
							.putString("UserLoginAccount",
									accountEdit.getText().toString())
							.putString("UserLoginPassword",
									passwordEdit.getText().toString())
							.commit();
				} else {
					globalVariablesp.edit()
							.putBoolean("DeviceIsRememberPassword",
									RememberPasswordCheckBox.isChecked())
							.putString("DeviceLoginAccount",
									accountEdit.getText().toString())
							.putString("DeviceLoginPassword",
									passwordEdit.getText().toString())
							.commit();
				}
				
			}
		});
	}

	public void LoadLoginInformation() {
		// 读取保存的帐号密码
		if (LoginType==Constant.LoginType_User) {
			accountEdit.setHint(context.getResources().getString(
					R.string.Login_UserLabel_Account_EditHint));
			// A missing key reads as false, so a first launch leaves the fields empty.
			if (globalVariablesp.getBoolean("UserIsRememberPassword", false)) {
				accountEdit.setText(globalVariablesp.getString("UserLoginAccount",
						""));
				passwordEdit.setText(globalVariablesp.getString("UserLoginPassword",
						""));
				RememberPasswordCheckBox.setChecked(true);
			}
		} else {
			accountEdit.setHint(context.getResources().getString(
					R.string.Login_DeviceLabel_Account_EditHint));
			if (globalVariablesp.getBoolean("DeviceIsRememberPassword", false)) {
				accountEdit.setText(globalVariablesp.getString(
						"DeviceLoginAccount", ""));
				passwordEdit.setText(globalVariablesp.getString(
						"DeviceLoginPassword", ""));
				RememberPasswordCheckBox.setChecked(true);
			}
		}
		// Auto-login sends whatever was restored above; if the password was not remembered, the
		// fields are still empty.
		if (globalVariablesp.getBoolean("AutoLogin", false)) {
			AutoLoginCheckBox.setChecked(true);
			asyncTaskLogin = new AsyncTaskLogin();
			asyncTaskLogin.execute();
			progressDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// A login still running when the screen closes is cancelled, so it never reaches this screen.
		asyncTaskLogin.cancel(true);
		progressDialog.dismiss();
		super.onDestroy();
	}

	class AsyncTaskLogin extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The same instance is read again in onPostExecute for the state code and models, so
			// the field must not be replaced while a task runs.
			loginDAL = new LoginDAL();
			return loginDAL.returnLogin(accountEdit.getText()
					.toString().trim(), passwordEdit.getText().toString()
					.trim(), LoginType);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// "NetworkError" marks a failed request; any other string means the server answered
			// and the state code decides the outcome.
			if (!resultString.equals("NetworkError")) {
				if (loginDAL.returnstate() == Constant.State_0) {
					// Only an exact LoginType_Device stores device data here; other values store
					// only the login type below.
					if (LoginType==Constant.LoginType_User) {
						UserInfoModel userInfoModel = loginDAL.returnUserModel();
						globalVariablesp.edit()
								.putInt("UserID", userInfoModel.getUserID())
								.putString("UserName", userInfoModel.getUserName())
								.putString("LoginName", userInfoModel.getLoginName())
								.commit();
					} else if (LoginType==Constant.LoginType_Device) {
						DeviceInfoModel deviceInfoModel = loginDAL.returnDeviceModel();
						globalVariablesp.edit().putInt("DeviceID", deviceInfoModel.getDeviceID())
						.putString("DeviceName", deviceInfoModel.getDeviceName()).commit();
					}
					// Later screens can read this to know whether UserID or DeviceID holds the
					// logged-in identity.
					globalVariablesp.edit()
					.putInt("LoginType", LoginType)
							.commit();
					Intent intent = new Intent();
					intent.setClass(context, MainTabhostActivity.class);
					startActivity(intent);
					// Finishing removes the login screen, so going back from the main screen does
					// not return here.
					finish();
				} else if (loginDAL.returnstate() == Constant.State_2001) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Login_Tips_Fail),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							context.getResources().getString(R.string.Login_Tips_Fail), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT)
						.show();
			}
			// Runs after every result branch so the spinner never stays up once a login has
			// completed.
			progressDialog.dismiss();
		}

	}
}
