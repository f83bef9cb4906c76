/*
 * Shows a centered loading dialog that cannot be cancelled, built from resources looked up by name
 * at runtime. The constructor inflates layout progress_dialog and finds a message text view and an
 * image view. If all three loading images load from external storage, they become a looping frame
 * animation set as the image's background, and show starts it. createDialog chooses the
 * ProgressDialog style by name.
 */
package com.ts.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.util.base.ResourcesUtil;

public class ProgressDialog extends Dialog {
    private TextView tvMsg = null;
    private ImageView imageView = null;
    private AnimationDrawable animationDrawable = null;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourcesUtil.getLayoutId(context,"progress_dialog"));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        initLoadingView();
    }

    public static ProgressDialog createDialog(Context context) {
        return new ProgressDialog(context, ResourcesUtil.getStyleId(context,"ProgressDialog"));
    }

    private void initLoadingView() {
        tvMsg = findViewById(ResourcesUtil.getViewID(getContext(), "id_tv_loadingmsg"));
        imageView = findViewById(ResourcesUtil.getViewID(getContext(), "loadingImageView"));
        if (imageView != null) {
            Drawable loadingDrawable1 = ResourcesUtil.getDrawable("loading_1");
            Drawable loadingDrawable2 = ResourcesUtil.getDrawable("loading_2");
            Drawable loadingDrawable3 = ResourcesUtil.getDrawable("loading_3");
            if (loadingDrawable1 != null && loadingDrawable2 != null && loadingDrawable3 != null) {
                // This local variable shadows the field; the field is assigned below by reading
                // the background back.
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.setOneShot(false);
                // Each frame lasts 100 ms, so a full cycle takes 300 ms and repeats because
                // oneShot is false.
                animationDrawable.addFrame(loadingDrawable1, 100);
                animationDrawable.addFrame(loadingDrawable2, 100);
                animationDrawable.addFrame(loadingDrawable3, 100);
                imageView.setBackgroundDrawable(animationDrawable);
            }
            // The field receives the new animation, or the layout's own background when any image
            // was missing.
            animationDrawable = (AnimationDrawable) imageView.getBackground();
        }

    }

    @Override
    public void show() {
        super.show();
        // With no animated background, show only displays the dialog.
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void setMessage(String strMessage) {
        // Does nothing if the layout has no id_tv_loadingmsg view.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }
}
