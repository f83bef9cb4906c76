/*
 * Tests rules the SDK's networking rests on: loaded config values, how TSHttpApi turns answers and
 * failures into client codes, and how the saved host list fails over. The host tests write a list
 * to the TSProxySdkData preferences as JSON and make the current host's request fail. They then
 * read the list back to see which host is current, which one holds the user flag and which ones
 * have a block time.
 */
package com.seltevo.game233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.TsHostUrl;
import com.ts.proxy.framework.util.HttpUtil;
import com.ts.proxy.framework.util.SharedPreferencesHelper;
import com.ts.proxy.framework.util.TSHttpApi;
import com.ts.proxy.framework.utils.http.IHttpRequestJsonCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the SDK rests on: the config files, the HTTP layer, and the host list. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    private final GameHarness game = new GameHarness();

    @Test
    public void theChannelFileOverridesThePlatformFileAndBothAreKept() {
        game.startGame();
        // Loading the config again must give the channel file's value where both files set a key;
        // an unknown key gives an empty string.
        TsProxyConfig.getInstance().loadConfig(game.activity);
        assertEquals("google", TsProxyConfig.getAdChannel());
        assertEquals("play", TsProxyConfig.getAdSubChannel());
        assertEquals("http://127.0.0.1:18233", TsProxyConfig.getHost());
        assertEquals("com.ts.game.ts.plugin.TsUser", TsProxyConfig.getPluginLogin());
        assertEquals("233", TsProxyConfig.getGameId());
        assertEquals("", TsProxyConfig.getInstance().getConfig("NO_SUCH_KEY"));
    }

    private static JSONObject send(String url) {
        return send(url, true);
    }

    /** A request through TSHttpApi; isEven sends it without the host failover. */
    private static JSONObject send(String url, boolean isEven) {
        AtomicReference<JSONObject> answer = new AtomicReference<JSONObject>();
        new TSHttpApi().sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, new JSONObject(), isEven, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                answer.set(jsObj);
            }

            @Override
            public void callBack(JSONArray jsArray) {
            }
        });
        // Only a JSONObject answer ends the wait; the JSONArray callback stores nothing.
        GameHarness.waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void theHttpLayerHandsOnJsonAndMapsFailuresToClientCodes() throws Exception {
        game.startGame();
        // The local server's /statistics/index answers code 1. A refused connection maps to
        // ERRORNET, and a 200 reply with an HTML body maps to ERRORFORMAT.
        assertEquals(1, send(TsProxyConfig.getHost() + "/statistics/index").optInt("code"));

        assertEquals(TSHttpApi.ERRORNET, send("http://127.0.0.1:1/active").optInt("code"));

        // Port 0 lets the system choose a free port, which is read back through getAddress, for a
        // server whose only reply is HTML.
        HttpServer text = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        text.createContext("/", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        text.start();
        try {
            assertEquals(TSHttpApi.ERRORFORMAT, send("http://127.0.0.1:" + text.getAddress().getPort() + "/active").optInt("code"));
        } finally {
            text.stop(0);
        }
    }

    private static TsHostUrl host(String name, long blockedAt, boolean user) {
        TsHostUrl url = new TsHostUrl();
        url.setHostname(name);
        // A block time of 0 is stored as "0", the value the kept list uses for an unblocked host.
        // Any other value is the epoch millisecond of the block.
        url.setBlocktime(blockedAt == 0 ? "0" : String.valueOf(blockedAt));
        url.setUser_host(user);
        return url;
    }

    private List<TsHostUrl> hostList() {
        String json = SharedPreferencesHelper.getInstance().getCommonPreferences(game.activity, Context.MODE_PRIVATE, "TSProxySdkData", "TSSdkURLList", "0");
        return new Gson().fromJson(json, new TypeToken<List<TsHostUrl>>() {}.getType());
    }

    /** An "official" host list as TsProxyConfig keeps it, the request to the user host failing. */
    private void failOver(List<TsHostUrl> hosts, String userHost) {
        SharedPreferencesHelper.getInstance().setCommonPreferences(game.activity, Context.MODE_PRIVATE, "TSProxySdkData", "TSSdkURLList", new Gson().toJson(hosts));
        TsProxyConfig.setHost(userHost);
        // isEven false lets the failed request go through the failover, which rewrites the kept
        // list and the current host.
        assertEquals(TSHttpApi.ERRORNET, send(userHost + "/active", false).optInt("code"));
    }

    @Test
    public void aNetworkErrorBlocksTheHostAndMovesToTheNext() {
        game.startGame();
        List<TsHostUrl> hosts = new ArrayList<TsHostUrl>();
        hosts.add(host(HttpUtil.MyUrlHost1, 0, true));
        hosts.add(host(HttpUtil.MyUrlHost2, 0, false));
        hosts.add(host(HttpUtil.MyUrlHost3, 0, false));
        failOver(hosts, HttpUtil.MyUrlHost1);

        // After the user host fails, it is blocked and loses the user flag. The next host takes
        // both the flag and the current host, and the third stays unblocked.
        assertEquals(HttpUtil.MyUrlHost2, TsProxyConfig.getHost());
        List<TsHostUrl> kept = hostList();
        assertFalse(kept.get(0).getBlocktime().equals("0"));
        assertFalse(kept.get(0).getUser_host());
        assertTrue(kept.get(1).getUser_host());
        assertEquals("0", kept.get(2).getBlocktime());
    }

    @Test
    public void aBlockOlderThanThirtyMinutesIsLifted() {
        game.startGame();
        long now = System.currentTimeMillis();
        List<TsHostUrl> hosts = new ArrayList<TsHostUrl>();
        // Host 1 was blocked 31 minutes ago and host 3 only 10 minutes ago. When host 2 fails,
        // host 3 is still within thirty minutes and stays blocked, while host 1's older block is
        // lifted and it becomes current.
        hosts.add(host(HttpUtil.MyUrlHost1, now - 31 * 60000L, false));
        hosts.add(host(HttpUtil.MyUrlHost2, 0, true));
        hosts.add(host(HttpUtil.MyUrlHost3, now - 10 * 60000L, false));
        failOver(hosts, HttpUtil.MyUrlHost2);

        assertEquals(HttpUtil.MyUrlHost1, TsProxyConfig.getHost());
        List<TsHostUrl> kept = hostList();
        assertEquals("0", kept.get(0).getBlocktime());
        assertTrue(kept.get(0).getUser_host());
        assertFalse(kept.get(2).getBlocktime().equals("0"));
    }
}
