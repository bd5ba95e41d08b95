/*
 * Holds network settings in mutable fields; the seven-argument constructor replaces each argument
 * whose mask bit is set with a fixed default and forwards the result to the five-argument
 * constructor.
 */
package app.config3;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NetConfig {
    private long timeoutMs;
    private int retryCount;
    private boolean enabled;
    private long delayMs;
    // retry 参数不会被保存
    public NetConfig(long timeoutMs, int retry, int retryCount, boolean enabled, long delayMs) {
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
        this.enabled = enabled;
        this.delayMs = delayMs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }
    public long getDelayMs() {
        return delayMs;
    }

    /**
     * retryCount and enabled have no setters, so they keep whatever the constructor gave them.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    /** ClickUtils' debounce interval: a second click within 500 ms is ignored. */
    public long getClickInterval() {
        return 500L;
    }

    /** Text size of the styled toast (ClickUtils.styleToast), in sp. */
    public int getToastTextSize() {
        return 14;
    }

    // defaultsMask 中置位的参数使用默认值
    public NetConfig(long timeoutMs, int retry, int retryCount, boolean enabled, long delayMs, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits map in argument order: 1 timeoutMs→300, 2 retry→-1, 4 retryCount→-1, 8
        // enabled→false, 0x10 delayMs→500. Bit 4 tests == 0 with the branches swapped, which gives
        // the same result as the others. Example: mask 5 yields timeoutMs 300 and retryCount -1,
        // and the other arguments pass through. The marker argument is never read, and
        // DefaultNetConfig passes null.
        this((defaultsMask & 1) != 0 ? 300L : timeoutMs, (defaultsMask & 2) != 0 ? -1 : retry,
                (defaultsMask & 4) == 0 ? retryCount : -1, (defaultsMask & 8) != 0 ? false : enabled,
                (defaultsMask & 0x10) != 0 ? 500L : delayMs);
    }
}
