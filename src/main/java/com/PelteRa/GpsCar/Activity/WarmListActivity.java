/*
 * Shows the first page of alarms, either for the whole account or for one device. onCreate reads
 * "WarmType" from the intent, builds the views with a cancellable spinner and starts
 * AsyncTaskGetWarnList. doInBackground picks either the user's query or the device's query.
 * onPostExecute hands the returned list to WarmListAdapter, so the list view starts empty and
 * fills only when the answer's state is State_0.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Adapter.WarmListAdapter;
import com.PelteRa.GpsCar.Logic.GetWarnListDAL;
import com.PelteRa.GpsCar.Model.WarmListModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ToolClass;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 *@ClassName WarmListActivity
 *@Description 报警列表Activity: "WarmType" 0 the alarms of the account, 1 those of the chosen device
 *
 */
public class WarmListActivity extends Activity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private AsyncTaskGetWarnList asyncTaskGetWarnList;
	private GetWarnListDAL getWarnListDAL;
	private ToolClass toolClass;
	private ArrayList<WarmListModel> warmList;
	private WarmListAdapter warmListAdapter;
	/**
	 * Comes from the intent and is 0 when absent. Only 0 together with a user login asks for the
	 * account's alarms; every other case asks for DeviceID's.
	 */
	private int warmType;

	private TextView TitleText;//标题Text
	private ListView WarmListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warm_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = WarmListActivity.this;
		// Supplies the time zone sent along with the alarm request.
		toolClass = new ToolClass();
		warmType = getIntent().getIntExtra("WarmType", 0);
		warmList = new ArrayList<WarmListModel>();
		asyncTaskGetWarnList = new AsyncTaskGetWarnList();
		getWarnListDAL = new GetWarnListDAL();
		// getView creates progressDialog, so it must run before show().
		getView();
		progressDialog.show();
		asyncTaskGetWarnList.execute();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Alarm_Title));

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		progressDialog.setCancelable(true);
		// Cancelling the dialog cancels the task, so onPostExecute never runs and the list stays
		// empty.
		progressDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				asyncTaskGetWarnList.cancel(true);
			}
		});

		WarmListView = (ListView) findViewById(R.id.WarmListView);
		// The adapter starts on the empty warmList; later lists reach it through updateListView.
		warmListAdapter = new WarmListAdapter(context, warmList);
		WarmListView.setAdapter(warmListAdapter);
	}

	/**
	 *@ClassName AsyncTaskGetWarnList
	 *@Description 异步获取报警列表（第一页，至多50条）
	 */
	class AsyncTaskGetWarnList extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			getWarnListDAL = new GetWarnListDAL();
			// A device login takes the else branch whatever WarmType is.
			if(warmType == 0 && globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_User){
				// TypeID 0: the alarms of every device of the user
				return getWarnListDAL.returnGetWarnList(globalVariablesp.getInt("UserID", -1), 1, 50, 0, toolClass.GetTimeZone(), Locale.getDefault().getLanguage());
			}else{
				// TypeID 1: the alarms of one device, the chosen one or the one logged in
				return getWarnListDAL.returnGetWarnList(globalVariablesp.getInt("DeviceID", -1), 1, 50, 1, toolClass.GetTimeZone(), Locale.getDefault().getLanguage());
			}
		}

		protected void onPostExecute(String result) {
			// A failed call gives "NetworkError" and a toast; any other state than State_0 leaves
			// the list unchanged, without a message.
			if(!result.equals("NetworkError")){
				if(getWarnListDAL.returnstate() == Constant.State_0){
					// The field is replaced by the DAL's list, and updateListView passes that new
					// list to the adapter.
					warmList = getWarnListDAL.returnWarmList();
					warmListAdapter.updateListView(warmList);
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Reached on both branches, so the spinner closes once the task completes.
			progressDialog.dismiss();
		}
	}
}
