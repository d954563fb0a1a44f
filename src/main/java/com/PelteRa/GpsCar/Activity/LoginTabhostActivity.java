/*
 * Hosts two tabs that both launch LoginActivity and differ only in the LoginType extra: "UserTab"
 * carries Constant.LoginType_User and "DeviceTab" carries Constant.LoginType_Device. Each tab
 * indicator is inflated from the same tab layout and given its own selector icon and label. Tabs
 * appear in the order they are added, so the user login comes first.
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
import android.widget.TextView;

import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar_Standard.R;

/*****************************************************************
 * 设备登录、用户登录界面
 ****************************************************************/
/**
 * @功能描述：用户登录、设备登录界面
 */
public class LoginTabhostActivity extends TabActivity {

    private TabHost tabHost;
    // 标签组件
    private Resources res;
    // 资源队列

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化布局
        setContentView(R.layout.tabhost_view);
        // 获取tabHost实例
        tabHost = getTabHost();
        res = getResources();

        // 设置intent
        Intent UserIntent = new Intent(this, LoginActivity.class);
        // Separate intent objects let each tab carry its own LoginType value into the
        // LoginActivity it hosts.
        Intent DeviceIntent = new Intent(this, LoginActivity.class);
        UserIntent.putExtra("LoginType", Constant.LoginType_User);
        DeviceIntent.putExtra("LoginType", Constant.LoginType_Device);
        // UserSpec
        // 设置tab标签
        View tabview = View.inflate(this, R.layout.tabhost_tab_view, null);
        ((ImageView) tabview.findViewById(R.id.tabImage)).setImageResource(R.drawable.login_usertab_selector);
        ((TextView) tabview.findViewById(R.id.tabText)).setText(R.string.Login_UserLabel);
        // The intent is passed as tab content, so the TabHost starts a LoginActivity inside this
        // tab when the tab is shown.
        TabHost.TabSpec UserSpec = tabHost.newTabSpec("UserTab").setIndicator(tabview).setContent(UserIntent);
        // UserSpec设置完成
        tabHost.addTab(UserSpec);
        // 设置tab标签
        View tabview1 = View.inflate(this, R.layout.tabhost_tab_view, null);
        ((ImageView) tabview1.findViewById(R.id.tabImage)).setImageResource(R.drawable.login_devicetab_selector);
        ((TextView) tabview1.findViewById(R.id.tabText)).setText(R.string.Login_DeviceLabel);
        TabHost.TabSpec DeviceSpec = tabHost.newTabSpec("DeviceTab").setIndicator(tabview1).setContent(DeviceIntent);
        // DeviceSpec设置完成
        tabHost.addTab(DeviceSpec);

    }

}
