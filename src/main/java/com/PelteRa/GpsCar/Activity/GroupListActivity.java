/*
 * Loads the user's groups and either hands a chosen group back to the caller or edits groups,
 * depending on the "FromType" extra. groupList holds the models and groupNameList their names in
 * the same order, so one list position indexes both; the ArrayAdapter shows groupNameList. In edit
 * mode a tap loads a group's id, description and name into the form, and Save sends them with the
 * trimmed name. After a successful save the form resets to adding a new group and the list is
 * fetched again.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetGroupByUserIDDAL;
import com.PelteRa.GpsCar.Logic.SaveGroupDAL;
import com.PelteRa.GpsCar.Model.GroupModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName GroupListActivity
 *@Description 分组Activity: from More ("FromType" "More") a group is added or renamed; from Add
 * device ("FromType" "AddDevice") the chosen group's "Group_ID" and "Group_Name" go back.
 *
 */
public class GroupListActivity extends Activity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private AsyncTaskGetGroupList asyncTaskGetGroupList;
	private AsyncTaskSaveGroup asyncTaskSaveGroup;
	private GetGroupByUserIDDAL getGroupByUserIDDAL;
	private SaveGroupDAL saveGroupDAL;
	/**
	 * Parallel to groupNameList: index i of one is the same group as index i of the other.
	 */
	private List<GroupModel> groupList = null;
	/**
	 * Backing list of the ArrayAdapter; it is changed in place and then notifyDataSetChanged is
	 * called.
	 */
	private List<String> groupNameList = null;
	private ArrayAdapter<String> groupAdapter;
	private String FromType;
	/** The group being renamed; "0" adds a new one */
	private String GroupID = "0";
	/**
	 * Description of the group being renamed, sent back as it is by the save; empty when adding.
	 */
	private String Description = "";

	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private EditText GroupList_Name;
	private Button GroupList_Save;
	private ListView groupListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = GroupListActivity.this;
		FromType = getIntent().getStringExtra("FromType");
		groupList = new ArrayList<GroupModel>();
		groupNameList = new ArrayList<String>();
		asyncTaskGetGroupList = new AsyncTaskGetGroupList();
		getGroupByUserIDDAL = new GetGroupByUserIDDAL();
		getView();
		// getView has created the dialog by now; it stays up until the first fetch's onPostExecute
		// dismisses it.
		progressDialog.show();
		asyncTaskGetGroupList.execute();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.GroupList_Title));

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
		progressDialog.setCancelable(false);

		GroupList_Name = (EditText) findViewById(R.id.GroupList_Name);
		GroupList_Save = (Button) findViewById(R.id.GroupList_Save);
		GroupList_Save.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A name that is blank after trimming is refused before any request, e.g. "   "
				// shows the empty-name tip.
				if("".equals(GroupList_Name.getText().toString().trim())){
					Toast.makeText(context, context.getResources().getString(R.string.GroupList_Tips_Empty), Toast.LENGTH_SHORT).show();
				}else{
					asyncTaskSaveGroup = new AsyncTaskSaveGroup();
					asyncTaskSaveGroup.execute();
					progressDialog.show();
				}
			}
		});
		// Any FromType other than "More", a missing extra included, hides the edit form.
		if(!"More".equals(FromType)){
			findViewById(R.id.GroupList_Edit_LinearLayout).setVisibility(View.GONE);
		}

		groupListView = (ListView) findViewById(R.id.GroupList_ListView);
		groupAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, groupNameList);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if("AddDevice".equals(FromType)){
					Intent intent = new Intent();
					// The position indexes groupList because groupNameList was built from it in
					// the same order.
					intent.putExtra("Group_ID", groupList.get(position).id);
					intent.putExtra("Group_Name", groupList.get(position).name);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// The group is picked for renaming.
					GroupID = String.valueOf(groupList.get(position).id);
					Description = groupList.get(position).description;
					// From here the next Save renames this group, until a successful save resets
					// GroupID to "0".
					GroupList_Name.setText(groupList.get(position).name);
				}
			}
		});
	}

	/**
	 *@ClassName AsyncTaskGetGroupList
	 *@Description 异步获取分组列表
	 *
	 */
	class AsyncTaskGetGroupList extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			getGroupByUserIDDAL = new GetGroupByUserIDDAL();
			// Groups are looked up by the stored UserID, which is -1 when absent.
			return getGroupByUserIDDAL.returnGetGroupByUserID(globalVariablesp.getInt("UserID", -1));
		}

		protected void onPostExecute(String result) {
			if(!result.equals("NetworkError")){
				if(getGroupByUserIDDAL.returnstate() == Constant.State_0){
					// Both lists are rebuilt together so that their positions stay aligned.
					groupList.clear();
					groupList.addAll(getGroupByUserIDDAL.returnGroupList());
					groupNameList.clear();
					for(GroupModel group : groupList){
						groupNameList.add(group.name);
					}
					groupAdapter.notifyDataSetChanged();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 *@ClassName AsyncTaskSaveGroup
	 *@Description 异步保存分组
	 *
	 */
	class AsyncTaskSaveGroup extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			saveGroupDAL = new SaveGroupDAL();
			// Sends the current GroupID and Description with the stored UserID and the trimmed
			// name.
			return saveGroupDAL.returnSaveGroup(GroupID, globalVariablesp.getInt("UserID", -1),
					GroupList_Name.getText().toString().trim(), Description);
		}

		protected void onPostExecute(String result) {
			if(!result.equals("NetworkError")){
				if(saveGroupDAL.returnstate() == Constant.State_0){
					Toast.makeText(context, context.getResources().getString(R.string.GroupList_Tips_SaveSuccess), Toast.LENGTH_SHORT).show();
					// Back to adding: with GroupID "0" and an empty form, the next Save creates a
					// new group.
					GroupID = "0";
					Description = "";
					GroupList_Name.setText("");
					asyncTaskGetGroupList = new AsyncTaskGetGroupList();
					// The reload runs without the dialog, which is dismissed below before this
					// fetch returns.
					asyncTaskGetGroupList.execute();
				}else{
					// A state other than State_0 keeps GroupID, so the form still targets the same
					// group.
					Toast.makeText(context, context.getResources().getString(R.string.GroupList_Tips_SaveFail), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}
}
