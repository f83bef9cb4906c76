/*
 * Stand-in for Google sign-in. The sign-in intent names the client id that the app asked a token
 * for; the account picker that answers it puts the chosen account into the result intent
 * (resultFor), with an id token made from that client id and account. A result intent without an
 * account is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_CLIENT_ID = "client_id";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_ID_TOKEN = "id_token";

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = (GoogleSignInOptions) client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_CLIENT_ID, options == null ? null : options.getServerClientId());
    }

    /** The account picker's answer to a sign-in intent: the chosen account. */
    public static Intent resultFor(Intent signInIntent, String email) {
        String clientId = signInIntent.getStringExtra(EXTRA_CLIENT_ID);
        String token = UUID.nameUUIDFromBytes((clientId + "|" + email).getBytes(StandardCharsets.UTF_8)).toString();
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_ID_TOKEN, token);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new GoogleSignInResult(null, new Status(Status.CANCELED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN));
        return new GoogleSignInResult(account, new Status(Status.SUCCESS));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }
}
