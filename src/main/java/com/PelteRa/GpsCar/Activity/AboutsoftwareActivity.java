/*
 * Shows an about screen with the app's own icon, label and version name, all read from the package
 * manager for this package, under a title bar whose left image closes the screen. onCreate sets
 * the layout without a window title, then getView looks up each view and fills it through the
 * three getter methods.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar_Standard.R;

public class AboutsoftwareActivity extends Activity {
	
	 /**
	  * Holds this activity so getView can read the title string from its resources.
	  */
	 private Context context;
	 private ImageView BackBtn;
	 
	 private TextView Application_Name;
	 private TextView Application_Version;
	 private ImageView Application_Icon;
	 private TextView TitleText;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are fixed once content is set, so this must run before setContentView;
		// the reverse order throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.aboutsoftware_view);
		
		this.context=this;
		// getView runs after setContentView because findViewById only finds views once the layout
		// is inflated.
		getView();
	 }
	
	 private void getView(){
		 Application_Icon=(ImageView)findViewById(R.id.Application_Icon);
		 Application_Icon.setImageDrawable(getAppIcon());
		 
		 Application_Name=(TextView)findViewById(R.id.Application_Name);
		 Application_Name.setText(getAppName());
		 
		 Application_Version=(TextView)findViewById(R.id.Application_Version);
		 Application_Version.setText(getVersionName());
		 
		 //获得标题
		 TitleText=(TextView)findViewById(R.id.main_title_textview_center);
		 TitleText.setVisibility(View.VISIBLE);
		 TitleText.setText(context.getResources().getString(R.string.More_AboutSoftware));
		 //获得返回按钮
		 BackBtn=(ImageView)findViewById(R.id.main_title_button_left);
		 BackBtn.setVisibility(View.VISIBLE);
		 BackBtn.setImageResource(R.drawable.back_btn_selector);
		 // Finishing returns to whichever screen started this one.
		 BackBtn.setOnClickListener(new OnClickListener(){
			   public void onClick(View v) {
			    finish();
		      }
	     });
	 }
	 
	 /*
	  * 获得软件版本
	 */
	 private String getVersionName() {
		  PackageInfo packInfo=null;
		  try{
			  PackageManager packageManager = getPackageManager();
			  // Flags 0 request no extra sections; versionName is the version string declared in
			  // the manifest.
			  packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		  }catch(Exception ex){	  
		  }
		 return packInfo.versionName;
	 }
	 
	 /*
	  * 获得软件图标
	  */
	public Drawable getAppIcon(){
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = this.getPackageManager();
			// Flags 0 ask for the basic ApplicationInfo of this app's own package.
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		} catch (Exception e) {
			    
		}
		// loadIcon resolves the icon through the same PackageManager and falls back to the system
		// default icon when none is declared.
		return applicationInfo.loadIcon(packageManager);

	} 
	
	  
	/*
	 * 获得软件名称
	 */
	 public String getAppName(){
		 PackageManager packageManager = null;
	     ApplicationInfo applicationInfo = null;
	     try {
	         packageManager = this.getPackageManager();
	         applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
	     } catch (Exception e) {
	    	 
	     }
	     // loadLabel gives the manifest label, or the package name when no label is set; it
	     // returns a CharSequence, so it is converted to match the return type.
	     return applicationInfo.loadLabel(packageManager).toString();
	 }
}
