/*
 * Registration form for a serial number, user name, password, phone, device name and icon. The
 * serial can be typed or filled in by ScanActivity, and the icon comes from IconListActivity; both
 * return through onActivityResult and are told apart by request codes from Constant. The title
 * bar's right button checks that every field is filled, then a background task submits the trimmed
 * values through UserRegisterDAL. The task maps the state code the DAL reports to a message
 * dialog, or shows a network-failure toast.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.UserRegisterDAL;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

import net.tsz.afinal.FinalBitmap;

public class RegisterActivity extends Activity
{
	private TextView TitleText;
	private ImageView BackBtn;
	/**
	 * Right title-bar button; it acts as the submit button.
	 */
	private ImageView RightBtn;
	private EditText Register_SN;
	private ImageView Scan_Image;
	private EditText Register_UserName;
	private EditText Register_Password;
	private EditText Register_Phone;
	private EditText Register_DeviceName;
	private ImageView Register_Icon;
	private RelativeLayout Icon_Image_RelativeLayout;	
	private Context context;
	private ProgressDialog progressDialog;
	private UserRegisterDAL userRegisterDAL;
	private AsyncTaskUserRegister asyncTaskUserRegister;
	
	/**
	 * Starts at 1, so the form can be submitted without picking an icon; it becomes -1 only when
	 * the icon list returns no "Icon_ID" extra.
	 */
	private Integer Icon_ID=1;
	
	private SharedPreferences globalVariablesp;
			
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_view);
		
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		context=this;
		userRegisterDAL=new UserRegisterDAL();
		asyncTaskUserRegister=new AsyncTaskUserRegister();
		getView();
	}
	
	public void getView()
	{		
		progressDialog=new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		// The spinner can't be cancelled and has no cancel listener, so it stays until
		// onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		
		TitleText=(TextView)findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Register_Title));
		
		BackBtn=(ImageView)findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		RightBtn=(ImageView)findViewById(R.id.Title_ImageView_pading5dp);
		RightBtn.setVisibility(View.VISIBLE);
		RightBtn.setImageResource(R.drawable.add_image);
		RightBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Whitespace-only input counts as empty because each value is trimmed before the
				// check.
				if(Register_SN.getText().toString().trim().equals("") || Register_UserName.getText().toString().trim().equals("") || 
						Register_Password.getText().toString().trim().equals("") || Register_Phone.getText().toString().trim().equals("") ||
						Register_DeviceName.getText().toString().trim().equals("")||Icon_ID==-1)
				{
					Toast.makeText(context, R.string.Register_Tips_Empty, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// A new task per submit, because an AsyncTask instance can be executed only
					// once.
					asyncTaskUserRegister=new AsyncTaskUserRegister();
					asyncTaskUserRegister.execute();				
					progressDialog.show(); 
				}
			}
		});
		
        Register_SN=(EditText)findViewById(R.id.Register_SN);
        Scan_Image=(ImageView)findViewById(R.id.Scan_Image);
        Scan_Image.setOnClickListener(new ImageView.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
			    intent.setClass(context, ScanActivity.class);
			    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ScanActivity in the task stack by
			    // clearing the activities above it.
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, Constant.SCANNING_REQUEST_CODE);
			}
        	
        });
     	Register_UserName=(EditText)findViewById(R.id.Register_UserName);
     	Register_Password=(EditText)findViewById(R.id.Register_Password);
     	Register_Phone=(EditText)findViewById(R.id.Register_Phone);
     	Register_DeviceName=(EditText)findViewById(R.id.Register_DeviceName); 
     	Register_Icon=(ImageView)findViewById(R.id.Register_Icon);
     	Icon_Image_RelativeLayout=(RelativeLayout)findViewById(R.id.Icon_Image_RelativeLayout);
      	Icon_Image_RelativeLayout.setOnClickListener(new ImageView.OnClickListener() 
     	{
			@Override
			public void onClick(View v) 
			{
				Intent intent =  new Intent(context, IconListActivity.class);
		    	// Tells IconListActivity which screen opened it, as the "FromType" extra.
		    	intent.putExtra("FromType", "Register");
			 	startActivityForResult(intent, Constant.ICON_REQUEST_CODE);
			}
     	}); 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked; when a child closes without a result, data can be null, and
		// the exception is swallowed, leaving the serial field and Icon_ID as they were.
		try
		{
			if(requestCode==Constant.ICON_REQUEST_CODE)
			{
				FinalBitmap finalBitmap = FinalBitmap.create(context);
				finalBitmap.configLoadingImage(R.drawable.defult_mark_image);
				finalBitmap.configLoadfailImage(R.drawable.defult_mark_image);
				finalBitmap.display(Register_Icon,data.getStringExtra("Icon_Url"));
				// A missing extra sets -1, and the submit check then rejects the form until
				// another icon is chosen.
				Icon_ID=data.getIntExtra("Icon_ID",-1);
			}
			else
			{
				if (requestCode ==Constant.SCANNING_REQUEST_CODE) 
				{
					// The scanned text replaces the serial field, which the user can still edit.
					Register_SN.setText(data.getStringExtra("ScanString"));
				}
			}
		}
		catch(Exception ex){}
	}

	/**
	 * Shows a dialog that can't be dismissed by back or outside taps; its confirm button only
	 * closes it.
	 */
	public void TipsAlertDialog(String TipsString)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(TipsString);
		builder.setTitle(context.getResources().getString(R.string.App_Tips));
		builder.setPositiveButton(context.getResources().getString(R.string.App_Confirm), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{		

			}
		});
		builder.create().show();
		builder.create().dismiss();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) 
        {
            // The action-bar home button closes the screen, like the back button in the title bar.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	class AsyncTaskUserRegister extends AsyncTask<String,Integer,String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			userRegisterDAL=new UserRegisterDAL();
			
			// Values are trimmed the same way as in the submit check, so what is sent matches what
			// passed validation.
			return userRegisterDAL.returnUserRegister(Register_SN.getText().toString().trim(),
					Register_UserName.getText().toString().trim(),Register_Password.getText().toString().trim(),
					Register_Phone.getText().toString().trim(),Register_DeviceName.getText().toString().trim(),Icon_ID);
		}
		
		@Override
		protected void onPostExecute(String resultString) 
		{
			// Only "NetworkError" is read from the returned string; otherwise the result comes
			// from the DAL's returnstate().
			if(!resultString.equals("NetworkError"))
			{
				// State_0 means success, and 1002 and 1005 to 1008 each have their own message;
				// any other state shows the 1002 message, e.g. a state of 1003 falls to the last
				// branch.
				if(userRegisterDAL.returnstate()==Constant.State_0)
				{
					TipsAlertDialog(context.getResources().getString(R.string.Register_Tips_Success));
				}
				else if(userRegisterDAL.returnstate()==1002)
				{
					TipsAlertDialog(context.getResources().getString(R.string.Register_Tips_1002));
				}
				else if(userRegisterDAL.returnstate()==1005)
				{
					TipsAlertDialog(context.getResources().getString(R.string.Register_Tips_1005));
				}
				else if(userRegisterDAL.returnstate()==1006)
				{
					TipsAlertDialog(context.getResources().getString(R.string.Register_Tips_1006));
				}
				else if(userRegisterDAL.returnstate()==1007)
				{
					TipsAlertDialog(context.getResources().getString(R.string.Register_Tips_1007));
				}
				else if(userRegisterDAL.returnstate()==1008)
				{
					TipsAlertDialog(context.getResources().getString(R.string.Register_Tips_1008));
				}
				else
				{
					TipsAlertDialog(context.getResources().getString(R.string.Register_Tips_1002));
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			
			// The spinner is dismissed on both the network-error and the state branches.
			progressDialog.dismiss();		
		}
	}
}
