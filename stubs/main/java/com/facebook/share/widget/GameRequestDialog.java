/*
 * Stand-in for the Facebook SDK's game request dialog: the player picks friends (resultFor) and
 * Facebook sends them the request, under a new request id.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final String ACTION = "com.facebook.GAME_REQUEST";
    private static final Random random = new Random();

    public GameRequestDialog(Activity activity) {
        // The request code is fixed at 2002 here, while the SDK takes its request codes from its
        // own callback registry.
        super(activity, 2002);
    }

    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    /** The dialog's answer: the friends (their accounts) the player sent the request to. */
    public static Intent resultFor(Intent requestIntent, String... friends) {
        ArrayList<String> ids = new ArrayList<String>();
        for (String friend : friends) {
            // resultFor has no SDK counterpart; it turns friends into app-scoped ids through the
            // current token's app id, so it throws when no one is logged in.
            ids.add(GraphRequest.userIdFor(AccessToken.getCurrentAccessToken().getApplicationId(), friend));
        }
        return new Intent(requestIntent).putExtra("request", String.valueOf(Math.abs(random.nextLong())))
                .putStringArrayListExtra("to", ids);
    }

    @Override
    protected Intent intentFor(GameRequestContent content) {
        return new Intent(ACTION).putExtra("message", content.getMessage()).putExtra("filters", String.valueOf(content.getFilters()));
    }

    @Override
    protected Result result(Intent data) {
        return new Result(data.getStringExtra("request"), data.getStringArrayListExtra("to"));
    }
}
