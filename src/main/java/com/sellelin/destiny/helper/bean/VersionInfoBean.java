/*
 * Holds mutable data describing an app version: name, version code, APK path, size, fingerprint,
 * description and an importance string. Each field has a plain getter and setter with no
 * validation, so nulls and any string are accepted. The four IMPORTANCE_LEVEL_* constants name the
 * expected importance values, but the class never compares importance against them. Companion has
 * no members; it only gives Kotlin callers a companion object to reach the constants.
 */
package com.sellelin.destiny.helper.bean;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class VersionInfoBean {
    /**
     * Built through the DefaultConstructorMarker overload with null, which simply calls the
     * private constructor.
     */
    public static final Companion Companion = new Companion(null);

    public static final String IMPORTANCE_LEVEL_EMERGENCY = "emergency";

    public static final String IMPORTANCE_LEVEL_FATAL = "fatal";

    public static final String IMPORTANCE_LEVEL_IMPORTANCE = "important";

    public static final String IMPORTANCE_LEVEL_NORMAL = "normal";

    /**
     * Free-form string; nothing here restricts it to the IMPORTANCE_LEVEL_* values.
     */
    private String importance;

    private String apkPath;

    private String description;

    private String fingerprint;

    private String versionName;
    private int size;

    /**
     * Lowercase "code" is part of the getter and setter names, getVersioncode and setVersioncode,
     * so renaming the field means renaming both.
     */
    private int versioncode;

    public final String getApkPath() {
        return this.apkPath;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getFingerprint() {
        return this.fingerprint;
    }

    public final String getImportance() {
        return this.importance;
    }

    public final int getSize() {
        return this.size;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final int getVersioncode() {
        return this.versioncode;
    }

    public final void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public final void setImportance(String importance) {
        this.importance = importance;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * Exists only so the outer static initializer can construct the companion; the marker
         * argument is ignored.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
