// Stand-in for the NetEase NIM SDK's SDKOptions; written from this app's calls.
package com.netease.nimlib.sdk;

/** Options passed to NIMClient.init. */
public class SDKOptions {
    public String appKey;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** Where attachments would be kept; the stand-in uses the app's cache dir when null. */
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public int thumbnailSize;
}
