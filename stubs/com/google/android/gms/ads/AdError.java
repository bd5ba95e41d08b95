// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no served version has this API.
// An ad service is not rebuilt: loading always fails with a LoadAdError "no ad available" on the
// main looper, so no ad is shown and no reward is ever granted.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
