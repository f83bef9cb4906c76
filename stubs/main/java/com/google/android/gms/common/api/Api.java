/* Stand-in for Google Play services: an API a client can add, with its options. */
package com.google.android.gms.common.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
