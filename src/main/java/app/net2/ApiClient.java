package app.net2;

import android.util.ArrayMap;

import com.blankj.utilcode.util.r;
import com.blankj.utilcode.util.w;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import k.c0;
import k.e0;
import k.f0;
import k.g0;
import k.h0;
import k.z;

import kotlin.Lazy;
import kotlin.LazyKt;

import l.e_2;
import l.g_2;

import n.u;

/**
 * 基于Retrofit封装的RESTful API请求客户端
 */
public abstract  class ApiClient {

    /**
     * Retrofit 延迟初始化
     */
    private final Lazy<u> retrofit = LazyKt.lazy(new kotlin.e0.c.a_2<u>() {
        @Override
        public u invoke() {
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
     public final <T> T createService(Class<T> apiService){
         //存在的情况下 ，直接Cache 之前的  apiService
         if (serviceCache.containsKey(apiService)){
             // This unchecked cast holds because entries are only put below, each keyed by the
             // interface its service was created from.
             return (T)serviceCache.get(apiService);
         }else {
             //否则注册 新的 apiService
             T service = getRetrofit().b(apiService);
             serviceCache.put(apiService,service);
             return service;
         }
    }



    /**
     * 返回 Retrofit 实例
     */
    protected final u getRetrofit(){
        return retrofit.getValue();
    }


    /**
     * 创建 OkHttpClient 实例
     */
    public c0 createOkHttpClient(){
        c0.a_2 builder = new c0.a_2();
        // 处理每个请求的Heads
        builder.a(new z() {
            @Override
            public g0 intercept(z.a_2 chain) throws IOException {
                kotlin.e0.d.m_2.e(chain, "chain");
                // Headers are fetched on every request, so their values may change between calls.
                // A null map sends the request unchanged.
                HashMap<String, Object> headers = getHeaders();
                if (headers==null) {
                    return chain.a(chain.D());
                }
                e0.a_2 requestBuilder = chain.D().h();
                Iterator<String> it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String headerKey = it.next();
                    kotlin.e0.d.m_2.d(headerKey, "headerKey");
                    // Values go through String.valueOf, so a null header value is sent as the text
                    // "null".
                    requestBuilder.a(headerKey, String.valueOf(headers.get(headerKey)));
                }

                // The request is sent before any logging, so the logging block only sees a
                // completed response.
                g0 response = chain.a(requestBuilder.b());

               // Logging covers only requests whose body length is above zero. Requests with no
               // body are not logged.
               if (w.p().v()){
                   // This reads the original request, not the rebuilt one. The added headers are
                   // logged separately from the map.
                   f0 body = chain.D().a();
                   long requestLength = body == null ? 0L : body.contentLength();
                   // 仅仅打印有Body的请求

                   if (requestLength > 0) {
                        Object[] objArr = new Object[1];
                        objArr[0] = chain.D().j();
                       w.k(objArr);
                       w.k(r.i(headers));

                       //打印请求体
                       e_2 buffer = new e_2();
                       f0 requestBody = chain.D().a();
                       if (requestBody != null) {
                           requestBody.writeTo(buffer);
                       }
                       // The request body is decoded as UTF-8, but the response below uses the
                       // platform default charset.
                       Charset charset = StandardCharsets.UTF_8;
                       kotlin.e0.d.m_2.d(charset, "UTF_8");
                       Object[] objArr2 = new Object[1];
                       objArr2[0] = buffer.d0(charset);
                       w.k(objArr2);

                       //打印响应体
                       h0 responseBody = response.a();
                       if (responseBody != null) {
                           g_2 source = responseBody.source();
                           if (source != null) {
                               Object[] objArr3 = new Object[1];
                               // A clone of the buffered response bytes is logged, so the response
                               // returned to the caller still carries its body.
                               source.C(Long.MAX_VALUE);
                               e_2 clone = source.l().clone();
                               Charset charset2 = Charset.defaultCharset();
                               kotlin.e0.d.m_2.d(charset2, "defaultCharset()");
                               objArr3[0] = clone.d0(charset2);
                               w.k(objArr3);
                           }
                       }
                   }

               }

                return response;
            }
        });

        // 设置连接、读、写超时(秒)
        builder.f(getConnectTimeout(), TimeUnit.SECONDS);
        builder.P(getReadTimeout(), TimeUnit.SECONDS);
        builder.R(getWriteTimeout(), TimeUnit.SECONDS);

        return builder.c();
    }

    /**
     * 创建 Retrofit 实例
     */
    public u createRetrofit(){
        c0 okHttpClient = createOkHttpClient();
        u.b retrofitBuilder = new u.b();
        retrofitBuilder.b(getBaseUrl());
        retrofitBuilder.f(okHttpClient);
        // Every service shares this one converter and the client built above.
        retrofitBuilder.a(n.z.a.a_2.f());
        u retrofit = retrofitBuilder.d();
        kotlin.e0.d.m_2.d(retrofit, "Builder()\n                .baseUrl(getBaseUrl())\n                .client(okHttpClient)\n                .addConverterFactory(GsonConverterFactory.create())\n                .build()");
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
        // The value is in seconds, as createOkHttpClient applies it.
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
