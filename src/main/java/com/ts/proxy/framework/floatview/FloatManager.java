/*
 * Keeps one process-wide manager that adds a 48 dp image button to the activity's decor view,
 * aligned top-left and pushed down by the cached y position, and removes it again. showFloat first
 * closes any button it added earlier, so at most one button from this manager is attached at a
 * time, and both calls record the shown state through UserDateCacheUtil. The icon name must be set
 * before showFloat, because the image is resolved only then.
 */
package com.ts.proxy.framework.floatview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.util.UserDateCacheUtil;
import com.ts.util.base.ResourcesUtil;

/**
 * The SDK's float button: a small button over the game showing the named drawable, at the height
 * saved for it; a tap is handed to the listener.
 */
public class FloatManager {
    /**
     * The only type passed to the listener, sent on a tap.
     */
    public static final int TYPE_CLICK = 1;
    private static FloatManager instance;
    private FloatMangetListener listener;
    private String iconName = "";
    private ImageView floatView;

    public interface FloatMangetListener {
        void onFinished(int type, String string);
    }

    public static synchronized FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    public void setFloatViewListener(FloatMangetListener listener) {
        this.listener = listener;
    }

    public void setFloatIcon(String drawableName) {
        iconName = drawableName;
    }

    public void showFloat(FragmentActivity activity) {
        // Detaches the previous button and clears the saved flag before a new one is built, so
        // repeated calls do not stack buttons.
        closeFloat(activity);
        floatView = new ImageView(activity);
        // Resolves the drawable by name at show time; a later setFloatIcon changes only the name
        // the click handler passes, not the image shown.
        floatView.setImageResource(ResourcesUtil.getDrawableId(activity, iconName));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFinished(TYPE_CLICK, iconName);
            }
        });
        // 48 dp converted to pixels; at a density of 2.0 this gives a 96 px square.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.TOP);
        // A negative cached position is clamped to 0, so the button never starts above the top
        // edge; for example, -20 becomes 0.
        params.topMargin = (int) Math.max(0, UserDateCacheUtil.getFloatViewYPosition(activity));
        // on the window's decor view, so that the game's setContentView keeps it
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
        UserDateCacheUtil.setFloatViewStatus(activity, true);
    }

    public void closeFloat(FragmentActivity activity) {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Cleared even when the view was never attached, so a later close finds nothing to remove.
        floatView = null;
        UserDateCacheUtil.setFloatViewStatus(activity, false);
    }
}
