/*
 * Base for Retrofit clients: subclasses supply the base URL and headers and may override the
 * timeouts. The first getRetrofit call builds Retrofit lazily through createRetrofit, which calls
 * createOkHttpClient. createService caches one proxy per interface class. The OkHttp interceptor
 * adds the subclass headers to each request and, while LogUtils logging is on, logs the URL,
 * headers, request body and a copy of the response body for requests whose body length is
 * positive.
 */
package app.net2;

import android.util.ArrayMap;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 基于Retrofit封装的RESTful API请求客户端
 */
public abstract  class ApiClient {

    /**
     * Retrofit 延迟初始化
     */
    private final Lazy<Retrofit> retrofit = LazyKt.lazy(new Function0<Retrofit>() {
        @Override
        public Retrofit invoke() {
            // Calls the overridable createRetrofit, so the subclass's getBaseUrl and timeout
            // overrides apply. kotlin's lazy is synchronized by default, so this runs once per
            // ApiClient.
            return createRetrofit();
        }
    });

    // 存储所有使用过的apiService,使用ArrayMap
    private final ArrayMap<Class<?>,Object> serviceCache = new ArrayMap<>();


    /**
     * 使用接口创建相应的服务实例
     * @param apiService 网络请求的 RESTful 接口服务类
     * @param <T> 网络请求的 RESTful 接口服务类
     * @return apiService的实例
     */
     public final synchronized <T> T createService(Class<T> apiService){
         //存在的情况下 ，直接Cache 之前的  apiService
         if (serviceCache.containsKey(apiService)){
             // ArrayMap is not thread-safe, so the synchronized method guards it. The cast holds
             // because each entry is stored with its own interface class as the key.
             return (T)serviceCache.get(apiService);
         }else {
             //否则注册 新的 apiService
             T service = getRetrofit().create(apiService);
             // From here on, every call for the same interface returns this same proxy.
             serviceCache.put(apiService,service);
             return service;
         }
    }



    /**
     * 返回 Retrofit 实例
     */
    protected final Retrofit getRetrofit(){
        // The first call builds the instance, and later calls reuse it. getBaseUrl and the timeout
        // getters are therefore read only once, while getHeaders is read on every request.
        return retrofit.getValue();
    }


    /**
     * 创建 OkHttpClient 实例
     */
    public OkHttpClient createOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 处理每个请求的Heads
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Intrinsics.checkNotNullParameter(chain, "chain");
                // Headers are fetched per request, so later changes in what getHeaders returns
                // reach later calls; null sends the request unchanged.
                HashMap<String, Object> headers = getHeaders();
                if (headers==null) {
                    return chain.proceed(chain.request());
                }
                Request.Builder requestBuilder = chain.request().newBuilder();
                Iterator<String> it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String headerKey = it.next();
                    Intrinsics.checkNotNullExpressionValue(headerKey, "headerKey");
                    // addHeader appends rather than replaces, so a name the request already
                    // carries ends up twice. String.valueOf turns a null value into the text
                    // "null".
                    requestBuilder.addHeader(headerKey, String.valueOf(headers.get(headerKey)));
                }

                Response response = chain.proceed(requestBuilder.build());

               // Logging runs only after proceed has returned, so it happens after the exchange
               // and never changes what is sent.
               if (LogUtils.getConfig().isLogSwitch()){
                   RequestBody body = chain.request().body();
                   // contentLength is -1 when unknown and 0 when there is no body. Example: a GET
                   // without a body gives 0, and then neither request nor response is logged.
                   long requestLength = body == null ? 0L : body.contentLength();
                   // 仅仅打印有Body的请求

                   if (requestLength > 0) {
                        Object[] objArr = new Object[1];
                        objArr[0] = chain.request().url();
                       LogUtils.d(objArr);
                       LogUtils.d(GsonUtils.toJson(headers));

                       //打印请求体
                       Buffer buffer = new Buffer();
                       RequestBody requestBody = chain.request().body();
                       if (requestBody != null) {
                           requestBody.writeTo(buffer);
                       }
                       Charset charset = StandardCharsets.UTF_8;
                       Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
                       Object[] objArr2 = new Object[1];
                       objArr2[0] = buffer.readString(charset);
                       LogUtils.d(objArr2);

                       //打印响应体
                       ResponseBody responseBody = response.body();
                       if (responseBody != null) {
                           BufferedSource source = responseBody.source();
                           if (source != null) {
                               Object[] objArr3 = new Object[1];
                               // request(Long.MAX_VALUE) buffers the whole response body, and
                               // clone reads a copy, so the caller can still consume the body. The
                               // response is decoded with the platform default charset and the
                               // request with UTF-8.
                               source.request(Long.MAX_VALUE);
                               Buffer clone = source.getBuffer().clone();
                               Charset charset2 = Charset.defaultCharset();
                               Intrinsics.checkNotNullExpressionValue(charset2, "defaultCharset()");
                               objArr3[0] = clone.readString(charset2);
                               LogUtils.d(objArr3);
                           }
                       }
                   }

               }

                // The response goes back whether or not logging ran; the interceptor never wraps
                // or replaces it.
                return response;
            }
        });

        // 设置连接、读、写超时(秒)
        builder.connectTimeout(getConnectTimeout(), TimeUnit.SECONDS);
        // Each getter returns seconds; with the defaults, connect, read and write each time out
        // after 10 s.
        builder.readTimeout(getReadTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(getWriteTimeout(), TimeUnit.SECONDS);

        return builder.build();
    }

    /**
     * 创建 Retrofit 实例
     */
    public Retrofit createRetrofit(){
        // Builds a new OkHttpClient on every call; through the lazy field that happens once per
        // ApiClient.
        OkHttpClient okHttpClient = createOkHttpClient();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in a slash, and that exception
        // surfaces from the first getRetrofit or createService call.
        retrofitBuilder.baseUrl(getBaseUrl());
        retrofitBuilder.client(okHttpClient);
        // Gson handles both request and response bodies for every service this Retrofit creates.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Builder()\n                .baseUrl(getBaseUrl())\n                .client(okHttpClient)\n                .addConverterFactory(GsonConverterFactory.create())\n                .build()");
        return retrofit;
    }



    /* Basic Abstract Class Extend Overrides*/
    /**
     * 返回 BaseUrl 服务端基础路径
     */
    public abstract String getBaseUrl();

    /**
     * 返回 Heades
     */
    public abstract HashMap<String, Object> getHeaders();

    /**
     * 返回 连接超时时间(默认10s)
     */
    public  long getConnectTimeout(){
        return 10L;
    }

    /**
     * 返回 读超时时间(默认10s)
     */
    public long getReadTimeout(){
        return 10L;
    }

    /**
     * 返回 写超时时间(默认10s)
     */
    public long getWriteTimeout(){
        return 10L;
    }
}
