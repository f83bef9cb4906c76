package com.ts.proxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record kept as a map, whose JSON text is saved in its own file (setPath) and read back
 * through the subclass's String constructor.
 */
public abstract class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private String path = "";

    public BaseData(String data) {
        initMap();
    }

    /**
     * Puts the subclass's fields into the map.
     */
    protected abstract void initMap();

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public void setPath(String dir, String name) {
        path = new File(dir, name).getPath();
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
