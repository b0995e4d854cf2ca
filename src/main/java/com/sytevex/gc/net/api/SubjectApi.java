/*
 * Retrofit endpoints for a menu, a paged list and two form posts that send only an id. The paths
 * start with "/", so Retrofit resolves them against the host root of the base URL and drops any
 * path part of that URL.
 */
package com.sytevex.gc.net.api;

import com.sytevex.gc.entity.Subject;
import com.sytevex.gc.entity.SubjectTopic;
import com.sytevex.gc.net.BaseCallResponse;
import com.sytevex.gc.net.BasePageCallResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SubjectApi {
    @POST("/plus/postGood.php")
    @FormUrlEncoded
    Call<BaseCallResponse<Object>> postGood(@Field("id") int id);

    @GET("/appdata/getmenu.php")
    Call<BaseCallResponse<List<SubjectTopic>>> getMenu();

    /**
     * Form fields typeid, current and pagesize select a page, and the reply is wrapped in
     * BasePageCallResponse rather than BaseCallResponse.
     */
    @POST("/appdata/getlist.php")
    @FormUrlEncoded
    Call<BasePageCallResponse<List<Subject>>> getList(@Field("typeid") int typeId,
                                                      @Field("current") int current,
                                                      @Field("pagesize") int pageSize);

    @POST("/plus/postBad.php")
    @FormUrlEncoded
    Call<BaseCallResponse<Object>> postBad(@Field("id") int id);

}
