/*
 * Single update check whose full URL in @GET takes the place of the Retrofit base URL.
 */
package com.sytevex.gc.net.api;

import com.sytevex.gc.entity.VersionInfo;
import com.sytevex.gc.net.BaseCallResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VersionApi {

    @GET("http://i.appserver.example/appdata/app_update.txt")
    Call<BaseCallResponse<VersionInfo>> checkUpdate();
}
