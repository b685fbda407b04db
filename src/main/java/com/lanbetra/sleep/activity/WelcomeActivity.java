/*
 * Launch screen that sets up the AppCoins wallet SDK, gets write access to external storage,
 * starts app initialisation and then routes on the result. onCreate calls the SDK hooks before
 * super.onCreate, then checkPermission either starts init at once or waits for
 * onRequestPermissionsResult. initApp starts the init and log services, and onEvent reacts to an
 * InitResultEvent by opening a notification target or MainActivity, or by showing an error toast
 * or a send-log dialog.
 */
package com.lanbetra.sleep.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.base.TusBaseActivity;
import com.lanbetra.sleep.event.BaseEvent;
import com.lanbetra.sleep.event.InitResultEvent;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.service.ServiceLauncher;
import com.lanbetra.sleep.util.OpenActivityUtil;

public class WelcomeActivity extends TusBaseActivity {

    private final static String TAG = WelcomeActivity.class.getSimpleName();
    public final boolean CREATE_DEBUG_DATA = false; // 是否创建调试数据
    /**
     * Request code that onRequestPermissionsResult matches to recognise this storage request.
     */
    private int REQUEST_WRITE_EXTERNAL_STORAGE = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK context is set before launchPOA checks for a wallet, and both run before
        // super.onCreate.
        setApplicationContextSDK();
        launchPOA();
        super.onCreate(savedInstanceState);
        checkPermission();
    }

    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // The rationale toast appears only when the system says a rationale should be shown;
            // the permission is requested either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //TODO 一般使用dialog提示为什么需要这个权限
                Toast.makeText(this, "Please open store permissions, otherwise you can't use this application normally!", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            // Permission is already granted, so init starts with no prompt.
            initApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Only one permission is requested, so only the first result is read. Any result other
            // than denied, or none when the request was interrupted, goes on to init.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "The storage permissions are denied.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                initApp();
            }
        }
    }

    private void initApp() {
        // No navigation happens here; the screen stays until onEvent receives an InitResultEvent.
        ServiceLauncher.startInitService(this);
        LogUtil.startLogService(mContext);
    }

    @Override
    protected int setupContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initViewAndLinstener() {

    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if(event instanceof InitResultEvent){
            InitResultEvent initResultEvent = (InitResultEvent) event;
            // 0 means success and 2 a database check failure; any other code offers to send the
            // logs.
            if(initResultEvent.getResult() == 0){
                // 初始化成功
                if(!processIntent()) {
                    // 弹出主界面
                    gotoNextPage();
                }
            }else{
                if (initResultEvent.getResult() == 2) {
                    showLongToast(getString(R.string.db_check_error));
                    finish();
                } else {
                    // 初始化失败，弹出建议停止并发送日志的提示
                    showErrorAndSendLogDialog();
                }
            }
        }
    }

    /* 处理从通知启动的事件 */
    private boolean processIntent(){
        boolean result = false;
        String action = getIntent().getAction();
        // Only a launch with this action and a non-empty open_name is handled; anything else
        // returns false, and the caller then opens MainActivity.
        if(action != null && action.equals("com.oubi.sleep.notifacation.launcher")){
            String openActivityName = getIntent().getStringExtra("open_name");
            if(!TextUtils.isEmpty(openActivityName)){
                String dataKey = null;
                String data = null;
                // open_data is read only when open_data_key is present; otherwise both stay null
                // when passed to OpenActivityUtil.
                if(hasExtra("open_data_key")){
                    dataKey = getIntent().getStringExtra("open_data_key");
                    data = getIntent().getStringExtra("open_data");
                }
                Intent[] intents = OpenActivityUtil.getIntents(mContext, openActivityName, dataKey, data);
                // The whole activity array is started in one call and this screen finishes, so it
                // leaves no entry of its own behind.
                startActivities(intents);
                finish();
                result = true;
            }
        }
        return result;
    }

    /**
     * 进入首页
     */
    private void gotoNextPage(){
        openActivity(MainActivity.class, true);
        finish();
    }

    /**
     * 显示引导界面
     * 此处添加自己的逻辑，以便在合适的时机显示一次引导界面
     * @return true表示成功弹出了引导界面，false表示不需要显示
     */
    private boolean showWizard(){
        return false;
    }

    /**
     * 初始化失败，弹出建议停止并发送日志的提示
     */
    private void showErrorAndSendLogDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.crash_note);
        // The dialog cannot be cancelled, so the user must pick a button, and both buttons finish
        // the activity.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.send_bug, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.sendLogToTusService(mContext);
                finish();
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }
    /**
     * APPcoins 中的 launchPOA()
     */
    public void launchPOA(){
        // util.startPOA is called only when WalletUtils reports that a wallet is installed.
        if(WalletUtils.hasWalletInstalled()){
            util.startPOA(getApplication(), this);
        }
    }
    /**
     * APPcoins 中的 setApplicationContextSDK()
     */
    public void setApplicationContextSDK(){
        WalletUtils.setContext(getApplicationContext());
    }
}
