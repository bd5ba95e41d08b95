// Stand-in for Huawei HMS Scan Kit (com.huawei.hms), served only from Huawei's own repository:
// the code type that ShareUserInfoActivity asks ScanUtil.buildBitmap for.
package com.huawei.hms.ml.scan;

public class HmsScan {

    public static final int QRCODE_SCAN_TYPE = 1;

    private HmsScan() {
    }
}
