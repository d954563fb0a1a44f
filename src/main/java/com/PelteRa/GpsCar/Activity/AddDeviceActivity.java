/*
 * Collects a new device's IMEI, name, phone, icon and group and submits them through AddDeviceDAL
 * on a background task. Icon, group and IMEI come back from IconListActivity, GroupListActivity
 * and ScanActivity through startActivityForResult, each keyed by a Constant request code, and
 * onActivityResult stores them in Icon_ID, Group_ID and the IMEI field. The title bar's right
 * image checks the fields and starts AsyncTaskAddDevice, whose onPostExecute turns the returned
 * state into a toast and hides the spinner. The owning user is read as UserID from the
 * "globalvariable" preferences that the login screen writes.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.AddDeviceDAL;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

import net.tsz.afinal.FinalBitmap;

public class AddDeviceActivity extends Activity{
	
	 private SharedPreferences globalVariablesp;
	 private Context context;
	 
	 private TextView TitleText;
	 private ImageView BackBtn;
	 private ImageView RightBtn;
	 
	 private RelativeLayout Icon_Image_RelativeLayout;
	 private RelativeLayout Group_RelativeLayout;	
	 private EditText AddDevice_DeviceName;
	 private EditText AddDevice_IMEI;
	 private EditText AddDevice_Phone;
	 private ImageView AddDevice_Icon;
	 private TextView AddDevice_GroupName;
	 private ImageView Scan_Image; 
	 
	 private AddDeviceDAL addDeviceDAL;
	 private ProgressDialog progressDialog;
	 private AsyncTaskAddDevice asyncTaskAddDevice;
	 
	 /**
	  * Sent as is unless an icon pick returns without an Icon_ID extra, which sets it to -1 and
	  * blocks submitting.
	  */
	 private Integer Icon_ID=1;//默认图标ID
	 /**
	  * Stays -1 until a group is picked, while the label shows the default group name; -1 is then
	  * sent to the DAL unchanged.
	  */
	 private Integer Group_ID=-1;
	 
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_device_view);
		
		// Same preferences file the login screen writes UserID into.
		globalVariablesp=getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context=this;
		addDeviceDAL=new AddDeviceDAL();
		// This first instance is never executed; each submit replaces it with a fresh one.
		asyncTaskAddDevice=new AsyncTaskAddDevice();
		
		getView();
    }
    
    public void getView(){
    	//loading框
    	progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		// With cancel disabled the back key cannot hide the spinner; only onPostExecute dismisses
		// it.
		progressDialog.setCancelable(false);
    	
		//获得标题
		TitleText=(TextView)findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.AddDevice_Title));
		//获得返回按钮
		BackBtn=(ImageView)findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener(){
	      @Override
		   public void onClick(View v) {
		    finish();
	      }
       });
		
       RightBtn=(ImageView)findViewById(R.id.Title_ImageView_pading5dp);
       RightBtn.setVisibility(View.VISIBLE);
       RightBtn.setImageResource(R.drawable.add_image);
	   RightBtn.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) { 
			// All three fields must be non-blank after trimming and an icon must be set; for
			// example an IMEI of "   " trims to "" and shows the AddDevice_Empty toast instead of
			// sending.
			if(!AddDevice_IMEI.getText().toString().trim().equals("")
					&& !AddDevice_Phone.getText().toString().trim().equals("")
					&& !AddDevice_DeviceName.getText().toString().trim().equals("")
					&& Icon_ID!=-1){
				// An AsyncTask can execute only once, so every submit needs a new instance;
				// executing a used one throws IllegalStateException.
				asyncTaskAddDevice=new AsyncTaskAddDevice();
				asyncTaskAddDevice.execute();
				
				progressDialog.show();
			}else{
				Toast.makeText(context, R.string.AddDevice_Empty, Toast.LENGTH_SHORT).show();
			}
		  }
    	});
		
		// Assigning the fields after the right button's listener is set is fine, since the
		// listener reads them only when clicked, after getView has finished.
		AddDevice_IMEI=(EditText)findViewById(R.id.AddDevice_IMEI);
		
		Scan_Image=(ImageView)findViewById(R.id.Scan_Image);
		Scan_Image.setOnClickListener(new OnClickListener(){
	       	 
			@Override
			public void onClick(View v) {
			  	Intent intent = new Intent();
	       		intent.setClass(context, ScanActivity.class);
	       		// If a ScanActivity is already in the task's back stack, the activities above it
	       		// are closed rather than another instance being stacked on top.
	       		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, Constant.SCANNING_REQUEST_CODE);
			}
		});
		
		AddDevice_Phone=(EditText)findViewById(R.id.AddDevice_Phone);
		AddDevice_DeviceName=(EditText)findViewById(R.id.AddDevice_DeviceName);
		
		AddDevice_Icon=(ImageView)findViewById(R.id.AddDevice_Icon);	
		Icon_Image_RelativeLayout=(RelativeLayout)findViewById(R.id.Icon_Image_RelativeLayout);	
		Icon_Image_RelativeLayout.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {  
			Intent intent=new Intent(context,IconListActivity.class);
			intent.putExtra("FromType", "AddDevice");
			startActivityForResult(intent,Constant.ICON_REQUEST_CODE);
		 }
		});
		
		AddDevice_GroupName=(TextView)findViewById(R.id.AddDevice_GroupName);	
		// The label starts at the default group name; Group_ID keeps -1 until a pick comes back.
		AddDevice_GroupName.setText(context.getResources().getString(R.string.Device_DefaultGroup));
		Group_RelativeLayout=(RelativeLayout)findViewById(R.id.Group_RelativeLayout);
		Group_RelativeLayout.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {  
			Intent intent=new Intent(context,GroupListActivity.class);
			intent.putExtra("FromType", "AddDevice");
			startActivityForResult(intent,Constant.GROUP_REQUEST_CODE);	
		 }
		});
	} 
   
    /*
	 * ActivityForResult回调函数
	 */
   @Override 
   public void onActivityResult(int requestCode,int resultCode,Intent data)
   {
	   // resultCode is not consulted; a picker closed without a result delivers null data, and the
	   // NullPointerException from reading it is caught here, leaving the earlier icon, group and
	   // IMEI in place.
	   try{
		   if (requestCode ==Constant.ICON_REQUEST_CODE) 
		   {
			   // FinalBitmap loads the image from Icon_Url into AddDevice_Icon asynchronously,
			   // showing the placeholder while loading and again if loading fails.
			   FinalBitmap finalBitmap = FinalBitmap.create(context);
			   finalBitmap.configLoadingImage(R.drawable.defult_mark_image);
				//加载失败时提示图片
			   finalBitmap.configLoadfailImage(R.drawable.defult_mark_image);
			   finalBitmap.display(AddDevice_Icon,data.getStringExtra("Icon_Url"));
			   
			   // A missing extra gives -1, which makes the submit check at the right button fail.
			   Icon_ID=data.getIntExtra("Icon_ID", -1);
		   }else if(requestCode==Constant.SCANNING_REQUEST_CODE){
			   AddDevice_IMEI.setText(data.getStringExtra("ScanString"));
		   }else if(requestCode==Constant.GROUP_REQUEST_CODE){
			   Group_ID=data.getIntExtra("Group_ID", -1);
			   AddDevice_GroupName.setText(data.getStringExtra("Group_Name"));
		   }
	   }catch(Exception ex){
		   
	   }
   }
   
   @Override
   protected void onResume() { 
	   super.onResume();
   }
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything displays a menu with no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the action bar's home item, which closes this screen.
            case android.R.id.home:   
            	finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}

	/**
	 * The String parameters go unused; doInBackground reads the EditText values directly from its
	 * worker thread.
	 */
	class AsyncTaskAddDevice extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... arg0) {	
			// A new DAL per run, kept in the field so onPostExecute reads returnstate() from the
			// same request that produced the result.
			addDeviceDAL=new AddDeviceDAL();
			// UserID is -1 when no user login has been saved.
			return addDeviceDAL.returnAddDevice(AddDevice_IMEI.getText().toString().trim(), 
					AddDevice_DeviceName.getText().toString().trim(),
					Icon_ID,
					AddDevice_Phone.getText().toString().trim(),
					globalVariablesp.getInt("UserID", -1),
					Group_ID);
		}	 
		@Override
		protected void onPostExecute(String resultString)
		{	 
			// The DAL's "NetworkError" string marks a failed request; otherwise its state code
			// picks the message, e.g. state 1007 shows AddDevice_State1007.
			if(!resultString.equals("NetworkError")){
				if(addDeviceDAL.returnstate()==Constant.State_0){
					//追加成功			
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_AddSuccess), Toast.LENGTH_SHORT).show();
				}else if(addDeviceDAL.returnstate()==1002){
					//错误
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_State1002), Toast.LENGTH_SHORT).show();
				}else if(addDeviceDAL.returnstate()==1007){
					//错误
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_State1007), Toast.LENGTH_SHORT).show();
				}else if(addDeviceDAL.returnstate()==1008){
					//错误
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_State1008), Toast.LENGTH_SHORT).show();
				}else{
					// Any state not listed above reuses the 1002 message.
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_State1002), Toast.LENGTH_SHORT).show();
				}			
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();				
			}
			// Dismissed on every outcome, pairing with the show after execute.
			progressDialog.dismiss();
		}
	}
}
