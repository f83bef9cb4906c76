/*
 * Calls methods on an optional payment plugin class by reflection. Loading this class runs the
 * static block, which finds the plugin class by name and creates one instance through its
 * no-argument constructor; on any failure it logs and the instance stays null. openMethod derives
 * a parameter type list from the runtime types of its arguments, looks up the declared method with
 * that name and those types, and invokes it. It returns null when there is no plugin or the call
 * fails.
 */
package com.ts.proxy.framework.util;

import android.content.Context;

import com.ts.util.base.TSLogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WWDDPluginWPUtil {

	private static final String wwddPluginWP = "com.wwdd.sdk.plugin.WWDDPluginWP";
	public final static String method = "openPluginWP";

	private static Object channelPlugin = null;

	private static Object newPlugin(String classValue) {
		try {
			Class<?> pluginClass = Class.forName(classValue);
			if (pluginClass != null) {
				Constructor<?> con = pluginClass.getDeclaredConstructor();
				return con.newInstance();
			}
		} catch (Exception e) {
			// A missing plugin class ends here as ClassNotFoundException, leaving channelPlugin
			// null.
			TSLogUtil.e("WWDDPluginWP: fail to new Plugin: " + classValue);
		}
		return null;
	}

	/**
	 * The parameter named method shadows the constant, so callers pass the name themselves. A null
	 * result can mean no plugin, a failed call, or a void or null-returning plugin method.
	 */
	public static Object openMethod(String method, Object... params) {
		if (channelPlugin == null)
			return null;
		try {
			Class[] classes = null;
			if (params != null) {
				classes = new Class[params.length];
				int i = 0;
				for (Object p : params) {
					// Boxed primitives map to primitive types, so openMethod("openPluginWP",
					// activity, json, 5) looks for (Context, JSONObject, int), with the Activity
					// matching Context. Null arguments and unlisted types leave a null entry.
					Class<?> clazz = null;
					if (p instanceof Byte) {
						clazz = byte.class;
					} else if (p instanceof Boolean) {
						clazz = boolean.class;
					} else if (p instanceof Short) {
						clazz = short.class;
					} else if (p instanceof Integer) {
						clazz = int.class;
					} else if (p instanceof Long) {
						clazz = long.class;
					} else if (p instanceof Float) {
						clazz = float.class;
					} else if (p instanceof Double) {
						clazz = double.class;
					} else if (p instanceof Character) {
						clazz = char.class;
					} else if (p instanceof String) {
						clazz = String.class;
					} else if (p instanceof Map) {
						clazz = Map.class;
					} else if (p instanceof List) {
						clazz = List.class;
					} else if (p instanceof JSONObject) {
						clazz = JSONObject.class;
					} else if (p instanceof byte[]) {
						clazz = byte[].class;
					} else if (p instanceof boolean[]) {
						clazz = boolean[].class;
					} else if (p instanceof short[]) {
						clazz = short[].class;
					} else if (p instanceof int[]) {
						clazz = int[].class;
					} else if (p instanceof long[]) {
						clazz = long[].class;
					} else if (p instanceof float[]) {
						clazz = float[].class;
					} else if (p instanceof double[]) {
						clazz = double[].class;
					} else if (p instanceof char[]) {
						clazz = char[].class;
					} else if (p instanceof String[]) {
						clazz = String[].class;
					} else if (p instanceof Context) {
						clazz = Context.class;
					}
					classes[i++] = clazz;
				}
			}
			
			// getDeclaredMethod searches only the plugin's own class, not inherited methods, and
			// needs exact types, so a method taking Object or HashMap is not found.
			Method pluginMethod = channelPlugin.getClass().getDeclaredMethod(
					method, classes);
			// Allows private plugin methods to be called.
			pluginMethod.setAccessible(true);
			return pluginMethod.invoke(channelPlugin, params);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			TSLogUtil.e("WWDDPluginWP invokeMethod fail: NoSuchMethod");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			TSLogUtil.e("WWDDPluginWP invokeMethod fail: IllegalAccess");
		} catch (InvocationTargetException e) {
			// Exceptions thrown inside the plugin method arrive wrapped here; others, such as
			// IllegalArgumentException from invoke, are not caught and reach the caller.
			e.printStackTrace();
			TSLogUtil.e("WWDDPluginWP invokeMethod fail: InvocationTarget");
		}
		return null;
	}

	static {
		TSLogUtil.d("WWDDPluginWP : init start");
		// This block must stay below the channelPlugin declaration: static initializers run in
		// text order, so an earlier block's result would be replaced by the = null initializer.
		channelPlugin = newPlugin(wwddPluginWP);
	}
}
