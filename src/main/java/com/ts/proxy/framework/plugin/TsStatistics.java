/*
 * Sends analytics events to every statistics plugin listed in the config. init reads a
 * pipe-separated list of class names from TsProxyConfig.getPluginDA, builds each one through
 * TsFactory, and keeps those that are not null in a shared list. Every other method walks that
 * list in config order and forwards its call to each plugin, logging once per plugin. Calls made
 * before init reach no plugin, and initStatisticsSDK must follow init for the plugins to get their
 * game and channel ids.
 */
package com.ts.proxy.framework.plugin;

import android.content.Context;
import android.os.Bundle;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.factory.TsFactory;
import com.ts.util.base.TSLogUtil;

import java.util.ArrayList;

public class TsStatistics {
    public static final String REGISTRATION = "Registration";
    /**
     * PAY_1th and PAY_ANY_old carry the same event name, so a plugin cannot tell these two events
     * apart.
     */
    public static final String PAY_1th = "ActiveNew";
    public static final String PAY_ANY_old = "ActiveNew";
    public static final String PAY_1th_old = "newRole_pack";
    public static final String FINISH_GUIDE = "newRole_finishguide";
    public static final String LOGIN_DAY_2th = "next_day_login";
    public static final String LOGIN_DAY_3th = "3_days_login";
    public static final String LOGIN_DAY_7th = "7_days_login";
    public static final String BIND_ACCOUNT = "bind_account";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static TsStatistics instance;

    /**
     * Filled only by init and cleared at its start; after init it holds no null entries.
     */
    private ArrayList<IStatistics> list = new ArrayList<IStatistics>();

    private TsStatistics() {

    }

