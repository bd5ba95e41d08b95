// Stand-in for the NetEase NIM SDK's FileAttachment; written from this app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** Attachment backed by a file: a local path and/or a remote url. */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public FileAttachment(String attach) {
        fromJson(attach);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        if (path != null) {
            File f = new File(path);
            this.size = f.length();
            if (displayName == null) {
                displayName = f.getName();
            }
            int dot = f.getName().lastIndexOf('.');
            if (dot >= 0 && extension == null) {
                extension = f.getName().substring(dot + 1);
            }
        }
    }

    /** Local file path if the file is present on this device, else null. */
    public String getPathForSave() {
        return path != null && new File(path).exists() ? path : null;
    }

    /**
     * The thumbnail path is the full file itself in this stub, while the NIM SDK keeps thumbnails
     * as separate, smaller files.
     */
    public String getThumbPath() {
        return getPathForSave();
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileName() {
        return path != null ? new File(path).getName() : displayName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    protected void save(JSONObject json) throws JSONException {
    }

    protected void load(JSONObject json) {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.put("size", size);
            if (md5 != null) json.put("md5", md5);
            if (url != null) json.put("url", url);
            if (displayName != null) json.put("name", displayName);
            if (extension != null) json.put("ext", extension);
            save(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    protected final void fromJson(String attach) {
        if (attach == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(attach);
            path = json.optString("path", null);
            size = json.optLong("size");
            md5 = json.optString("md5", null);
            url = json.optString("url", null);
            displayName = json.optString("name", null);
            extension = json.optString("ext", null);
            load(json);
        } catch (JSONException ignored) {
        }
    }
}
