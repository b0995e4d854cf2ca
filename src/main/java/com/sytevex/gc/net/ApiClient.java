/*
 * Lazily created singleton that builds one OkHttp client and one Retrofit instance, then exposes
 * the SubjectApi and VersionApi proxies made from them. init must run before either getter, since
 * both fields stay null until createServices runs. The logging interceptor is added before the
 * signing interceptor, so it runs first.
 */
package com.sytevex.gc.net;

import okhttp3.OkHttpClient;

import android.content.Context;

import com.sytevex.gc.net.api.SubjectApi;
import com.sytevex.gc.net.api.VersionApi;
import com.sytevex.gc.net.gson.GsonConverterFactory;
import com.sytevex.gc.net.logging.LogLevel;
import com.sytevex.gc.net.logging.LoggingInterceptor;
import com.sytevex.gc.net.logging.SignParamInterceptor;

import retrofit2.Retrofit;

public final class ApiClient {
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ApiClient instance = null;
    private Retrofit retrofit;
    private SubjectApi apiService;
    private VersionApi secondaryService;
    private Context context;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited for the lock.
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private void createServices() {
        apiService = retrofit.create(SubjectApi.class);
        secondaryService = retrofit.create(VersionApi.class);
    }

    private LoggingInterceptor createLogInterceptor() {
        LoggingInterceptor logInterceptor = new LoggingInterceptor(new ApiLogger());
        logInterceptor.setLevel(LogLevel.BODY);
        return logInterceptor;
    }

    public void init(Context context) {
        this.context = context;
        OkHttpClient httpClient = new OkHttpClient()
				.newBuilder()
                .addInterceptor(createLogInterceptor())
                .addInterceptor(new SignParamInterceptor(context))
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.appserver.example")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build();
        // The proxies can only be made after retrofit is assigned, and calling init again replaces
        // both services.
        createServices();
    }

    public SubjectApi getApiService() {
        return apiService;
    }

    public VersionApi getSecondaryService() {
        return secondaryService;
    }
}
