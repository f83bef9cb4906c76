package com.ts.sdk.result;

/**
 * A result code and message that the SDK's screens hand to their callbacks.
 */
public class TsBaseResult {
    private final int code;
    private final String message;

    public TsBaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
