/*
 * Opens the MMKV store named "MMKV_APP", with the process mode taken from the shared default
 * NetConfig's enabled flag.
 */
package app.event;

import com.tencent.mmkv.MMKV;

import app.config3.DefaultNetConfig;

public final class MmkvProvider {


    public static final MmkvProvider instance = new MmkvProvider();

    private MmkvProvider() {}

    /**
     * The default config has enabled false, so this opens in multi-process mode; each call goes
     * through MMKV.mmkvWithID again.
     */
    public MMKV getMmkv() {
       return MMKV.mmkvWithID("MMKV_APP",DefaultNetConfig.instance.getDefaultConfig().isEnabled()? MMKV.SINGLE_PROCESS_MODE: MMKV.MULTI_PROCESS_MODE);
    }
}
