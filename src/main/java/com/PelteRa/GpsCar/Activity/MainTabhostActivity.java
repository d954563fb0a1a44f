/*
 * Builds the main four-tab screen shown after login and sets up push delivery from values that
 * LoginActivity and MoreActivity store in the "globalvariable" preferences. If "PushswitchOpen" is
 * true, which is also the default when the key is missing, push is registered with DeviceID or
 * UserID according to the saved LoginType; otherwise push is stopped. The tabs are device status,
 * multi-car monitoring, alarm list and more, and the first is selected at start. Back presses are
 * intercepted so the screen finishes only on a second back within two seconds of the first.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.SysApplication;
import com.PelteRa.GpsCar_Standard.R;

import java.util.Timer;
import java.util.TimerTask;

/*****************************************************************
 * 底部选项卡（TabHost）界面， 共有设备列表、多车监控、警报、更多四个子界面
 ****************************************************************/
/**
 * @功能描述：底部选项卡（TabHost）界面， 共有设备列表、多车监控、警报、更多四个子界面
 */
public class MainTabhostActivity extends TabActivity {

    private TabHost                 tabHost;
    // 标签组件
    private Resources               res;
    // 资源队列
    private SharedPreferences       globalVariablesp;
    /**
     * Static, so the pending-exit flag is shared by every instance of this activity for the life
     * of the process; a TimerTask resets it two seconds after it is set.
     */
    private static Boolean          isExit=false;
    private SysApplication          sysApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 無title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化布局
        setContentView(R.layout.tabhost_view);
        // 获取tabHost实例
        tabHost = getTabHost();
        res = getResources();
        
        // 获取共享文件
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        
        //初始化JPush
        sysApplication = (SysApplication)getApplicationContext();
        // A missing key counts as enabled, the same default MoreActivity uses for its push switch.
        if(globalVariablesp.getBoolean("PushswitchOpen", true)){
        	Log.v("PushswitchOpen", "PushswitchOpen="+globalVariablesp.getBoolean("PushswitchOpen", true));
        	// A missing LoginType reads as -1 and matches neither branch, so no registration
        	// happens; a missing DeviceID or UserID is passed as -1.
        	if(globalVariablesp.getInt("LoginType", -1)== Constant.LoginType_Device){   		
        		// Any exception from registration is discarded, so the tabs below are still built.
        		try{
        			sysApplication.initJPush(globalVariablesp.getInt("DeviceID", -1));
        		}
        		catch(Exception e){
        			
        		}       		
        		
        	}
        	else if(globalVariablesp.getInt("LoginType", -1)== Constant.LoginType_User){
        		try{
        		sysApplication.initJPush(globalVariablesp.getInt("UserID", -1));
        		}
        		catch(Exception e){
        			
        		}
        	}
        }
        else{
        	// Runs whenever the user has switched push off in MoreActivity, so the setting applies
        	// again at each start of this screen.
        	sysApplication.stopJPush();
        }
        

        // 设备列表tabSpec
        // 设置tab标签
        View tabview = View.inflate(this, R.layout.tabhost_tab_view, null);
        ((ImageView) tabview.findViewById(R.id.tabImage)).setImageResource(R.drawable.devicelist_tab_selector);
        ((TextView) tabview.findViewById(R.id.tabText)).setText(R.string.Device_DeviceList);
        // 设置intent
        Intent deviceListIntent = new Intent(this, DeviceStatusTabhostActivity.class);
        TabHost.TabSpec deviceListtabSpec = tabHost.newTabSpec("DeviceList").setIndicator(tabview)
                .setContent(deviceListIntent);
        // 设备列表Spec设置完成
        tabHost.addTab(deviceListtabSpec);

        // 多车监控tabSpec
        // 设置tab标签
        View tabview1 = View.inflate(this, R.layout.tabhost_tab_view, null);
        ((ImageView) tabview1.findViewById(R.id.tabImage)).setImageResource(R.drawable.map_tab_selector);
        ((TextView) tabview1.findViewById(R.id.tabText)).setText(R.string.MultiTracking_Title);
        // 设置intent
        Intent multiTrackingIntent = new Intent();
        multiTrackingIntent.setClass(this, MulticarmonitorActivity.class);
        TabHost.TabSpec multiTrackingtabSpec = tabHost.newTabSpec("MultiTracking").setIndicator(tabview1)
                .setContent(multiTrackingIntent);
        // 多车监控Spec设置完成
        tabHost.addTab(multiTrackingtabSpec);

        // 警报tabSpec
        // 设置tab标签
        View tabview2 = View.inflate(this, R.layout.tabhost_tab_view, null);
        ((ImageView) tabview2.findViewById(R.id.tabImage)).setImageResource(R.drawable.alarm_tab_selector);
        ((TextView) tabview2.findViewById(R.id.tabText)).setText(R.string.Alarm_Title);
        // 设置intent
        Intent warmIntent = new Intent(this, WarmListActivity.class);
        // This tab always opens WarmListActivity with WarmType 0.
        warmIntent.putExtra("WarmType", 0);
        TabHost.TabSpec warmTabSpec = tabHost.newTabSpec("Alarm").setIndicator(tabview2).setContent(warmIntent);
        // 警报Spec设置结束
        tabHost.addTab(warmTabSpec);

        // 更多tabSpec
        // 设置tab标签
        View tabview4 = View.inflate(this, R.layout.tabhost_tab_view, null);
        ((ImageView) tabview4.findViewById(R.id.tabImage)).setImageResource(R.drawable.more_tab_selector);
        ((TextView) tabview4.findViewById(R.id.tabText)).setText(R.string.More_Title);
        // 设置intent
        Intent moreIntent = new Intent(this, MoreActivity.class);
        TabHost.TabSpec moreTabSpec = tabHost.newTabSpec("More").setIndicator(tabview4).setContent(moreIntent);
        // 更多Spec设置完成
        tabHost.addTab(moreTabSpec);
        
        // Index 0 is the device list tab, the first one added.
        tabHost.setCurrentTab(0);
    }
      
    /**
     * Only the down event of back is taken over; returning false without calling super stops the
     * default back handling that would finish the activity, while the matching up event still goes
     * to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 是否触发按键为back键
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // Example: a back at t=0 sets isExit and shows the toast; another back at t=1.5s finishes;
        // a back at t=2.5s finds isExit reset by the timer and starts over.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, R.string.App_DoubleClickExit, Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling the Timer after its single run ends its background thread.
                    tExit.cancel();
                }
            }, 2000); // 2秒钟后取消退出状态
        } else {
            finish();
        }
        }
}
