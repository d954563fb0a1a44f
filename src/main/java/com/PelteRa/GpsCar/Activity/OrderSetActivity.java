/*
 * Sends one of four fixed command codes to the device whose ID is stored under "DeviceID" in the
 * "globalvariable" preferences, then polls for the device's reply. Each button handler starts a
 * new send task and shows the shared spinner. The send result is parsed as an int: 2, 3 and -1 end
 * with a status toast, and any other value is handed to the polling task as the key to ask about.
 * Polling tries up to 12 times, 5 seconds apart, and reports the outcome. Cancelling the spinner
 * cancels both tasks.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetResponseDAL;
import com.PelteRa.GpsCar.Logic.SendCommandToDevicesDAL;
import com.PelteRa.GpsCar_Standard.R;

public class OrderSetActivity extends Activity
{
	/**
	 * Holds this activity so the inner task classes can show toasts and read resources.
	 */
	private Context context;
	private TextView TitleText;
	private ImageView BackBtn;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	/**
	 * Both task fields are replaced on each run, and the cancel listener always acts on the latest
	 * instances.
	 */
	private AsyncGetResponse asyncGetResponse;
	private AsyncTaskSendCommandToDevices asyncTaskSendCommandToDevices;

    private SendCommandToDevicesDAL sendCommandToDevicesDAL;
    private GetResponseDAL getResponseDAL;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_set_view);

		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this;
		// Tasks are created up front so the cancel listener has objects to cancel before any
		// button is pressed.
		asyncTaskSendCommandToDevices=new AsyncTaskSendCommandToDevices();
		sendCommandToDevicesDAL=new SendCommandToDevicesDAL();

		asyncGetResponse=new AsyncGetResponse();
		getResponseDAL=new GetResponseDAL();

		getView();
	}


	private void getView()
	{		
		progressDialog=new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		// A cancellable dialog lets the back key cancel it, which fires the listener below.
		progressDialog.setCancelable(true);    
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {    
			public void onCancel(DialogInterface arg0)
			{    
				// cancel(true) interrupts the worker thread; a cancelled AsyncTask skips
				// onPostExecute, so no toast is shown.
				asyncTaskSendCommandToDevices.cancel(true);
				asyncGetResponse.cancel(true);
			}    
		}); 
		
		TitleText=(TextView)findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.OrderSet_Title));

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
	}

    /**
     * Public with a single View parameter, the signature Android needs for a click handler named
     * in layout XML.
     */
    public void OrderSet_DYD(View v)
    {
        // A new task is built per press because an AsyncTask instance can be executed only once.
        asyncTaskSendCommandToDevices=new AsyncTaskSendCommandToDevices();
        asyncTaskSendCommandToDevices.execute("DYD");
        progressDialog.show();
    }

    public void OrderSet_HFYD(View v)
    {
        asyncTaskSendCommandToDevices=new AsyncTaskSendCommandToDevices();
        asyncTaskSendCommandToDevices.execute("HFYD");
        progressDialog.show();
    }

    public void OrderSet_SF(View v)
    {
        asyncTaskSendCommandToDevices=new AsyncTaskSendCommandToDevices();
        asyncTaskSendCommandToDevices.execute("SF");
        progressDialog.show();
    }

    public void OrderSet_CF(View v)
    {
        asyncTaskSendCommandToDevices=new AsyncTaskSendCommandToDevices();
        asyncTaskSendCommandToDevices.execute("CF");
        progressDialog.show();
    }

    class AsyncGetResponse extends AsyncTask<Integer,Integer,String> {

        @Override
        protected String doInBackground(Integer... params)
        {
            String returnStr="";

            // Twelve tries with a 5 s sleep after each try that gets no reply give about 60 s
            // before giving up.
            for(int i=1;i<=12;i++)
            {
                try
                {
                    getResponseDAL=new GetResponseDAL();
                    returnStr=getResponseDAL.returnGetResponse(params[0]);

                    if(!returnStr.equals(""))
                    {
                        return returnStr;
                    }
                }
                catch(Exception ex)
                {
                    // The loop keeps going after an error, so only the last try counts: try 1
                    // throws and gives "NetworkError", try 2 returns "" and the result becomes "".
                    returnStr="NetworkError";
                }


                try
                {
                    Thread.sleep(5000);
                }
                catch(InterruptedException e){ break; }
            }

            return returnStr;
        }

        @Override
        protected void onPostExecute(String ResponseStr) {

            // No reply is a failure and "NetworkError" the network message; any other reply is success.
            if(ResponseStr.equals(""))
            {
                Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
            }
            else if(ResponseStr.equals("NetworkError"))
            {
                Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();

        }
    }

    class AsyncTaskSendCommandToDevices extends AsyncTask<String,Integer,String>{

        @Override
        protected String doInBackground(String... params) {
            sendCommandToDevicesDAL=new SendCommandToDevicesDAL();
            // The device ID falls back to -1 when none is stored.
            return sendCommandToDevicesDAL.returnSendCommandToDevices(globalVariablesp.getInt("DeviceID", -1), params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            if(result!=null && !result.equals("NetworkError"))
            {
                // Values 2, 3 and -1 are final statuses; any other number is the key the polling
                // task sends to returnGetResponse.
                int returnValue=Integer.valueOf(result);

                if(returnValue==2)
                {
                    // Final statuses close the spinner here; for other values it stays up until
                    // the polling task dismisses it.
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Status_Failure), Toast.LENGTH_SHORT).show();
                }
                else if(returnValue==3)
                {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Status_InvalidParameter), Toast.LENGTH_SHORT).show();
                }
                else if(returnValue==-1)
                {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Status_Abnormal), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //尝试获得相应队列返回信息
                    asyncGetResponse=new AsyncGetResponse();
                    asyncGetResponse.execute(returnValue);
                }
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }
}
