package com.umeng.update;

/**
 * Stand-in for the Umeng update configuration.
 */
public class UpdateConfig {

    public static void setDebug(boolean debug) {
    }
}
