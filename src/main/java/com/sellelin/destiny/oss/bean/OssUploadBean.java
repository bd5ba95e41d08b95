/*
 * Holds the state of one file queued for upload: its path, a type code (1 image, 2 voice, 3
 * video), intent, media lengths, cover id and flags. Most values are fixed at construction, while
 * the server id, upload progress and check flag can change afterward. File name and size are
 * derived from the local path on each call. The mask constructor replaces flagged arguments with
 * defaults, and the no-argument constructor sets every flag.
 */
package com.sellelin.destiny.oss.bean;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OssUploadBean {

    /**
     * Companion declares nothing beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * 上传图片
     */
    public static final int UPLOAD_FILE_TYPE_IMAGE = 1;
    /**
     * 上传语音
     */
    public static final int UPLOAD_FILE_TYPE_VOICE = 2;
    /**
     * 上传视频
     */
    public static final int UPLOAD_FILE_TYPE_VIDEO = 3;


    /**
     * 文件本地路径
     **/
    private final String localPath;

    /**
     * 文件类型 {@link OssUploadBean#UPLOAD_FILE_TYPE_IMAGE}
     * {@link OssUploadBean#UPLOAD_FILE_TYPE_VOICE}
     * {@link OssUploadBean#UPLOAD_FILE_TYPE_VIDEO}
     **/
    private final int fileType;

    /**
     * 文件意图
     **/
    private final String fileIntentType;

    /**
     * Stays null until setServerFieId is called, so callers of the getter must handle null.
     */
    private Integer serverFieId;

    /**
     * 语音时长
     **/
    private final long voiceTimeLen;

    /**
     * 视频封面ID
     **/
    private final long videoCoverID;

    /**
     * 视频时长
     **/
    private final long videoTimeLen;

    /**
     * 上传进度
     **/
    private int uploadProgress;

    /**
     * 是否选中
     */
    private boolean isCheck;

    private final int errorCode;

    private final boolean keepOriginFileName;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * uploadProgress starts at 0 and serverFieId at null, because neither is a parameter here.
     */
    public OssUploadBean(String localPath, int fileType, String fileIntentType, long voiceTimeLen, long videoCoverID, long videoTimeLen, boolean isCheck, int errorCode, boolean keepOriginFileName) {
        this.localPath = localPath;
        this.fileType = fileType;
        this.fileIntentType = fileIntentType;
        this.voiceTimeLen = voiceTimeLen;
        this.videoCoverID = videoCoverID;
        this.videoTimeLen = videoTimeLen;
        this.isCheck = isCheck;
        this.errorCode = errorCode;
        this.keepOriginFileName = keepOriginFileName;
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final int getFileType() {
        return this.fileType;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final boolean getKeepOriginFileName() {
        return this.keepOriginFileName;
    }

    public final String getFileIntentType() {
        return this.fileIntentType;
    }

    public final Integer getServerFieId() {
        return this.serverFieId;
    }

    public final void setServerFieId(Integer serverFieId) {
        this.serverFieId = serverFieId;
    }

    public final long getVoiceTimeLen() {
        return this.voiceTimeLen;
    }

    public final long getVideoCoverID() {
        return this.videoCoverID;
    }

    public final long getVideoTimeLen() {
        return this.videoTimeLen;
    }

    public final int getUploadProgress() {
        return this.uploadProgress;
    }

    public final void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * Returns "" for a null or empty path; otherwise FileUtils gives the last path segment, for
     * example "/x/y/b.jpg" becomes "b.jpg".
     */
    public final String getFileName() {
        String path = this.localPath;
        if (path == null || path.length() == 0) {
            return "";
        }
        String fileName = FileUtils.getFileName(this.localPath);
        return fileName;
    }

    /**
     * File.length returns 0 for a missing file, so 0 can mean an empty path, a missing file or an
     * empty file.
     */
    public final long getFileSize() {
        String path = this.localPath;
        if (path == null || path.length() == 0) {
            return 0;
        }
        return new File(this.localPath).length();
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    // mask 中置位的参数取默认值
    public OssUploadBean(String localPath, int fileType, String fileIntentType, long voiceTimeLen, long videoCoverID, long videoTimeLen, boolean isCheck, int errorCode, boolean keepOriginFileName, int mask, DefaultConstructorMarker marker) {
        // Bit 1 sets path to null, 2 sets type to 1, 4 sets intent to "", 8, 16 and 32 zero the
        // three long fields, 64 sets check to true, 128 zeroes the error code and 256 clears
        // keepOriginFileName. Example: mask 6 forces type 1 and intent "" and keeps every other
        // argument.
        this((mask & 1) != 0 ? null : localPath, (mask & 2) != 0 ? 1 : fileType, (mask & 4) != 0 ? "" : fileIntentType, (mask & 8) != 0 ? 0 : voiceTimeLen, (mask & 16) != 0 ? 0 : videoCoverID, (mask & 32) != 0 ? 0 : videoTimeLen, (mask & 64) != 0 ? true : isCheck, (mask & 128) != 0 ? 0 : errorCode, (mask & 256) != 0 ? false : keepOriginFileName);
    }

    public OssUploadBean() {
        // 511 is the sum of all nine bits from 1 to 256, so every passed argument is ignored. The
        // result is a null path, type 1, empty intent, zeros, check true and keepOriginFileName
        // false.
        this(null, 0, null, 0, 0, 0, false, 0, false, 511, null);
    }
}
