/*
 * Shows one login form that serves either a user or a device login, chosen by the integer
 * LoginType extra on the launching intent. onCreate reads that type and the shared
 * "globalvariable" preferences, getView wires the widgets, and LoadLoginInformation refills the
 * form from the remembered keys for that type. A login click first saves or clears the remembered
 * account and password, then starts an AsyncTaskLogin and shows a cancellable spinner. The task
 * calls LoginDAL off the UI thread and, on success, stores the returned identity and LoginType
 * before opening MainTabhostActivity and finishing this screen.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.LoginDAL;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.SysApplication;
import com.PelteRa.GpsCar_Standard.R;
import com.umeng.update.UmengUpdateAgent;

/*****************************************************************
 * 用户登录、设备登录界面
 ****************************************************************/
/**
 * @功能描述：登录界面
 */
public class LoginActivity extends Activity {
 
    private EditText                        accountEdit;
    // 帐号EditText
    private EditText                        passwordEdit;
    // 密码EditText
    private Button                          LoginBtn;
    // 登录Button
    private SharedPreferences               globalVariablesp;
    /**
     * Reassigned inside doInBackground before each login call, so onPostExecute reads the state
     * and models from the instance that actually ran the request.
     */
    private LoginDAL                        loginDAL;
    /**
     * Created once in getView and reused for every login attempt; it is shown on each click and
     * dismissed in onPostExecute and onDestroy.
     */
    private ProgressDialog                  progressDialog;
    // 进度Dialog
    private AsyncTaskLogin                  asyncTaskLogin;
    // 异步登录
    private int                             LoginType;
    // 登录类型
    private CheckBox                        RememberPasswordCheckBox;
    // 记住密码CheckBox
    private Context                         context;
    private TextView                        Register_Text;

    /**
     * Order matters: the preferences, context and LoginType are set before getView and
     * LoadLoginInformation, which read all three; a missing LoginType extra defaults to 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化布局
        setContentView(R.layout.login_view);
        // 友盟版本更新，检测所有网络环境
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // 检查更新
        UmengUpdateAgent.update(this);
        // 添加activity到栈
        SysApplication.getInstance().addActivity(this);

        // 获取共享文件
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // 获得当前Activity上下文
        this.context = this;
        // 获得登陆类型
        LoginType = getIntent().getIntExtra("LoginType", 0);
        // 调用函数初始化View
        getView();
        // 调用函数加载初始数据
        LoadLoginInformation();

    }

    // 初始化控件
    public void getView() {

        // A first task exists before any click, so the dialog's cancel listener and onDestroy
        // always have a non-null task to cancel; each click makes a new one because an AsyncTask
        // can execute only once.
        asyncTaskLogin = new AsyncTaskLogin();
        loginDAL = new LoginDAL();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.Login_Tips_LoginLoading));
        progressDialog.setCancelable(true);
        // Cancellable, so a back press during login closes the spinner and also stops the request
        // through this listener.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface arg0) {

                // Reads the field when the cancel happens, so it targets the latest task; a
                // cancelled AsyncTask skips onPostExecute, so no toast or screen change follows.
                asyncTaskLogin.cancel(true);

            }
        });
        accountEdit = (EditText) findViewById(R.id.accountEdit);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        RememberPasswordCheckBox = (CheckBox) findViewById(R.id.RememberPasswordCheckBox);
        Register_Text = (TextView) findViewById(R.id.Register_Text);
        Register_Text.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Opens registration without finishing, so back returns to this login form.
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);

            }
        });
        LoginBtn = (Button) findViewById(R.id.LoginBtn);
        LoginBtn.setOnClickListener(new View.OnClickListener() {

            // Only an exact empty string is rejected; a field of spaces passes this check, even
            // though the task trims both values before sending them. The remember choice is saved
            // before the request, so it sticks even if the login later fails.
            public void onClick(View arg0) {

                // 帐号，密码不能为空
                if (accountEdit.getText().toString().equals("") || passwordEdit.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.Login_Tips_Empty, Toast.LENGTH_SHORT).show();
                }
                else {
                    // 记住密码CheckBox为真
                    if (RememberPasswordCheckBox.isChecked()) {
                        // 用户登录为真
                        if (LoginType == Constant.LoginType_User) {
                            // 记住密码
                            globalVariablesp.edit().putBoolean("UserIsRememberPassword", RememberPasswordCheckBox.isChecked())
                                    .putString("UserLoginAccount", accountEdit.getText().toString())
                                    .putString("UserLoginPassword", passwordEdit.getText().toString()).commit();
                        }
                        else {
                            // 记住密码
                            globalVariablesp.edit()
                                    .putBoolean("DeviceIsRememberPassword", RememberPasswordCheckBox.isChecked())
                                    .putString("DeviceLoginAccount", accountEdit.getText().toString())
                                    .putString("DeviceLoginPassword", passwordEdit.getText().toString()).commit();
                        }
                    }
                    else {
                        // 用户登录为真
                        if (LoginType == Constant.LoginType_User) {
                            // 不记住密码
                            globalVariablesp.edit()
                                    .putBoolean("UserIsRememberPassword", RememberPasswordCheckBox.isChecked())
                                    .putString("UserLoginAccount", "").putString("UserLoginPassword", "").commit();
                        }
                        else {
                            // 不记住密码
                            globalVariablesp.edit()
                                    .putBoolean("DeviceIsRememberPassword", RememberPasswordCheckBox.isChecked())
                                    .putString("DeviceLoginAccount", "").putString("DeviceLoginPassword", "").commit();
                        }
                    }
                    // 实例化AsyncTaskLogin
                    asyncTaskLogin = new AsyncTaskLogin();
                    // 执行asyncTaskLogin
                    asyncTaskLogin.execute();
                    // 弹出progressDialog
                    progressDialog.show();
                }
            }
        });
    }

    // 加载数据
    public void LoadLoginInformation() {

        // 用户登录为真
        if (LoginType == Constant.LoginType_User) {
            // The hint text follows the login type, since both tabs share this layout.
            accountEdit.setHint(context.getResources().getString(R.string.Login_UserLabel_Account_EditHint));
            // 默认记住密码为假
            if (globalVariablesp.getBoolean("UserIsRememberPassword", false)) {
                // Runs only when the remember flag for this type is true; an unchecked login
                // stores empty strings, so the fields stay blank next time.
                accountEdit.setText(globalVariablesp.getString("UserLoginAccount", ""));
                passwordEdit.setText(globalVariablesp.getString("UserLoginPassword", ""));
                RememberPasswordCheckBox.setChecked(true);
            }
        }
        else {
            accountEdit.setHint(context.getResources().getString(R.string.Login_DeviceLabel_Account_EditHint));
            // 默认记住密码为假
            if (globalVariablesp.getBoolean("DeviceIsRememberPassword", false)) {
                accountEdit.setText(globalVariablesp.getString("DeviceLoginAccount", ""));
                passwordEdit.setText(globalVariablesp.getString("DeviceLoginPassword", ""));
                RememberPasswordCheckBox.setChecked(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // A login still running when the screen closes is cancelled, so it never reaches this screen.
        asyncTaskLogin.cancel(true);
        // Dismissed before super.onDestroy so the dialog is not left showing on a destroyed
        // activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    // 异步登录Class
    class AsyncTaskLogin extends AsyncTask<String, Integer, String> {

        /**
         * Runs on a worker thread. Both fields are trimmed before the call, for example " abc " is
         * sent as "abc", and the LoginType decides whether LoginDAL treats the login as a user or
         * a device login.
         */
        @Override
        protected String doInBackground(String... arg0) {

            loginDAL = new LoginDAL();
            return loginDAL.returnLogin(accountEdit.getText().toString().trim(), passwordEdit.getText().toString()
                    .trim(), LoginType);
        }

