/*
 * Resizes one chosen view when the soft keyboard opens or closes, by listening to global layout
 * passes of the content root's first child. resizeView records the view and its original layout
 * height, and moves the single listener onto the current content child. On each layout pass, the
 * visible window height is compared with the root view height to decide whether the keyboard is
 * up. The state lives in a singleton, so only the most recently given view is tracked.
 */
package com.ts.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 使用方法 SoftInputTool.getInstance().resizeView(activity,view);
 */

public class SoftInputTool {
    private View mChildOfContent;
    private ViewGroup.LayoutParams frameLayoutParams;
    private View mShowView;
    private int viewHeight;
    private int usableHeightPrevious;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static SoftInputTool instance = null;

    public static SoftInputTool getInstance() {
        if (instance == null) {
            synchronized (SoftInputTool.class) {
                if (instance == null) {
                    instance = new SoftInputTool();
                }
            }
        }
        return instance;
    }

    /***
     * This method must be called for the onGlobalLayout() method to be called
     * @param context
     * @param view 要显示或隐藏的view
     */
    public void resizeView(Activity context, View view) {
        // Removes the listener from the previous content child, so that only one registration
        // exists at a time.
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        mShowView = view;
        frameLayoutParams = view.getLayoutParams();
        // This original height, which may also be MATCH_PARENT or WRAP_CONTENT, is restored when
        // the keyboard hides.
        viewHeight = frameLayoutParams.height;
        FrameLayout content = context.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        /****
         * 实现 Keyboard（键盘） 显示隐藏事件监听器
         */
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            resizeView2ChildOfContent();
        }
    };

    private void resizeView2ChildOfContent() {
        int usableHeightNow = computeChildOfContentViewHeight();
        // Skips layout passes where the visible height has not changed; because
        // usableHeightPrevious starts at 0, the first pass always runs.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Keyboard test: with a root of 2000 and a visible height of 1200, the difference 800
            // exceeds 500, so the view becomes 1200 high; with a visible height of 1900 the
            // difference is 100, so the original height is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                //真实屏幕高度-主布局高度=键盘高度，说明键盘弹起了
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = viewHeight;
            }
            mShowView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeChildOfContentViewHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible display frame excludes the area covered by the keyboard, so this height
        // shrinks while the keyboard is shown.
        return (r.bottom - r.top);
    }

}
