/*
 * Shows the details of one device. onCreate builds the views, shows a spinner and starts a
 * background fetch for the "DeviceID" intent extra, which is -1 when absent. When the reply
 * arrives, the fields of the DAL's DeviceInfoModel fill the text views, and CaseData turns the
 * status into display text. Cancelling the spinner cancels the task. A finished task dismisses the
 * spinner in onPostExecute whatever the result.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetDeviceDetailDAL;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

/**
 *@ClassName DevicedetaiActivity
 *@Description 设备详细信息Activity: the device of the "DeviceID" extra
 *
 */
public class DevicedetaiActivity extends Activity {
	private Context context;
	private ProgressDialog progressDialog;
	private AsyncTaskGetDeviceDetail asyncTaskGetDeviceDetail;
	private GetDeviceDetailDAL getDeviceDetailDAL;

	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮

	private TextView NameText;
	private TextView SNText;
	private TextView PhoneText;
	private TextView ModelText;
	private TextView TypeText;
	private TextView GroupText;
	private TextView StatusText;
	private TextView ExpireDateText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicedetail_view);
		context = DevicedetaiActivity.this;
		// The task has to exist before the dialog can be cancelled, since the cancel listener
		// calls cancel on this field.
		asyncTaskGetDeviceDetail = new AsyncTaskGetDeviceDetail();
		getDeviceDetailDAL = new GetDeviceDetailDAL();
		// getView creates progressDialog, so it must run before show() below.
		getView();
		progressDialog.show();
		asyncTaskGetDeviceDetail.execute(getIntent().getIntExtra("DeviceID", -1));
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.DeviceDetail_Title));

		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		// Back or a touch outside closes the dialog and fires the listener below. cancel(true)
		// makes the task skip onPostExecute, so the fields stay empty.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				asyncTaskGetDeviceDetail.cancel(true);
			}
		});

		NameText = (TextView) findViewById(R.id.DeviceDetail_Name_Text);
		SNText = (TextView) findViewById(R.id.DeviceDetail_SN_Text);
		PhoneText = (TextView) findViewById(R.id.DeviceDetail_Phone_Text);
		ModelText = (TextView) findViewById(R.id.DeviceDetail_Model_Text);
		TypeText = (TextView) findViewById(R.id.DeviceDetail_Type_Text);
		GroupText = (TextView) findViewById(R.id.DeviceDetail_Group_Text);
		StatusText = (TextView) findViewById(R.id.DeviceDetail_Status_Text);
		ExpireDateText = (TextView) findViewById(R.id.DeviceDetail_ExpireDate_Text);
	}

	/**
	 *@ClassName AsyncTaskGetDeviceDetail
	 *@Description 异步获取设备详细信息
	 */
	class AsyncTaskGetDeviceDetail extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {
			// A fresh DAL per run; onPostExecute reads both the state and the model from this same
			// instance.
			getDeviceDetailDAL = new GetDeviceDetailDAL();
			return getDeviceDetailDAL.returnGetDeviceDetail(params[0]);
		}

		protected void onPostExecute(String result) {
			// Only "NetworkError" counts as a connection failure. A reply whose state is not
			// State_0 leaves the fields blank and shows no message.
			if(!result.equals("NetworkError")){
				if(getDeviceDetailDAL.returnstate() == Constant.State_0){
					DeviceInfoModel deviceInfoModel = getDeviceDetailDAL.returnDeviceInfoModel();
					NameText.setText(deviceInfoModel.deviceName);
					SNText.setText(deviceInfoModel.sn);
					PhoneText.setText(deviceInfoModel.phone);
					ModelText.setText(deviceInfoModel.model);
					TypeText.setText(deviceInfoModel.type);
					GroupText.setText(deviceInfoModel.groupName);
					// CaseData maps the status field to display text, using the context for its
					// resources.
					StatusText.setText(new CaseData().returnCarStatus_String(context, deviceInfoModel.status));
					ExpireDateText.setText(deviceInfoModel.expireDate);
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every path that reaches onPostExecute, including a network failure.
			progressDialog.dismiss();
		}
	}
}