        /**
         * Runs on the UI thread. The string result only signals a network failure; any other
         * outcome is decided by loginDAL.returnstate().
         */
        @Override
        protected void onPostExecute(String result) {

            // 非联网错误
            if (!result.equals("NetworkError")) {
                // 登录成功
                if (loginDAL.returnstate() == Constant.State_0) {
                    // 用户登录为真
                    if (LoginType == Constant.LoginType_User) {
                        // 保存数据
                        UserInfoModel userInfoModel = loginDAL.returnUserModel();
                        // These keys are read later: MainTabhostActivity and MoreActivity take
                        // UserID from here when registering push for a user login.
                        globalVariablesp.edit().putInt("UserID", userInfoModel.getUserID())
                                .putString("UserName", userInfoModel.getUserName())
                                .putString("LoginName", userInfoModel.getLoginName()).commit();
                    }
                    else if (LoginType == Constant.LoginType_Device) {
                        // 保存数据
                        DeviceInfoModel deviceInfoModel = loginDAL.returnDeviceModel();
                        // DeviceID is the ID those screens register push with when the saved
                        // LoginType is the device type.
                        globalVariablesp.edit().putInt("DeviceID", deviceInfoModel.getDeviceID())
                                .putString("DeviceName", deviceInfoModel.getDeviceName()).commit();
                    }
                    
                    // 保存登录类型
                    globalVariablesp.edit().putInt("LoginType", LoginType).commit();
                    // LoginType is committed just before this, because MainTabhostActivity reads
                    // it in onCreate to choose between DeviceID and UserID.
                    Intent intent = new Intent();
                    intent.setClass(context, MainTabhostActivity.class);
                    startActivity(intent);
                    // 结束当前界面
                    LoginActivity.this.finish();
                }
                else if (loginDAL.returnstate() == Constant.State_2001) {
                    // State_2001 and every other nonzero state show the same failure message.
                    Toast.makeText(context,
                            context.getResources().getString(R.string.Login_Tips_Fail), Toast.LENGTH_SHORT)
                            .show();
                }
                else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.Login_Tips_Fail), Toast.LENGTH_SHORT)
                            .show();
                }

            }
            else {
                // Shown only when LoginDAL returned "NetworkError"; in every branch the spinner is
                // closed afterward.
                Toast.makeText(context,
                        context.getResources().getString(R.string.App_Tips_NetworkFailMessage),
                        Toast.LENGTH_SHORT).show();
            }
            // 关闭progressDialog
            progressDialog.dismiss();
        }
    }
}
