// Stand-in for Huawei HMS Scan Kit (com.huawei.hms), served only from Huawei's own repository:
// buildBitmap encodes a real QR code with ZXing core (com.google.zxing:core).
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }

    public WriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
