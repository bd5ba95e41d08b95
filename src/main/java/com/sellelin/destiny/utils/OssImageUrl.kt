package com.sellelin.destiny.utils

/**
 * Image URLs for Aliyun OSS image processing. Every size or effect is one "x-oss-process" query:
 *
 * - toWebpUrl / getWebp: an http(s) URL without a process query gets "x-oss-process=image/format,webp";
 *   a URL that already has one, a local path or a resource is left as it is, null gives "".
 * - smallSizeParams / avatarParams: avatars, 200 x 200 filled ("?x-oss-process=image/resize,m_fill,w_200,h_200/format,webp").
 * - getDefaultSizeParams: photos, at most 720 px wide, aspect kept.
 * - getBlurParam / blurUrl: Gaussian blur (radius r, sigma s; 50/50 by default).
 * - resizeParams(w, h): filled to exactly w x h.
 * - getImageResize(url, w, h): fits inside min(w, 720) x min(h, 720), aspect kept.
 * - cropWebpUrl(url, w, h): square tile, the centre min(w, h, 360) px square.
 * A width or height of 0 or less means the size is unknown: the URL only becomes WebP.
 */
object OssImageUrl {

    private const val PROCESS = "x-oss-process=image"
    private const val WEBP = "/format,webp"
    private const val MAX_SIDE = 720
    private const val TILE_SIDE = 360

    const val smallSizeParams = "?$PROCESS/resize,m_fill,w_200,h_200$WEBP"

    const val avatarParams = smallSizeParams

    @JvmStatic
    fun getSmallSizeParams(): String = smallSizeParams

    @JvmStatic
    fun getDefaultSizeParams(): String = "?$PROCESS/resize,m_lfit,w_$MAX_SIDE$WEBP"

    @JvmStatic
    fun getBlurParam(): String = "?$PROCESS/blur,r_50,s_50$WEBP"

    @JvmStatic
    fun toWebpUrl(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        if (!isRemote(url) || url.contains(PROCESS)) {
            return url
        }
        return append(url, "$PROCESS$WEBP")
    }

    @JvmStatic
    fun getWebp(url: String?): String = toWebpUrl(url)

    @JvmStatic
    fun blurUrl(url: String?, radius: Int, sigma: Int): String {
        if (url.isNullOrEmpty() || !isRemote(url) || url.contains(PROCESS)) {
            return toWebpUrl(url)
        }
        return append(url, "$PROCESS/blur,r_$radius,s_$sigma$WEBP")
    }

    @JvmStatic
    fun resizeParams(width: Number, height: Number): String =
        "?$PROCESS/resize,m_fill,w_${width.toInt()},h_${height.toInt()}$WEBP"

    @JvmStatic
    fun getImageResize(url: String?, width: Int, height: Int): String {
        if (url.isNullOrEmpty() || !isRemote(url) || url.contains(PROCESS) || width <= 0 || height <= 0) {
            return toWebpUrl(url)
        }
        return append(url, "$PROCESS/resize,m_lfit,w_${minOf(width, MAX_SIDE)},h_${minOf(height, MAX_SIDE)}$WEBP")
    }

    @JvmStatic
    fun cropWebpUrl(url: String?, width: Int, height: Int): String {
        if (url.isNullOrEmpty() || !isRemote(url) || url.contains(PROCESS) || width <= 0 || height <= 0) {
            return toWebpUrl(url)
        }
        val side = minOf(width, height, TILE_SIDE)
        return append(url, "$PROCESS/resize,m_fill,w_$side,h_$side$WEBP")
    }

    private fun isRemote(url: String): Boolean =
        url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)

    private fun append(url: String, query: String): String =
        if (url.contains('?')) "$url&$query" else "$url?$query"
}
