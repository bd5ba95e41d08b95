/*
 * Holds one int constant assigned once in a static initializer.
 */
package app.config2;

public final class ChannelConfig {
    public static final int system_default_channel;

    static {
        system_default_channel = 2131822803;
    }

    private ChannelConfig() {
    }
}
