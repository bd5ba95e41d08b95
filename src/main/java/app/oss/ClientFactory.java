/*
 * Zero-argument Kotlin function that builds the OSS client; it is the initializer given to the
 * lazy in OssClientHolder, so it runs on the first getClient call.
 */
package app.oss;

import com.alibaba.sdk.android.oss.OSSClient;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class ClientFactory extends Lambda<OSSClient> implements Function0<OSSClient> {
    public static final ClientFactory INSTANCE = new ClientFactory();

    ClientFactory() {
        super(0);
    }

    @Override
    public final OSSClient invoke() {
        return OssClientHolder.clientOf(OssClientHolder.instance);
    }
}
