/*
 * Contract for the user plugin that wraps a channel SDK. It covers host Activity lifecycle and
 * result callbacks, and the account flow of login, role creation, entering the game, level up and
 * logout. It also has logging hooks for startup stages, Google Play purchase, permission requests
 * and SKU lookup by goods id.
 */
package com.ts.proxy.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

/**
 * 插件的统一接口
 *
 */
public interface IUserPlugin {


    /**创建并实例化 SDK*/
    void onCreate(Bundle savedInstanceState);

    /**加载完成后调用*/
    void onStart();

    /**可见但未获得焦点*/
    void onPause();

    /**返回当前页面（界面可见并且获取了焦点*/
    void onResume();

    /**销毁*/
    void onDestroy();

    /**停止*/
    void onStop();

    /**离开后又返回时调用（onrestart onresume）*/
    void onRestart();

    void attachBaseContext(Context base);

    void onConfigurationChanged(Configuration newConfig);



    void onNewIntent(Intent intent);
    void onSaveInstanceState(Bundle outState);
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**返回键监听*/
    boolean onKeyDown(int keyCode, KeyEvent event);



    /**登录*/
    void login();


    /**创建角色*/
    void createRole();

    /**获取权限*/
    void getPermissonLog();

    /**加载游戏资源*/
    void loadGameResLog();

    /**检查游戏是否有升级*/
    void checkGameUpdateLog();

    /**进入游戏*/
    void enterGame();




    /**等级提升*/
    void roleUpLevel();

    /**退出登录*/
    void logout();

	void initChannelSDK();

	void splashLog();

	/**
	 * Takes the FragmentActivity that hosts the purchase, with the product id to buy.
	 */
	void googlePay(FragmentActivity activity, String productId);

	void gameServicesLog();

	/**
	 * The request code lets the permission result be matched back to this request.
	 */
	void requestOpenPermissions(int requestCode);

	void applicationOnCreate(Context context);

	/**跟据GoodId得到SKU详细信息*/
	void goodsIdGetSkuDetail(String goodsId);
}
