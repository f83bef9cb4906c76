package com.ts.proxy.simpleAct.plugin;

/**
 * The payment that a test-channel pay result carries.
 */
public class simplePayInfo {
}
