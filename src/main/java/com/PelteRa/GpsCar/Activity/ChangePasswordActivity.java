/*
 * Lets the logged-in user or device change its password. onCreate reads the login type from the
 * "globalvariable" preferences and picks the account id and a type code: 0 for a user, 1 for a
 * device. getView wires the back button and a submit button that checks the three fields. When the
 * checks pass, a fresh AsyncChangePassword calls ChangePasswordDAL off the main thread. Its
 * onPostExecute turns the result string and the DAL state into a toast, then hides the spinner
 * that was shown at submit time.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.ChangePasswordDAL;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

/**
 * 
 *@ClassName: ChangePasswordActivity
 *@Description: 修改密码Activity
 *
 */
public class ChangePasswordActivity extends Activity {
	/**
	 * Replaced on every valid submit, because an AsyncTask instance can be executed only once.
	 */
	private AsyncChangePassword asyncChangePassword;//异步Task
	private ProgressDialog progressDialog;
	private ChangePasswordDAL changePasswordDAL;
	
	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private EditText ChangePassword_OldPassword,ChangePassword_NewPassword,ChangePassword_ConfirmPassword;
	private Button ChangePassword;
	private SharedPreferences globalVariablesp;
	private Context context;
	
	/**
	 * Both stay 0 when the stored LoginType matches neither login constant, since neither branch
	 * below assigns them.
	 */
	private int Id,TypeId;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = ChangePasswordActivity.this;
		// A missing LoginType reads as -1. That value is only compared against the two login
		// constants.
		if(Constant.LoginType_User ==globalVariablesp.getInt("LoginType", -1)){
			TypeId = 0;
			Id = globalVariablesp.getInt("UserID", 0);
		}else if(Constant.LoginType_Device == globalVariablesp.getInt("LoginType", -1)){
			TypeId = 1;
			Id = globalVariablesp.getInt("DeviceID", 1);
		}
		changePasswordDAL = new ChangePasswordDAL();
		asyncChangePassword = new AsyncChangePassword();
		getView();
	}

	
	
	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		// Back cannot dismiss the spinner, so it stays up until onPostExecute calls dismiss.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
			}
		});
		
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.ChangePassword_Title));

		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ChangePassword_OldPassword = (EditText) findViewById(R.id.ChangePassword_OldPassword);
		ChangePassword_NewPassword = (EditText) findViewById(R.id.ChangePassword_NewPassword);
		ChangePassword_ConfirmPassword = (EditText) findViewById(R.id.ChangePassword_ConfirmPassword);
		ChangePassword = (Button) findViewById(R.id.ChangePassword);
		ChangePassword.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failing one shows a tip. Text is trimmed
				// first, so a new password "abc " and a confirmation "abc" count as equal.
				if("".equals(ChangePassword_OldPassword.getText().toString().trim())){
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_OldPasswordEmpty), Toast.LENGTH_SHORT).show();
				}else if("".equals(ChangePassword_NewPassword.getText().toString().trim())){
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_NewPasswordEmpty), Toast.LENGTH_SHORT).show();
				}else if("".equals(ChangePassword_ConfirmPassword.getText().toString().trim())){
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordEmpty), Toast.LENGTH_SHORT).show();
				}else if(!ChangePassword_NewPassword.getText().toString().trim().equals(ChangePassword_ConfirmPassword.getText().toString().trim())){
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordError), Toast.LENGTH_SHORT).show();
				}else{
					// A new task is built per click because executing an already-run AsyncTask
					// throws IllegalStateException.
					asyncChangePassword = new AsyncChangePassword();
					asyncChangePassword.execute();
					progressDialog.show();
				}
			}
		});
	}

	
	
	/**
	 * 
	 *@ClassName: AsyncChangePassword
	 *@Description: 异步Task
	 *
	 */
	class AsyncChangePassword extends AsyncTask<Integer, Integer,String>{
		@Override
		protected String doInBackground(Integer... arg0) {
			// The DAL field is replaced here, and onPostExecute reads returnstate from this same
			// instance. The state it checks is therefore the one left by this call.
			changePasswordDAL = new ChangePasswordDAL();
			// The old and new passwords are sent trimmed, matching the values the validation
			// compared.
			return changePasswordDAL.returnChangePassword(Id, TypeId,
					ChangePassword_OldPassword.getText().toString().trim(),
					ChangePassword_NewPassword.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(String resultstr) {
			// The "NetworkError" string marks a failed request. Otherwise the DAL state decides
			// the tip: State_0 means success, State_2001 means a wrong old password, and anything
			// else means failure.
			if(!resultstr.equals("NetworkError")){
				if( changePasswordDAL.returnstate() == Constant.State_0){
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ChangePasswordSuccess), Toast.LENGTH_SHORT).show();
				}else if(changePasswordDAL.returnstate() == Constant.State_2001){
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_OldPasswordError), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ChangePasswordFail), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Runs on every branch, so the non-cancelable spinner always closes once the task
			// finishes.
			progressDialog.dismiss();
		}
	}
}
