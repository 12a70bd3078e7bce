/*
 * Holds a global debug flag that stays false until setDebug changes it.
 */
package com.fentedor.medidoctorcbd.config;

public class AppConfig {
    public static boolean isDebug = false;

    public static void setDebug(boolean isDebug) {
        AppConfig.isDebug = isDebug;
    }
}
