/* Stand-in for the Facebook SDK: the error the Graph API answered, by its code. */
package com.facebook;

public class FacebookRequestError {
    private final int errorCode;

    FacebookRequestError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