    /**
     * Double-checked locking on the class object means the constructor runs at most once for
     * callers that arrive after the first check.
     */
    public static TsStatistics getInstance() {
        if (instance == null) {
            synchronized (TsStatistics.class) {
                if (instance == null) {
                    instance = new TsStatistics();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Clearing first means calling init again rebuilds the list instead of adding duplicates.
        list.clear();
        String pluginString = TsProxyConfig.getPluginDA();
        // The pipe is escaped because split takes a regex, where a bare | means alternation. For
        // example, "A|B" gives ["A", "B"], and a trailing pipe adds nothing, since split drops
        // trailing empty strings.
        String[] pluginStrArr = pluginString.split("\\|");

        for (int i = 0; i < pluginStrArr.length; i++) {
        	
            // The cast throws ClassCastException if a listed class does not implement IStatistics;
            // this stops the loop and leaves only the plugins added so far.
            IStatistics plugin = (IStatistics) TsFactory.newPluginNoParam(pluginStrArr[i]);

            if (plugin != null) {
            	list.add(plugin);
            }
        }
        
        TSLogUtil.d("TsStatistics init");
    }
    
    public void initStatisticsSDK(Context context) {
    	
    	// Takes the game id and ad channel from TsProxyConfig and hands them to every plugin.
    	initWithKeyAndChannelId(context, TsProxyConfig.getGameId(), TsProxyConfig.getAdChannel());
    }

    public void initWithKeyAndChannelId(Context context, String gameId, String channelId) {

        for (IStatistics plugin : list) {

            if (plugin != null) {
                plugin.initWithKeyAndChannelId(context, gameId, channelId);
            }else {
            	TSLogUtil.d("initWithKeyAndChannelId no instance for plugin");            	
            }
        }
    }

    /**
     * 注册
     *
     * @param account
     */
    public void setRegisterWithAccountID(String account) {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.setRegisterWithAccountID(account);
            }else {
            	TSLogUtil.d("setRegisterWithAccountID no instance for plugin");
            }
        }
    }

    /**
     * 登录
     *
     * @param acccount
     */
    public void setLoginSuccessBusiness(String acccount) {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.setLoginSuccessBusiness(acccount);
                TSLogUtil.d("TsStatistics:" + "setLoginSuccessBusiness:" + acccount);
            }else {
            	TSLogUtil.d("setLoginSuccessBusiness no instance for plugin");
            }
        }
    }

    /**
     * 充值开始
     *
     * @param paymentType    渠道
     * @param currencyType   币种 usd
     * @param currencyAmount 金额
     */
    public void setPaymentStart(String ProduectName, String ProductId,
                                String transactionId,
                                String paymentType, String currencyType,
                                String currencyAmount) {
        // Arguments go in the same order to IStatistics.setPaymentStart, so paymentType,
        // currencyType and currencyAmount fill its fourth to sixth parameters.
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.setPaymentStart(ProduectName, ProductId, transactionId, paymentType, currencyType, currencyAmount);
                // Runs after each plugin call, so one payment start logs one line per loaded
                // plugin.
                TSLogUtil.d("TsStatistics:" + "setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
            }else {
            	TSLogUtil.d("setPaymentStart no instance for plugin");
            }
        }

    }

    /**
     * 充值完成
     *
     * @param paymentType    渠道
     * @param currencyType   币种 usd
     * @param currencyAmount 金额
     */
    public void setPayment(String ProduectName, String ProductId,String transactionId,
                           String paymentType, String currencyType,
                           String currencyAmount) {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                // Same positional passing as setPaymentStart: the last three arguments fill the
                // interface's fourth to sixth parameters.
                plugin.setPayment(ProduectName, ProductId, transactionId, paymentType, currencyType, currencyAmount);
                TSLogUtil.d("TsStatistics:" + "setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
            }else {
            	TSLogUtil.d("setPayment no instance for plugin");
            }
        }
    }

    /**
     * 设置事件
     *
     * @param eventName
     */
    public void setEvent(String eventName) {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.setEvent(eventName);
                TSLogUtil.d("TsStatistics:" + "setEvent:" + eventName);
            }else {
            	TSLogUtil.d("setEvent no instance for plugin");
            }
        }
    }

    /**
     * 退出SDK
     */
    public void exitSdk() {
        // Each plugin is told to exit, but the list is kept, so later calls still reach these
        // plugins until init runs again.
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.exitSdk();
                TSLogUtil.d("TsStatistics:" + "exitSdk");
            }else {
            	TSLogUtil.d("exitSdk no instance for plugin");
            }
        }
    }

    public void onStop() {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.onStop();
                TSLogUtil.d("TsStatistics:" + "onStop");
            }else {
            	TSLogUtil.d("onStop no instance for plugin");
            }
        }
    }


    /**
     * The lifecycle methods from here on forward the host's callback to each plugin in list order;
     * with an empty list they do nothing.
     */
    public void onCreate(Bundle savedInstanceState) {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.onCreate(savedInstanceState);
                TSLogUtil.d("TsStatistics:" + "onCreate");
            }else {
            	TSLogUtil.d("onCreate no instance for plugin");
            }
        }
    }

    public void onStart() {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.onStart();
                TSLogUtil.d("TsStatistics:" + "onStart");
            }else {
            	TSLogUtil.d("onStart no instance for plugin");
            }
        }
    }

    public void onPause() {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.onPause();
                TSLogUtil.d("TsStatistics:" + "onPause");
            }else {
            	TSLogUtil.d("onPause no instance for plugin");
            }
        }

    }

    public void onResume() {

        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.onResume();
                TSLogUtil.d("TsStatistics:" + "onResume");
            }else {
            	TSLogUtil.d("onResume no instance for plugin");
            }
        }
    }

    public void onDestroy() {

        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.onDestroy();
                TSLogUtil.d("TsStatistics:" + "onDestroy");
            }else {
            	TSLogUtil.d("onDestroy no instance for plugin");
            }
        }

    }

    public void onRestart() {
        for (IStatistics plugin : list) {
            if (plugin != null) {
                plugin.onRestart();
                TSLogUtil.d("TsStatistics:" + "onRestart");
            }else {
            	TSLogUtil.d("onRestart no instance for plugin");
            }
        }
    }


}
