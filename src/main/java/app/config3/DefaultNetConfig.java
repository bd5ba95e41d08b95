/*
 * Holds the one shared NetConfig, built through the mask constructor with mask 31 so that every
 * argument takes its default.
 */
package app.config3;

public final class DefaultNetConfig {
    public static final DefaultNetConfig instance = new DefaultNetConfig();

    /**
     * Mask 31 sets all five bits, so the passed zeros are replaced: timeoutMs 300, retryCount -1,
     * enabled false, delayMs 500.
     */
    private static final NetConfig defaultConfig = new NetConfig(0L, 0, 0, false, 0L, 31, null);

     public NetConfig getDefaultConfig() {
        return defaultConfig;
    }

    private DefaultNetConfig() {}
}
