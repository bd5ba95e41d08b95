/*
 * Describes one file queued for upload. The local path, kind, intent type, voice or video length
 * and video cover id are fixed at construction. The server-side id and upload progress are set as
 * the upload moves on. The kind uses the image, voice and video constants. getFileName and
 * getFileSize derive their results from the local path, and fall back to an empty name or zero
 * size when the path is null or empty.
 */
package com.ixveno.baselibrary.helper.oss.bean;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OssUploadBean {
   private final String localPath;
   private final int fileType;
   private final String fileIntentType;
   private final long voiceTimeLen;
   private final long videoCoverID;
   private final long videoTimeLen;
   /**
    * Null until a caller sets it; nothing in this class fills it in.
    */
   private Integer serverFieId;
   /**
    * Starts at 0; the class puts no range on the value it is given.
    */
   private int uploadProgress;
   public static final int UPLOAD_FILE_TYPE_IMAGE = 1;
   public static final int UPLOAD_FILE_TYPE_VOICE = 2;
   public static final int UPLOAD_FILE_TYPE_VIDEO = 3;
   public static final OssUploadBean.Companion Companion = new OssUploadBean.Companion(null);

   public final String getLocalPath() {
      return this.localPath;
   }

   public final int getFileType() {
      return this.fileType;
   }

   public final String getFileIntentType() {
      return this.fileIntentType;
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

   public final Integer getServerFieId() {
      return this.serverFieId;
   }

   public final void setServerFieId(Integer serverFieId) {
      this.serverFieId = serverFieId;
   }

   public final int getUploadProgress() {
      return this.uploadProgress;
   }

   public final void setUploadProgress(int uploadProgress) {
      this.uploadProgress = uploadProgress;
   }

   // Each set bit in mask selects the default value of the matching parameter
   public OssUploadBean(String localPath, int fileType, String fileIntentType, long voiceTimeLen, long videoCoverID, long videoTimeLen, int mask, DefaultConstructorMarker marker) {
      // Bits 1, 2, 4, 8, 16 and 32 cover the six parameters in order. Example: mask 6 keeps
      // localPath, gives fileType 1 and fileIntentType "", and keeps the three longs as passed.
      this((mask & 1) != 0 ? null : localPath,
            (mask & 2) != 0 ? 1 : fileType,
            (mask & 4) != 0 ? "" : fileIntentType,
            (mask & 8) != 0 ? 0L : voiceTimeLen,
            (mask & 16) != 0 ? 0L : videoCoverID,
            (mask & 32) != 0 ? 0L : videoTimeLen);
   }

   public OssUploadBean(String localPath, int fileType, String fileIntentType, long voiceTimeLen, long videoCoverID, long videoTimeLen) {
      this.localPath = localPath;
      this.fileType = fileType;
      this.fileIntentType = fileIntentType;
      this.voiceTimeLen = voiceTimeLen;
      this.videoCoverID = videoCoverID;
      this.videoTimeLen = videoTimeLen;
   }

   public OssUploadBean() {
      // Mask 63 sets all six bits, so the passed values are discarded. The bean gets a null path,
      // image type 1, an empty intent type, zero lengths and a zero cover id.
      this(null, 0, null, 0L, 0L, 0L, 63, null);
   }

   public final String getFileName() {
      // A null or empty path yields an empty name without calling FileUtils.getFileName.
      if (this.localPath == null || this.localPath.length() == 0) {
         return "";
      }
      return FileUtils.getFileName(this.localPath);
   }

   public final long getFileSize() {
      if (this.localPath == null || this.localPath.length() == 0) {
         return 0L;
      }
      // File.length gives 0 for a file that does not exist, so a stale path reads as zero size.
      return new File(this.localPath).length();
   }

   /**
    * Has no members beyond its constructors; the type constants live on the outer class.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
