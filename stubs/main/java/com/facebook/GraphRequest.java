/*
 * Stand-in for the Facebook SDK's Graph API requests, with Facebook's side of them: the accounts
 * that logged in (a Facebook account is named by its email, and its name is the part before "@"),
 * each with an id for the app and a token for business, and the friends a run hands an account
 * (addFriends). It answers /me (the fields asked, else id and name) and /me/friends; without a
 * token, or for another path or field, it answers an error, as the Graph API does.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GraphRequest {
    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, List<String>> friends = new HashMap<String, List<String>>();
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends the request on this thread; the callback gets the response, which is returned too. */
    public GraphResponse executeAndWait() {
        GraphResponse response = answer();
        callback.onCompleted(response);
        return response;
    }

    /** Sends the request; the callback gets the response on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    /** The account's id for the app, as Facebook gives it to that app. */
    public static synchronized String userIdFor(String appId, String account) {
        String id = String.valueOf(Math.abs(UUID.nameUUIDFromBytes((appId + "|" + account).getBytes(StandardCharsets.UTF_8)).getMostSignificantBits()));
        accounts.put(id, account);
        return id;
    }

    /** The run makes the accounts friends of the account on Facebook. */
    public static synchronized void addFriends(String account, String... friendAccounts) {
        if (!friends.containsKey(account)) {
            friends.put(account, new ArrayList<String>());
        }
        friends.get(account).addAll(Arrays.asList(friendAccounts));
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError(104));
        }
        Uri uri = Uri.parse(graphPath);
        String fields = parameters.getString("fields", uri.getQueryParameter("fields"));
        String account;
        List<String> friendAccounts;
        synchronized (GraphRequest.class) {
            account = accounts.get(accessToken.getUserId());
            friendAccounts = friends.containsKey(account) ? new ArrayList<String>(friends.get(account)) : new ArrayList<String>();
        }
        try {
            if ("/me".equals(uri.getPath())) {
                JSONObject me = new JSONObject();
                for (String field : (fields == null ? "id,name" : fields).split(",")) {
                    String value = field(accessToken.getUserId(), account, field.trim());
                    if (value == null) {
                        return new GraphResponse(null, new FacebookRequestError(100));
                    }
                    me.put(field.trim(), value);
                }
                return new GraphResponse(me, null);
            }
            if ("/me/friends".equals(uri.getPath())) {
                JSONArray data = new JSONArray();
                for (String friend : friendAccounts) {
                    String id = userIdFor(accessToken.getApplicationId(), friend);
                    data.put(new JSONObject().put("id", id).put("name", field(id, friend, "name")));
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new GraphResponse(null, new FacebookRequestError(2500));
    }

    private static String field(String id, String account, String field) {
        switch (field) {
            case "id":
                return id;
            case "name":
                return account.split("@")[0];
            case "email":
                return account;
            case "token_for_business":
                return UUID.nameUUIDFromBytes(("business|" + account).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            default:
                return null;
        }
    }
}
