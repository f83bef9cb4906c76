/*
 * Stores key/value config files and one JSON file per saved account under a tsgame folder on
 * external storage, computes minute and day differences, and keeps a JSON host list in
 * SharedPreferences for failover. setHostListData marks the current host blocked after a failure.
 * checkHostblock later clears blocks at least 30 minutes old and moves the user-host flag, and
 * TsProxyConfig's host, to the next unblocked host in list order. Failed reads and writes print a
 * stack trace and fall back to empty results.
 */
package com.ts.proxy.framework.util;

import android.content.Context;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.TsHostUrl;
import com.ts.util.base.TSLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

/**
 * The SDK's files on external storage (key/value *.cfg files and one file per saved account), the
 * time counts its statistics use, and the host list failover.
 */
public class AppUtil {
    /**
     * Computed once at class load from the external storage root.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/tsgame/";
    public static String CONFIG_PATH = ROOT + "config/";
    public static String USER_DATA_PATH = ROOT + "user/";

    private static final String SDK_DATA = "TSProxySdkData";
    private static final String HOST_LIST = "TSSdkURLList";

    public static String getLocalConfigData(String path, String key, String defValue) {
        return load(new File(path)).getProperty(key, defValue);
    }

    /**
     * The existing properties are read first, so other keys survive the rewrite of the whole file;
     * a missing file starts empty.
     */
    public static void saveLocalConfigData(String path, String key, String value) {
        File file = new File(path);
        Properties properties = load(file);
        properties.setProperty(key, value);
        // Creates config/ and any parent folders. The result is ignored, so a failure surfaces as
        // the FileNotFoundException caught below.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.close(out);
        }
    }

    private static Properties load(File file) {
        Properties properties = new Properties();
        // isFile rules out both a missing path and a directory; either case gives empty
        // properties.
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtil.close(in);
            }
        }
        return properties;
    }

    /**
     * Whole minutes from one time to a later one (milliseconds).
     */
    public static long getMinCount(long from, long to) {
        // Integer division truncates, so 119999 ms gives 1, and a negative span gives zero or a
        // negative count.
        return (to - from) / 60000L;
    }

    /**
     * Calendar days, in the device's time zone, from one time to a later one (milliseconds).
     */
    public static int getDayCount(long from, long to) {
        // Example: with a +8 h offset, 23:30 local and 00:30 local the next day are one hour
        // apart, but their localDay values differ by 1, so the count is 1.
        return (int) (localDay(to) - localDay(from));
    }

    private static long localDay(long time) {
        // Shifts UTC milliseconds by the zone's offset at that instant (daylight time included),
        // then divides into whole days.
        return (time + TimeZone.getDefault().getOffset(time)) / 86400000L;
    }

    public static void saveDatatoFile(UserData userData) {
        File file = new File(userData.getPath());
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Overwrites the file with the record's JSON text in UTF-8, the charset that
            // readStream decodes with.
            out.write(userData.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.close(out);
        }
    }

    /**
     * The account saved last, or null when none is saved.
     */
    public static UserData getUserData() {
        // Passes null for the context, which getAllUserData never uses.
        List<UserData> users = getAllUserData(null);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Every saved account, the one saved last first.
     */
    public static ArrayList<UserData> getAllUserData(Context context) {
        ArrayList<UserData> users = new ArrayList<UserData>();
        // listFiles returns null when the folder is missing or is not a directory; that case
        // returns an empty list.
        File[] files = new File(USER_DATA_PATH).listFiles();
        if (files == null) {
            return users;
        }
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed to sort in descending order, so the newest
                // modification time comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : list) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                // An unreadable file is skipped with a stack trace, and the remaining files are
                // still read.
                users.add(new UserData(FileUtil.readStream(in)));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtil.close(in);
            }
        }
        return users;
    }

    public static void deleteDataFile(UserData userData) {
        // The boolean result is ignored, so a missing or undeletable file goes unreported.
        new File(userData.getPath()).delete();
    }

    /**
     * After a network error: the host in use is marked blocked, now, in the cached host list
     * (kept only when HOST is "official").
     */
    public static void setHostListData(FragmentActivity activity) {
        List<TsHostUrl> hosts = readHostList(activity);
        if (hosts == null) {
            return;
        }
        for (TsHostUrl url : hosts) {
            // Only hosts whose name equals the configured host are marked, with the current time
            // stored as decimal text.
            if (url.getHostname().equals(TsProxyConfig.getHost())) {
                url.setBlocktime(String.valueOf(System.currentTimeMillis()));
            }
        }
        writeHostList(activity, hosts);
    }

    /**
     * Lifts blocks older than 30 minutes, and moves the user host to the next host that is not
     * blocked when the one in use is.
     */
    public static void checkHostblock(FragmentActivity activity) {
        List<TsHostUrl> hosts = readHostList(activity);
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        int current = 0;
        for (int i = 0; i < hosts.size(); i++) {
            TsHostUrl url = hosts.get(i);
            // A blocktime of "0" means not blocked; any other value is epoch milliseconds. A block
            // set 45 minutes ago gives getMinCount 45, which is at least 30, so it is cleared
            // before the current host is judged.
            if (!url.getBlocktime().equals("0") && getMinCount(Long.parseLong(url.getBlocktime()), now) >= 30) {
                url.setBlocktime("0");
            }
            // If several hosts carry the user flag, the last one wins; if none does, index 0 is
            // treated as current.
            if (url.getUser_host()) {
                current = i;
            }
        }
        if (!hosts.get(current).getBlocktime().equals("0")) {
            // Walks the other hosts in ring order starting after current. With 5 hosts and current
            // 3, it tries 4, 0, 1, 2 and stops at the first unblocked one. If all are blocked,
            // nothing changes.
            for (int step = 1; step < hosts.size(); step++) {
                TsHostUrl next = hosts.get((current + step) % hosts.size());
                if (next.getBlocktime().equals("0")) {
                    hosts.get(current).setUser_host(false);
                    next.setUser_host(true);
                    TsProxyConfig.setHost(next.getHostname());
                    TSLogUtil.d("host changed to " + next.getHostname());
                    break;
                }
            }
        }
        // The list is written back even without a switch, so cleared blocks are saved.
        writeHostList(activity, hosts);
    }

    private static List<TsHostUrl> readHostList(Context context) {
        String json = SharedPreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE, SDK_DATA, HOST_LIST, "0");
        // "0" is the default and means nothing is stored. Malformed JSON also returns null, and
        // callers then leave the stored list untouched.
        if (json.equals("0")) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<TsHostUrl>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeHostList(Context context, List<TsHostUrl> hosts) {
        SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, SDK_DATA, HOST_LIST, new Gson().toJson(hosts));
    }
}
