/*
 * Lets the user pick an icon from a list fetched for the "UserID" stored in the "globalvariable"
 * preferences. onCreate shows a non-cancellable spinner and starts the fetch. On a State_0 reply
 * iconList is refilled in place and IconListAdapter, which was given that same list, is notified.
 * Tapping a row returns that icon's id and url with RESULT_OK and closes the activity.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.PelteRa.GpsCar.Adapter.IconListAdapter;
import com.PelteRa.GpsCar.Logic.GetIconListDAL;
import com.PelteRa.GpsCar.Model.IconModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;

/**
 *@ClassName IconListActivity
 *@Description 图标选择Activity: the chosen icon's "Icon_ID" and "Icon_Url" go back to the caller
 *
 */
public class IconListActivity extends Activity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private AsyncTaskGetIconList asyncTaskGetIconList;
	private GetIconListDAL getIconListDAL;
	/**
	 * Passed to IconListAdapter, so it is changed in place and never reassigned.
	 */
	private ArrayList<IconModel> iconList = null;
	private IconListAdapter iconListAdapter;

	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private ListView iconListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icon_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = IconListActivity.this;
		iconList = new ArrayList<IconModel>();
		asyncTaskGetIconList = new AsyncTaskGetIconList();
		getIconListDAL = new GetIconListDAL();
		// getView creates progressDialog, so it must run before show() below.
		getView();
		progressDialog.show();
		asyncTaskGetIconList.execute();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.IconList_Title));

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
		// Not cancellable: only onPostExecute closes it.
		progressDialog.setCancelable(false);

		iconListView = (ListView) findViewById(R.id.IconList_ListView);
		iconListAdapter = new IconListAdapter(context, iconList);
		iconListView.setAdapter(iconListAdapter);
		iconListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The row position is used as an index into iconList, the list the adapter was
				// built on.
				intent.putExtra("Icon_ID", iconList.get(position).id);
				intent.putExtra("Icon_Url", iconList.get(position).url);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 *@ClassName AsyncTaskGetIconList
	 *@Description 异步获取图标列表
	 *
	 */
	class AsyncTaskGetIconList extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			getIconListDAL = new GetIconListDAL();
			// Icons are fetched for the stored UserID, which is -1 when absent.
			return getIconListDAL.returnGetIconList(globalVariablesp.getInt("UserID", -1));
		}

		protected void onPostExecute(String result) {
			if(!result.equals("NetworkError")){
				// A reply whose state is not State_0 leaves the list as it was and shows no
				// message.
				if(getIconListDAL.returnstate() == Constant.State_0){
					// Clearing first keeps a refetch from duplicating icons.
					iconList.clear();
					iconList.addAll(getIconListDAL.returnIconList());
					iconListAdapter.notifyDataSetChanged();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every outcome, since the dialog cannot be closed any other way.
			progressDialog.dismiss();
		}
	}
}
