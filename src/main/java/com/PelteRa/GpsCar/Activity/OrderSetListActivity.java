/*
 * Lists the commands the server holds for the chosen device and opens the command screen when one
 * is tapped. onCreate builds the views and a cancellable spinner, then starts
 * AsyncTaskGetCommandSet. The task sends the stored DeviceID and the phone's language code to the
 * server. Its onPostExecute keeps the returned OrderSetModel list and adds each command's name to
 * the list adapter, so row positions follow the order of orderSetModelList.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetCommandSetByDeviceIDDAL;
import com.PelteRa.GpsCar.Model.OrderSetModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 *@ClassName OrderSetListActivity
 *@Description 指令集列表Activity: the command set of the chosen device; a command opens OrderSetActivity
 *
 */
public class OrderSetListActivity extends Activity {
	private Context context;
	/**
	 * DeviceID is read from this session store; -1 is sent when none was saved.
	 */
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private AsyncTaskGetCommandSet asyncTaskGetCommandSet;
	private GetCommandSetByDeviceIDDAL getCommandSetByDeviceIDDAL;
	/**
	 * Replaced wholesale by each successful answer; only the names reach the list.
	 */
	private ArrayList<OrderSetModel> orderSetModelList;
	private ArrayAdapter<String> orderSetAdapter;

	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private ListView OrderSetListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_set_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = OrderSetListActivity.this;
		orderSetModelList = new ArrayList<OrderSetModel>();
		asyncTaskGetCommandSet = new AsyncTaskGetCommandSet();
		getCommandSetByDeviceIDDAL = new GetCommandSetByDeviceIDDAL();
		// getView creates progressDialog, so it must run before show().
		getView();
		progressDialog.show();
		asyncTaskGetCommandSet.execute();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.OrderSet_Title));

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
		progressDialog.setCancelable(true);
		// Cancelling the dialog cancels the task, so onPostExecute never runs and the list stays
		// empty.
		progressDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				asyncTaskGetCommandSet.cancel(true);
			}
		});

		OrderSetListView = (ListView) findViewById(R.id.OrderSet_ListView);
		// One-line rows of command names; the adapter starts empty.
		orderSetAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		OrderSetListView.setAdapter(orderSetAdapter);
		OrderSetListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row starts OrderSetActivity the same way, with an intent that carries no
				// extras.
				Intent intent = new Intent(context, OrderSetActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 *@ClassName AsyncTaskGetCommandSet
	 *@Description 异步获取指令集
	 */
	class AsyncTaskGetCommandSet extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			getCommandSetByDeviceIDDAL = new GetCommandSetByDeviceIDDAL();
			// The language goes out as an ISO code such as "en" or "zh".
			return getCommandSetByDeviceIDDAL.returnGetCommandSetByDeviceID(globalVariablesp.getInt("DeviceID", -1), Locale.getDefault().getLanguage());
		}

		protected void onPostExecute(String result) {
			// A failed call gives "NetworkError" and a toast; an answer whose state isn't State_0
			// leaves the list unchanged, without a message.
			if(!result.equals("NetworkError")){
				if(getCommandSetByDeviceIDDAL.returnstate() == Constant.State_0){
					orderSetModelList = getCommandSetByDeviceIDDAL.returnCommandSetList();
					// Cleared before adding, so a second load does not append a duplicate set of
					// rows; each add notifies the ListView.
					orderSetAdapter.clear();
					for(OrderSetModel orderSetModel : orderSetModelList){
						orderSetAdapter.add(orderSetModel.name);
					}
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Reached on both branches, so the spinner closes once the task completes.
			progressDialog.dismiss();
		}
	}
}
