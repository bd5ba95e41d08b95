/*
 * Keeps one lazily built OSS client for the app. The first getClient call runs ClientFactory,
 * which calls createClient; later calls return the cached client.
 */
package app.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.sellelin.destiny.base.MainApplication;
import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

@Metadata
public final class OssClientHolder {
    public static final OssClientHolder instance = new OssClientHolder();

    private static final Lazy clientLazy = LazyKt.lazy(ClientFactory.INSTANCE);

    private OssClientHolder() {}

    // Lets ClientFactory build the client on first use.
    public static final OSSClient clientOf(OssClientHolder holder) {
        return holder.createClient();
    }

    /**
     * Each call builds a new client with 30-second connection and socket timeouts, up to 5
     * concurrent requests and 2 retries; only the lazy keeps one.
     */
    private final OSSClient createClient() {
        ClientConfiguration cfg = new ClientConfiguration();
        cfg.setConnectionTimeout(30 * 1000);
        cfg.setSocketTimeout(30 * 1000);
        cfg.setMaxConcurrentRequest(5);
        cfg.setMaxErrorRetry(2);

        Context context = MainApplication.Companion.getContext();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // The endpoint is read once here, so endpoints the token provider caches later do not
        // change an existing client; a missing MMKV store gives a null endpoint.
        String endpoint = defaultMMKV == null ? null : defaultMMKV.decodeString("key_endpoint",
                app.config.ServerUrls.INSTANCE.getOssEndpoint("https://oss-accelerate.aliyuncs.com")
        );

        return new OSSClient(
                context,
                endpoint,
                new FederationTokenProvider(),
                cfg
        );
    }

    public final OSSClient getClient() {
        return (OSSClient) clientLazy.getValue();
    }
}
