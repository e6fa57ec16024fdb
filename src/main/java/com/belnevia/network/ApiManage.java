/*
 * Holds one Retrofit instance, using Gson for bodies and RxJava2 for call results, and builds
 * service interfaces from it. The base URL is read again on every getService call and the client
 * is rebuilt when it changes. Each request passes through an interceptor that adds the current
 * HeaderManage headers.
 */
package com.belnevia.network;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：Retrofit + Gson + RxJava2，请求头来自 HeaderManage
 */
public class ApiManage {

    // 接口地址，可用系统属性 belnevia.api.url 改写（以 "/" 结尾）
    public static final String BASE_URL = "http://www.app-server.example/";

    private static final ApiManage instance = new ApiManage();
    private Retrofit retrofit;

    private ApiManage() {
    }

    public static ApiManage getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent callers cannot build two clients or read a half-replaced
     * instance.
     */
    public synchronized <T> T getService(Class<T> service) {
        String baseUrl = System.getProperty("belnevia.api.url", BASE_URL);
        // Rebuilds only on the first call or when the configured base URL differs from the current
        // one; Retrofit rejects a base URL that does not end in "/".
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // getHeaders returns a snapshot, so headers changed during a request apply only to
            // later requests.
            for (Map.Entry<String, String> header : HeaderManage.getInstance().getHeaders().entrySet()) {
                // 请求头只能是ASCII，用户名等先编码
                builder.header(header.getKey(), URLEncoder.encode(header.getValue(), "UTF-8"));
            }
            return chain.proceed(builder.build());
        }
    }
}
