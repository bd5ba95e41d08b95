// Stand-in for the app's REST server (written from the app's calls): a file the server knows by id
// (an upload registered through the OSS callback, or one of its own preset images), and the
// object bytes behind it.
package destinyserver;

public final class StoredFile {
    public final long id;
    public final String bucket;
    public final String key;
    public final String url;
    /** The uploader's account id, 0 for the server's own files. */
    public final int ownerId;
    /** 1 image, 2 audio, 3 video (the app's OssUploadBean.fileType). */
    public final int fileType;
    public final int width;
    public final int height;
    public final long size;
    public final String mimeType;
    public final String intent;
    public final long voiceTimeLen;
    public final long videoTimeLen;
    public final long videoCoverId;
    public final long createTime;

    StoredFile(long id, String bucket, String key, String url, int ownerId, int fileType, int width, int height,
               long size, String mimeType, String intent, long voiceTimeLen, long videoTimeLen, long videoCoverId,
               long createTime) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
        this.url = url;
        this.ownerId = ownerId;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.mimeType = mimeType;
        this.intent = intent;
        this.voiceTimeLen = voiceTimeLen;
        this.videoTimeLen = videoTimeLen;
        this.videoCoverId = videoCoverId;
        this.createTime = createTime;
    }

    /** An object as stored in a bucket. */
    public static final class StoredObject {
        public final byte[] bytes;
        public final String contentType;
        public final String etag;
        public final long lastModified;
        public final int ownerId;

        StoredObject(byte[] bytes, String contentType, String etag, long lastModified, int ownerId) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = etag;
            this.lastModified = lastModified;
            this.ownerId = ownerId;
        }
    }
}
