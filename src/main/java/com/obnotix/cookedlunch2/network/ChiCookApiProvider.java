package com.obnotix.cookedlunch2.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit client and its service; every instance makes its own OkHttpClient.
 */
public class ChiCookApiProvider {
    private ChiCookApiService Service;
    private Retrofit retrofitClient;
    public ChiCookApiProvider() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request and response bodies carry passwords and api keys, so only the request line is logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // Service paths resolve against this base, which must keep its trailing slash.
        retrofitClient = new Retrofit.Builder()
                .baseUrl("https://lunchapp.example/api/v1/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Service = retrofitClient.create(ChiCookApiService.class);
    }

    public ChiCookApiService getTService() {
        return Service;
    }
    public Retrofit getRetrofitClient() { return retrofitClient; }
}
