/*
 * Stand-in for the Facebook SDK's share dialog: the player posts the link or the pictures
 * (resultFor), and Facebook answers the new post's id, on the current user's timeline.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.Random;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public static final String ACTION = "com.facebook.SHARE";
    private static final Random random = new Random();

    public ShareDialog(Activity activity) {
        // The request code is fixed at 2003 here; the SDK takes it from its callback registry.
        super(activity, 2003);
    }

    /** The dialog's answer: the player posted it. */
    public static Intent resultFor(Intent shareIntent) {
        return new Intent(shareIntent).putExtra("post_id",
                AccessToken.getCurrentAccessToken().getUserId() + "_" + Math.abs(random.nextLong()));
    }

    @Override
    protected Intent intentFor(ShareContent content) {
        Intent intent = new Intent(ACTION);
        // Anything but a link is cast to photo content, so other kinds such as video, which the
        // SDK also shares, throw here.
        if (content instanceof ShareLinkContent) {
            intent.putExtra("link", String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else {
            ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                pictures.add(photo.getBitmap());
            }
            intent.putParcelableArrayListExtra("photos", pictures);
        }
        return intent;
    }

    @Override
    protected Sharer.Result result(Intent data) {
        return new Sharer.Result(data.getStringExtra("post_id"));
    }
}
