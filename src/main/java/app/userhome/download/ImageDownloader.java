/*
 * Downloads an image over HTTP in the background and writes it under StoragePaths.dcimDir. It then
 * asks the media scanner to index the file, passes the saved path to an optional callback and
 * shows a toast. download streams the response body into a file named after the URL's last path
 * segment. When that name has no usable extension, detectImageType sniffs the written bytes and
 * the file is renamed to a timestamp. A failed request and any Exception while writing end
 * silently.
 */
package app.userhome.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Metadata
public final class ImageDownloader {
    /**
     * Single shared instance; the class has no fields, so concurrent downloads share no state.
     */
    public static final ImageDownloader INSTANCE = new ImageDownloader();

    private ImageDownloader() {
    }

    /**
     * onSaved may be null; it is called on OkHttp's callback thread after the file is written and
     * scanned, and never when the request fails.
     */
    public void download(final Context context, final String url, final Function1<? super String, Unit> onSaved) {
        // A fresh client per call means no connection pool or cache is shared between downloads.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(url);
        // enqueue returns at once; onResponse or onFailure later runs on an OkHttp worker thread,
        // so the file work below is off the caller's thread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                byte[] buffer = new byte[2048];
                try {
                    // Takes everything after the last '/': a URL ending in "/img/photo.png" gives
                    // "photo.png", and one ending in "/img/12345" gives "12345", which is renamed
                    // later.
                    String fileName = url.substring(url.lastIndexOf('/') + 1);
                    File file = new File(StoragePaths.dcimDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    file = new File(StoragePaths.dcimDir, fileName);
                    ResponseBody body = response.body();
                    // A null body throws here inside the try, lands in the Exception catch, and
                    // nothing is written.
                    Intrinsics.checkNotNull(body);
                    inputStream = body.byteStream();
                    fileOutputStream = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1; only the count actually
                    // read is written, so a short final chunk never writes stale buffer bytes.
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    // 文件名没有扩展名时，按时间戳重命名并补上扩展名
                    if (fileName.indexOf(".") <= 0) {
                        if (Intrinsics.areEqual(ImageDownloader.INSTANCE.detectImageType(file.getAbsolutePath()), "")) {
                            String gifName = System.currentTimeMillis() + ".gif";
                            File gifFile = new File(StoragePaths.dcimDir, gifName);
                            file.renameTo(gifFile);
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + gifFile.getAbsolutePath())));
                        } else {
                            // The new name is the current millisecond time plus ".jpg", so the
                            // extension is ".jpg" even if the sniffed header was png or bmp.
                            String jpgName = System.currentTimeMillis() + ".jpg";
                            File jpgFile = new File(StoragePaths.dcimDir, jpgName);
                            file.renameTo(jpgFile);
                            // The scan intent names the renamed file, so the gallery indexes the
                            // final name rather than the extensionless one.
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + jpgFile.getAbsolutePath())));
                            if (onSaved != null) {
                                onSaved.invoke(jpgFile.getAbsolutePath());
                            }
                        }
                        ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_downloaded));
                    } else {
                        // Names with an extension after the first character are kept and scanned
                        // where they were written.
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
                        if (onSaved != null) {
                            onSaved.invoke(file.getAbsolutePath());
                        }
                        ToastUtils.showShort(MainApplication.Companion.getInstance().getString(R.string.str_downloaded));
                    }
                } catch (Exception e) {
                    // 出错时不提示，只关闭流
                } catch (Throwable th) {
                    // Reached only for Throwables that are not Exceptions; streams are closed here
                    // and the error is rethrown, since the shared close below would be skipped.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                    throw th;
                }
                // Both normal completion and a swallowed Exception end here, closing whichever
                // streams were opened; close errors are ignored.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }

            // A failed request leaves no file, no callback and no toast.
            @Override
            public void onFailure(Call call, IOException iOException) {
                // 请求失败时不做处理
            }
        });
    }

    /**
     * 检测外部的图片的类型
     *
     * @return 图片类型 gif jpg png bmp
     */
    public String detectImageType(String imagePath) {
        //原始的图片数据（前9个字节有用）
        byte[] b = new byte[9];
        //png文件的标记
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
        // Returns null when the file is missing or cannot be read, otherwise "gif", "jpg", "bmp"
        // or "png".
        File file = new File(imagePath);
        if (!file.exists()) {                               //如果文件不存在，直接返回null
            return null;
        }
        // 读取图片字节数组
        try (FileInputStream fis = new FileInputStream(file)) {
            // One read may fill fewer than 9 bytes; the rest stay 0, so a file shorter than its
            // header usually falls through to "jpg".
            fis.read(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only bytes 0 to 7 are ever compared, so the ninth byte plays no part.
        b[8] = 0;
        // Dispatches on the first byte and confirms with later ones: 'G','I','F' gives "gif", 0xFF
        // then 0xD8 gives "jpg", 'B','M' gives "bmp".
        switch (b[0]) {
            case (byte) 'G':                            // gif文件
                if (b[1] == (byte) 'I' && b[2] == (byte) 'F') {
                    return "gif";
                } else if (b[1] == (byte) 0xD8) {           //jpg文件
                    return "jpg";
                } else if (b[1] == (byte) 'M') {            //bmp文件
                    return "bmp";
                } else if (b[1] == png[1] && b[2] == png[2] && b[3] == png[3] && b[4] == png[4] && b[5] == png[5] && b[6] == png[6] && b[7] == png[7]) {
                    return "png";
                }
                break;
            case (byte) 0xFF:
                if (b[1] == (byte) 0xD8) {           //jpg文件
                    return "jpg";
                } else if (b[1] == (byte) 'M') {            //bmp文件
                    return "bmp";
                } else if (b[1] == png[1] && b[2] == png[2] && b[3] == png[3] && b[4] == png[4] && b[5] == png[5] && b[6] == png[6] && b[7] == png[7]) {
                    return "png";
                }
                break;
            case (byte) 'B':                            // bmp文件
                if (b[1] == (byte) 'M') {
                    return "bmp";
                } else if (b[1] == png[1] && b[2] == png[2] && b[3] == png[3] && b[4] == png[4] && b[5] == png[5] && b[6] == png[6] && b[7] == png[7]) {
                    return "png";
                }
                break;
            // Byte 0 already matched the case label, so only bytes 1 to 7 are checked against
            // png[1..7].
            case (byte) 0x89:                            // png文件
                if (b[1] == png[1] && b[2] == png[2] && b[3] == png[3] && b[4] == png[4] && b[5] == png[5] && b[6] == png[6] && b[7] == png[7]) {
                    return "png";
                }
        }
        // Any unlisted first byte, or a listed one whose follow-up check fails, is reported as
        // "jpg".
        return "jpg";
    }
}
