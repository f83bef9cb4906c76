/*
 * Empty FileProvider subclass; all of its behavior comes from the androidx FileProvider.
 */
package com.ts.sdk.operator;

import androidx.core.content.FileProvider;

public class TsFileProvider extends FileProvider {

    public TsFileProvider() {
        super();
    }
}
