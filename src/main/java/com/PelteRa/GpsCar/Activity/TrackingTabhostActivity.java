/*
 * Builds a four-tab screen: tracking, history, geofence list and alarm list, in that order. Each
 * tab inflates the same tab layout with its own icon selector and title, and opens its activity
 * through an Intent. The alarm tab passes WarmType 1 as an extra, and the tracking tab is selected
 * at start.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.PelteRa.GpsCar_Standard.R;

public class TrackingTabhostActivity extends TabActivity {
	
     private Resources res;   
     private TabHost tabHost;  
     public void onCreate(Bundle BundleInstance) {   
    	 super.onCreate(BundleInstance);
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.tabhost_view);    
         tabHost = getTabHost();   
         res = getResources();   	
         // Each tab indicator is its own inflation of tabhost_tab_view, because a view can have
         // only one parent.
         View tab_TrackingTab = View.inflate(this, R.layout.tabhost_tab_view, null);
         ImageView tab_TrackingImageView=(ImageView)tab_TrackingTab.findViewById(R.id.tabImage);
         tab_TrackingImageView.setImageResource(R.drawable.tracking_tab_selector);
         TextView tab_TrackingTextView=(TextView)tab_TrackingTab.findViewById(R.id.tabText);
         tab_TrackingTextView.setText(R.string.Tracking_Title);
         
         Intent TrackingIntent=new Intent();
         TrackingIntent.setClass(this,TrackingActivity.class);
            
         // The tag strings "TrackingTab", "HistoryTab", "GeoFenceListTab" and "Alarm" identify the
         // tabs inside the TabHost.
         TabSpec TrackingTabSpec=tabHost.newTabSpec("TrackingTab").setIndicator(tab_TrackingTab).setContent(TrackingIntent);  
         tabHost.addTab(TrackingTabSpec);   
         
         Intent HistoryIntent=new Intent();
         HistoryIntent.setClass(this,DevicesHistoryActivity.class);
         View tab_HistoryTab = View.inflate(this, R.layout.tabhost_tab_view, null);
         ImageView tab_HistoryImageView=(ImageView)tab_HistoryTab.findViewById(R.id.tabImage);
         tab_HistoryImageView.setImageResource(R.drawable.history_tab_selector);
         TextView tab_HistoryTextView=(TextView)tab_HistoryTab.findViewById(R.id.tabText);
         tab_HistoryTextView.setText(R.string.History_Title);
         
         TabSpec HistoryTabSpec=tabHost.newTabSpec("HistoryTab").setIndicator(tab_HistoryTab).setContent(HistoryIntent);  
         tabHost.addTab(HistoryTabSpec);  
         
         View tab_GeoFenceListTab = View.inflate(this, R.layout.tabhost_tab_view, null);
         ImageView tab_GeoFenceListImageView=(ImageView)tab_GeoFenceListTab.findViewById(R.id.tabImage);
         tab_GeoFenceListImageView.setImageResource(R.drawable.geofence_tab_selector);
         TextView tab_GeoFenceListTextView=(TextView)tab_GeoFenceListTab.findViewById(R.id.tabText);
         tab_GeoFenceListTextView.setText(R.string.Geofence_Title);
         
         TabSpec GeoFenceListTabSpec=tabHost.newTabSpec("GeoFenceListTab").setIndicator(tab_GeoFenceListTab).setContent(new Intent(this,GeoFenceSwipeListActivity.class)); 
         tabHost.addTab(GeoFenceListTabSpec);  
         
         View tab_Error_WarningTab = View.inflate(this, R.layout.tabhost_tab_view, null);
         ImageView tab_Error_WarningImageView=(ImageView)tab_Error_WarningTab.findViewById(R.id.tabImage);
         tab_Error_WarningImageView.setImageResource(R.drawable.alarm_tab_selector);
         TextView tab_Error_WarningTextView=(TextView)tab_Error_WarningTab.findViewById(R.id.tabText);
         tab_Error_WarningTextView.setText(R.string.Alarm_Title);
         
         // The list activity receives WarmType 1 as an int extra.
         TabSpec ErrorWarningTabSpec=tabHost.newTabSpec("Alarm").setIndicator(tab_Error_WarningTab).setContent(new Intent(this,WarmListActivity.class).putExtra("WarmType", 1)); 
         tabHost.addTab(ErrorWarningTabSpec);  
         // Index 0 is the tracking tab, the first one added.
         tabHost.setCurrentTab(0);
     }  
}
