/*
 * Holds a host name, a block time as text and a user_host flag. The strings start empty and the
 * flag false, so a new instance returns no null until a setter stores one. It implements
 * Serializable so that Java serialization can write it.
 */
package com.ts.proxy.framework.bean;

import java.io.Serializable;

public class TsHostUrl implements Serializable {

    private String hostname = "";
    private String blocktime = "";
    private boolean user_host = false;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getBlocktime() {
        return blocktime;
    }

    public void setBlocktime(String blocktime) {
        this.blocktime = blocktime;
    }

    public boolean getUser_host() {
        return user_host;
    }

    public void setUser_host(boolean user_host) {
        this.user_host = user_host;
    }

}
