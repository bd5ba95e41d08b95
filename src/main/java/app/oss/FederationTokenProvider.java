/*
 * Fetches temporary STS credentials from the app's server and turns them into an OSS federation
 * token, caching the returned bucket and endpoint in the default MMKV store, where OssClientHolder
 * reads the endpoint.
 */
package app.oss;

import app.net.ApiClient;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.tencent.mmkv.MMKV;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

/**
 * 自定义 OSSFederationCredentialProvider：
 * 向业务服务器获取 STS 临时凭证，返回 OSSFederationToken。
 */
public final class FederationTokenProvider extends OSSFederationCredentialProvider {

    public FederationTokenProvider() {
    }

    @Override
    public OSSFederationToken getFederationToken() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("countryCode", "86");
            // execute() is synchronous, so this blocks the calling thread until the server
            // answers.
            Response<BaseResponseBean<Map<String, Object>>> res = ApiClient.instance
                    .getApiService()
                    .getOssSts(
                            ApiClient.instance.buildRequestBody(params)
                    )
                    .execute();

            // A non-successful HTTP response returns null instead of a token.
            if (!res.isSuccessful()) {
                return null;
            }

            BaseResponseBean<Map<String, Object>> body = res.body();
            // checkNotNull throws on a missing body or data, and the catch below turns that into a
            // null token.
            Intrinsics.checkNotNull(body);
            Map<String, Object> data = body.getData();
            Intrinsics.checkNotNull(data);

            // String.valueOf turns a missing key into the text "null" rather than failing.
            String akId = String.valueOf(data.get("accessKeyID"));
            String akSecret = String.valueOf(data.get("accessKeySecret"));
            String token = String.valueOf(data.get("securityToken"));
            String expiration = String.valueOf(data.get("expiration"));
            String bucket = String.valueOf(data.get("bucket"));
            String endpoint = String.valueOf(data.get("endpoint"));

            // Bucket and endpoint are stored each time a token is fetched, overwriting earlier
            // values.
            MMKV mmkv = MMKV.defaultMMKV();
            if (mmkv != null) {
                mmkv.encode("key_bucket", bucket);
            }

            mmkv = MMKV.defaultMMKV();
            if (mmkv != null) {
                mmkv.encode("key_endpoint", endpoint);
            }

            return new OSSFederationToken(akId, akSecret, token, expiration);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
