// Stand-in for the NetEase NIM SDK's RecordType; written from this app's calls.
package com.netease.nimlib.sdk.media.record;

/** Audio container of a recording. */
public enum RecordType {
    AMR(".amr"),
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
