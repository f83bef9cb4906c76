/*
 * Checked exception that carries only a message string, handed straight to Exception.
 */
package com.ts.sdk.exception;

public class TsException extends Exception {

    public TsException(String msg) {
        super(msg);
    }
}
