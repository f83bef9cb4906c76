/*
 * Looks up resource ids by name at runtime, either through Resources.getIdentifier on the app's
 * own package or by reflection over the nested classes of the generated R class. It also loads PNG
 * images from a tsgame/resource folder on external storage. Failed lookups and loads give 0 or
 * null instead of throwing, except getStringFormResouse, which passes the id to getString. The
 * class also holds a static main FragmentActivity reference that setMainActivity sets and
 * getMainActivity returns.
 */
package com.ts.util.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

public final class ResourcesUtil {
    /**
     * These type names match both the R nested class names and the defType argument of
     * getIdentifier.
     */
    public static final String ANIM = "anim";
    public static final String ATTR = "attr";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String DRAWABLE = "drawable";
    public static final String ID = "id";
    public static final String LAYOUT = "layout";
    public static final String RAW = "raw";
    public static final String STRING = "string";
    public static final String STYLE = "style";
    public static final String STYLEABLE = "styleable";

    private static FragmentActivity activity;

    /**
     * Loads packageName.R and finds the nested class whose name after the dollar sign matches; for
     * example, com.app.R$drawable matches drawable. Any exception gives 0.
     */
    public static int getIdByName(Context context, String className, String resName) {
        String packageName = context.getPackageName();
        Class r = null;
        int id = 0;
        try {
            r = Class.forName(packageName + ".R");
            Class[] classes = r.getClasses();
            Class desireClass = null;
            for (Class cls : classes) {
                if (cls.getName().split("\\$")[1].equals(className)) {
                    desireClass = cls;
                    break;
                }
            }
            if (desireClass != null)
                id = desireClass.getField(resName).getInt(desireClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * getIdentifier returns 0 for an unknown name; the miss is logged, and 0 is still returned.
     */
    private static int getResourcesIdByName(Context context, String resType, String resourcesName) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(resourcesName, resType, context.getPackageName());
        if (id == 0) {
            TSLogUtil.e(resourcesName + "资源文件读取不到！");
        }
        return id;
    }

    /**
     * Same nested-class scan as getIdByName but it reads an int array; the length check skips
     * names without a dollar sign, and any failure silently returns null.
     */
    private static int[] getResourceIDsByName(Context context, String resType, String resourcesName) {
        int[] ids = null;
        String packageName = context.getPackageName();
        try {
            Class[] classes = Class.forName(packageName + ".R").getClasses();
            Class desClass = null;
            for (int i = 0; i < classes.length; i++) {
                String[] temp = classes[i].getName().split("\\$");
                if (temp.length >= 2 && temp[1].equals(resType)) {
                    desClass = classes[i];
                    break;
                }
            }
            if (desClass != null)
                ids = (int[]) desClass.getField(resourcesName).get(resourcesName);
        } catch (Exception ignored) {

        }
        return ids;
    }

    public static int getAnimId(Context context, String animName) {
        return getResourcesIdByName(context, ANIM, animName);
    }

    public static int getDrawableId(Context context, String drawableName) {
        return getResourcesIdByName(context, DRAWABLE, drawableName);
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResourcesIdByName(context, LAYOUT, layoutName);
    }

    public static int getViewID(Context context, String viewId) {
        return getResourcesIdByName(context, ID, viewId);
    }

    public static int getColorId(Context context, String colorName) {
        return getResourcesIdByName(context, COLOR, colorName);
    }

    public static int getDimenId(Context context, String dimenName) {
        return getResourcesIdByName(context, DIMEN, dimenName);
    }

    public static int getStringId(Context context, String stringName) {
        return getResourcesIdByName(context, STRING, stringName);
    }

    public static int getAttrId(Context context, String attrName) {
        return getResourcesIdByName(context, ATTR, attrName);
    }

    public static String getStringFormResouse(Context context, String stringName) {
        // A missing name gives id 0 here, which getString rejects with
        // Resources.NotFoundException.
        return context.getResources().getString(getResourcesIdByName(context, STRING, stringName));
    }

    /**
     * A styleable index is an int field of R.styleable, not a resource id, so it is read through
     * reflection; a missing name gives 0.
     */
    public static int getStyleable(Context context, String resName) {
        try {
            return Class.forName(context.getPackageName() + ".R$" + STYLEABLE).getField(resName).getInt(null);
        } catch (Exception e) {
            TSLogUtil.e(resName + "资源文件读取不到！");
            return 0;
        }
    }

    public static int getRaw(Context context, String resName) {
        return getResourcesIdByName(context, RAW, resName);
    }

    public static int[] getStyleableArray(Context context, String resName) {
        return getResourceIDsByName(context, STYLEABLE, resName);
    }

    public static int getStyleId(Context context, String styleName) {
        return getResourcesIdByName(context, STYLE, styleName);
    }

    /**
     * Loads tssdk_ followed by the name at density 160, so the image is scaled to the device's
     * density.
     */
    public static Drawable getDrawable(Context context,String name) {
        Bitmap bitmap = getBitmap(context,name,DisplayMetrics.DENSITY_DEFAULT);
        return bitmap != null ? new BitmapDrawable(bitmap) : null;
    }

    public static NinePatchDrawable getNinePatchDrawable(Context context, String name) {
        NinePatchDrawable ninePatchDrawable = null;
        // This overload reads the unprefixed file name and applies no density scaling.
        Bitmap bitmap = getBitmap(name);
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        return ninePatchDrawable;
    }


    public static NinePatchDrawable getNinePatchDrawable(Context context, String name, int inDensity) {
        NinePatchDrawable ninePatchDrawable = null;
        Bitmap bitmap = getBitmap(context,name,filterDensity(inDensity));
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        return ninePatchDrawable;
    }

    /**
     * The listed densities pass through, and any other value becomes 160; for example, 480 stays
     * 480, while 420 or 640 become 160.
     */
    private static int filterDensity(int inDensity) {
        switch (inDensity) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_XXHIGH:
                return inDensity;
            default:
                return DisplayMetrics.DENSITY_DEFAULT;
        }
    }

    /**
     * For the name loading_1 the path is the external storage root followed by
     * tsgame/resource/tssdk_loading_1.png. Decoding scales from inDensity to the device's
     * densityDpi, so an image at 160 on a 480 device comes out three times as large.
     */
    public static Bitmap getBitmap(Context context, String name, int inDensity) {
        Bitmap bitmap = null;
        // Returns null when external storage is not mounted or the file does not exist.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            StringBuilder filePath = new StringBuilder();
            filePath.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("tsgame")
                    .append(File.separator).append("resource").append(File.separator).append("tssdk_")
                    .append(name).append(".png");
            File file = new File(filePath.toString());
            if (file.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDensity = inDensity;
                opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                bitmap = BitmapFactory.decodeFile(filePath.toString(), opts);
            }
        }

        return bitmap;
    }

    public static Drawable getDrawable(String name) {
        Bitmap bitmap = getBitmap(name);
        return bitmap != null ? new BitmapDrawable(bitmap) : null;
    }

    /**
     * Builds the path without the tssdk_ prefix, so ProgressDialog's loading_1 is read from
     * tsgame/resource/loading_1.png with no density options.
     */
    public static Bitmap getBitmap(String name) {
        Bitmap bitmap = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder filePath = new StringBuilder();
            filePath.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("tsgame")
                    .append(File.separator).append("resource").append(File.separator).append(name)
                    .append(".png");
            File file = new File(filePath.toString());
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(filePath.toString());
            }
        }
        return bitmap;
    }

    /**
     * Stored in a static field, so the reference is kept across calls until replaced.
     */
    public static void setMainActivity(FragmentActivity act) {
        activity = act;
    }

    public static FragmentActivity getMainActivity() {
        return activity;
    }

}
