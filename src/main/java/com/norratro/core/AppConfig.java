/*
 * Singleton supplying the market link prefix and the update server base URL.
 */
package com.norratro.core;

/** アプリの設定 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getMarketUrl() {
        return "market://details?id=";
    }

    public String getUpdateUrl() {
        // Read on each call, so a later change to the system property takes effect at once.
        return System.getProperty("ggee.update.url", "http://localhost:8080/");
    }
}
