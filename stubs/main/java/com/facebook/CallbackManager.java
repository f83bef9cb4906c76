/* Stand-in for the Facebook SDK: hands activity results to the Facebook screens' callbacks. */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {

    public static CallbackManager create() {
        return new CallbackManager();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return LoginManager.getInstance().onActivityResult(this, requestCode, data);
    }
}
