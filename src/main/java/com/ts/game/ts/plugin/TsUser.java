/*
 * User plugin that passes the proxy framework's application and activity callbacks to the TSSDK
 * singleton. TSSDK receives init at construction, then login, logout, lifecycle, key,
 * configuration and SKU calls with their arguments unchanged. The role and progress log hooks,
 * onCreate, onSaveInstanceState and googlePay have empty bodies, so those events go no further
 * here. The only local logic builds a settings dialog that asks the player to grant storage
 * permission, using text loaded from string resources.
 */
package com.ts.game.ts.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.ts.game.ts.TSSDK;
import com.ts.proxy.framework.permission.AppSettingsDialog;
import com.ts.proxy.framework.plugin.IUserPlugin;
import com.ts.proxy.framework.util.AppInfo;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.ResourcesUtil;

public class TsUser implements IUserPlugin {
    public TsUser(Context context) {
        // TSSDK init runs inside the constructor, before any other method of this plugin can be
        // called on the instance.
        TSSDK.getInstance().init();
    }

    /**
     * 游戏在Application中初始化attachBaseContext时需要调用的
     */
    @Override
    public void attachBaseContext(Context context){
        TSSDK.getInstance().attachBaseContext(context);
    }

    @Override
    public void applicationOnCreate(Context context){
        TSSDK.getInstance().applicationOnCreate(context);
    }

    @Override
    public void initChannelSDK() {
        TSSDK.getInstance().initChannelSDK();
    }

    @Override
    public void login() {
        TSSDK.getInstance().login();
    }

    @Override
    public void logout() {
        TSSDK.getInstance().logout();
    }

    @Override
    public void createRole() {

    }

    @Override
    public void enterGame() {

    }

    @Override
    public void roleUpLevel() {

    }

    @Override
    public void splashLog() {

    }

    @Override
    public void getPermissonLog() {

    }

    @Override
    public void checkGameUpdateLog() {

    }

    @Override
    public void loadGameResLog() {

    }

    @Override
    public void gameServicesLog() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TSSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        TSSDK.getInstance().onStart();
    }

    @Override
    public void onPause() {
        TSSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        TSSDK.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        TSSDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        TSSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        TSSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        TSSDK.getInstance().onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The boolean from TSSDK is returned unchanged, so TSSDK decides whether the key event
        // counts as consumed.
        return TSSDK.getInstance().onKeyDown(keyCode,event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void googlePay(FragmentActivity act, String strInfo) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TSSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void goodsIdGetSkuDetail(String goodsId) {
        TSSDK.getInstance().goodsIdGetSkuDetail(goodsId);
    }

    /**
     * The caller's request code goes to the dialog builder unchanged, and all text comes from
     * resources looked up on the main activity.
     */
    @Override
    public void requestOpenPermissions(int mReqOpenPermissionCode){
        String permission1 = ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(), "ts_permission_write_external_storage");
        String rationale_format = ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(), "ts_rationale_format");
        String appName = AppInfo.getAppName();
        String rationale_title = appName;
        // The rationale is the app name followed by the resource format string filled with the
        // permission text; the title is the app name alone.
        String rationale = appName + String.format(rationale_format, permission1);
        String okStr = ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(), "ts_permission_button_ok");
        String cancelStr = ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(), "ts_permission_button_cancel");

        // Choosing cancel finishes the activity WDSdk holds, so declining closes the game screen
        // instead of continuing without the permission.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WDSdk.getInstance().getActivity().finish();
            }
        };
        // The dialog is attached to WDSdk's current activity, which must be set before this runs;
        // the positive button gets only a label and no listener.
        new AppSettingsDialog.Builder(WDSdk.getInstance().getActivity(), rationale)
                .setTitle(rationale_title)
                .setPositiveButton(okStr)
                .setNegativeButton(cancelStr, negativeListener)
                .setRequestCode(mReqOpenPermissionCode)
                .build()
                .show();
    }

}
