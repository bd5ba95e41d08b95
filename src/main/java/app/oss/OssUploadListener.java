/*
 * Callback contract for OSS uploads: a success call with the uploaded items, an error call with a
 * code and message, and optional per-item start and finish hooks whose defaults do nothing beyond
 * null checks.
 */
package app.oss;

import com.sellelin.destiny.oss.bean.OssUploadBean;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 文件上传监听
 */
@Metadata
public interface OssUploadListener {
    /**
     * 上传成功
     */
    void onUploadSuccess(List<Integer> successPaths, List<OssUploadBean> successObjectKey);

    /**
     * 文件上传错误回调
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void onUploadError(int errCode, String errMsg);

    default void onItemStart(OssUploadBean uploadBean) {
        DefaultImpls.onItemStart(this, uploadBean);
    }

    default void onItemFinish(OssUploadBean uploadBean) {
        DefaultImpls.onItemFinish(this, uploadBean);
    }

    @Metadata
    final class DefaultImpls {
        /**
         * Fills in omitted arguments: mask bit 1 sets errCode to 0 and bit 2 sets an empty
         * message, so mask 3 yields onUploadError with 0 and an empty message; a non-null handler
         * throws.
         */
        public static void onUploadErrorDefaults(
                OssUploadListener listener,
                int errCode,
                String errMsg,
                int mask,
                Object handler
        ) {
            if (handler != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: onUploadError"
                );
            }
            if ((mask & 1) != 0) {
                errCode = 0;
            }
            if ((mask & 2) != 0) {
                errMsg = "";
            }
            listener.onUploadError(errCode, errMsg);
        }

        /**
         * Only rejects null arguments, so implementers need not override onItemStart or
         * onItemFinish.
         */
        public static void onItemStart(OssUploadListener listener, OssUploadBean bean) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(bean, "uploadBean");
        }

        public static void onItemFinish(OssUploadListener listener, OssUploadBean bean) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(bean, "uploadBean");
        }
    }


}
