/*
 * Shows the user's account name and password in a dialog, draws its content layout into a bitmap
 * while the views are bound, and saves that bitmap as a JPEG in the external storage camera
 * folder. After saving, it asks the media scanner to index the file. setAccountInfo has to run
 * before findViewById binds the views, because the texts and the file name read mUsername and
 * mUserpwd at that point. getInstance keeps one static dialog, and dismiss clears it so the next
 * call builds a new one.
 */
package com.ts.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.proxy.framework.util.AppInfo;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TsCatchUserInfoActivity extends TSBaseDialogAct {
    private TextView tvusername, tvuserpwd, tvtip;
    private LinearLayout contentLayout;
    private String mUsername = "";
    private String mUserpwd = "";
    /**
     * Shared dialog returned by getInstance; dismiss resets it to null so a later call builds a
     * new dialog.
     */
    private static TsCatchUserInfoActivity instance = null;

    public TsCatchUserInfoActivity(Context context) {
        super(context);
    }

    public TsCatchUserInfoActivity(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the external storage root when its state is mounted, otherwise a fixed sdcard path.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    /**
     * saveFile appends its path argument to this folder; with "" the image goes straight into the
     * camera folder.
     */
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/DCIM/Camera/";//保存的确切位置

    /**
     * Double-checked lazy creation using the context held by the base class; the same dialog comes
     * back until dismiss clears it.
     */
    public static TsCatchUserInfoActivity getInstance() {
        if (instance == null) {
            synchronized (TsCatchUserInfoActivity.class) {
                if (instance == null) {
                    instance = new TsCatchUserInfoActivity(mCtx);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_accountlogin_info_v2"));
    }

    @Override
    protected void findViewById() {
        contentLayout = findViewById(ResourcesUtil.getViewID(mCtx, "content"));
        tvusername = findViewById(ResourcesUtil.getViewID(mCtx, "tvusername"));
        tvuserpwd = findViewById(ResourcesUtil.getViewID(mCtx, "tvuserpwd"));
        tvtip = findViewById(ResourcesUtil.getViewID(mCtx, "tvtip"));
        contentLayout.setDrawingCacheEnabled(true);
        // The format string is filled with the stored name; it stays empty if setAccountInfo was
        // not called first.
        String name = mCtx.getString(ResourcesUtil.getStringId(mCtx, "ts_quick_reg_account"), mUsername);
        String pwd = mCtx.getString(ResourcesUtil.getStringId(mCtx, "ts_quick_reg_password"), mUserpwd);
        tvusername.setText(name);
        tvuserpwd.setText(pwd);
        String gamename = "["+AppInfo.getAppName()+"]";
        String prompt = mCtx.getString(ResourcesUtil.getStringId(mCtx, "ts_accountlogin_infp_tip_v2"), gamename);
        // The format string must contain the bracketed name, or indexOf gives -1 and setSpan
        // rejects the negative start.
        int usernamelong = prompt.indexOf(gamename);
        SpannableString sp = new SpannableString(prompt);
        // Colors the name together with its brackets: a prompt with "[Game]" at index 10 is
        // colored from 10 to 16.
        sp.setSpan(new ForegroundColorSpan(WDSdk.getInstance().getActivity().
                        getResources().getColor(ResourcesUtil.getColorId(WDSdk.getInstance().getActivity(), "ts_red_FF4444"))),
                usernamelong, usernamelong + gamename.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvtip.setText(sp);
        // The layout is measured with UNSPECIFIED specs and laid out by hand so it gets its
        // natural width and height before it is on screen. loadBitmapFromView sizes the bitmap
        // from getWidth and getHeight, which would otherwise be 0.
        contentLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        contentLayout.layout(0, 0, contentLayout.getMeasuredWidth(),
                contentLayout.getMeasuredHeight());
        // 将控件绘制为Bitmap对象
        Bitmap cacheBitmap = loadBitmapFromView(contentLayout, false);
        // loadBitmapFromView returns null only when it is given a null view.
        if (null != cacheBitmap) {
            try {
                // The file name comes from the username, so saving for the same name again
                // overwrites the earlier image.
                saveFile(cacheBitmap, "WonderGame-" + mUsername + ".jpg", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            TSLogUtil.i("CACHE_BITMAP", "DrawingCache=null");
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * Must be called before the view binding step, which reads both values.
     */
    public void setAccountInfo(String username, String password) {
        mUsername = username;
        mUserpwd = password;
    }

    /**
     * Creates the folder tree if needed and writes the bitmap as a JPEG at quality 100. The stream
     * is closed even if compress throws. The scan request is sent only after a successful write.
     */
    public void saveFile(Bitmap bm,String fileName,String path) throws IOException {
        String subForder = SAVE_REAL_PATH + path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        ImageShow(myCaptureFile);
    }

    /**
     * 将控件转换为bitmap
     *
     * @param v       需要转换的view
     * @param isParent 是否是容器类
     */
    public Bitmap loadBitmapFromView(View v, boolean isParent) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        // ARGB_8888 bitmap the size of the view's current bounds.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(screenshot);
        // Shifts the canvas by the view's scroll offset so the scrolled-in content lands at the
        // bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }

    /**
     * Broadcasts a media-scan request for the file through the host activity so the gallery lists
     * the new image.
     */
    public void ImageShow(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        WDSdk.getInstance().getActivity().sendBroadcast(intent);
    }

    public void onClick(View v) {
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (instance != null) {
            instance = null;
        }
    }
}
