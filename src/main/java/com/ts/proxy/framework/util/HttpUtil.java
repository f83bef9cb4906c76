package com.ts.proxy.framework.util;

/**
 * The API hosts that HOST = "official" picks from (TsProxyConfig.getHostList); host 1 is the
 * default user host. They are the account server's addresses on this machine.
 */
public class HttpUtil {
    public static String MyUrlHost1 = "http://127.0.0.1:18241";
    public static String MyUrlHost2 = "http://127.0.0.1:18242";
    public static String MyUrlHost3 = "http://127.0.0.1:18243";
    public static String MyUrlHost4 = "http://127.0.0.1:18244";
    public static String MyUrlHost5 = "http://127.0.0.1:18245";
}
