/*
 * Declares the Retrofit endpoints the app calls: sign-up and login, food count and list, latest
 * app version, and reading and posting comments. Each method returns a Call that the caller runs,
 * and paths resolve against the client's base URL.
 */
package com.obnotix.cookedlunch2.network;

import com.obnotix.cookedlunch2.models.ApkVersionResponseModel;
import com.obnotix.cookedlunch2.models.CountFoodsResponseModel;
import com.obnotix.cookedlunch2.models.FoodsResponseModel;
import com.obnotix.cookedlunch2.models.LoginModelResponse;
import com.obnotix.cookedlunch2.models.SignUpRequestModel;
import com.obnotix.cookedlunch2.models.commentsResponseModel;
import com.obnotix.cookedlunch2.models.newCommentRequestModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChiCookApiService {
    /**
     * Returns the raw body, which the caller has to read and close itself.
     */
    @POST("users")
    Call<ResponseBody> signUp(@Body SignUpRequestModel mod);

    @POST("loginusers")
    Call<LoginModelResponse> login(@Body SignUpRequestModel mod);

    @GET("countfoods")
    Call<CountFoodsResponseModel> getCountFoods();

    @GET("latestapkversion")
    Call<ApkVersionResponseModel> latestapkversion();

    @GET("foods")
    Call<List<FoodsResponseModel>> getLastFoods();

    /**
     * from is an offset and limit a count, both sent as query parameters.
     */
    @GET("hotcomments")
    Call<List<commentsResponseModel>> getHotComments(
            @Query("from") int fromOffset,
            @Query("limit") int limit
    );

    @GET("foods/{hash_code}/comment")
    Call<List<commentsResponseModel>> getCommentsOfFood(
            @Path("hash_code") String hash_code,
            @Query("from") int fromOffset,
            @Query("limit") int limit
    );

    /**
     * The token travels in the apikey header; hash_code picks the food in the path.
     */
    @POST("foods/{hash_code}/comments")
    Call<commentsResponseModel> postNewFoodComment(
            @Header("apikey") String token,
            @Path("hash_code") String hash_code,
            @Body newCommentRequestModel mod
    );
}
