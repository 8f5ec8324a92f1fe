package com.obnotix.cookedlunch2.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.obnotix.cookedlunch2.utility.ClientConfigs;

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

        // Service paths resolve against this base, which must keep its trailing slash. The
        // system property chicook.api.url points the app at another server.
        retrofitClient = new Retrofit.Builder()
                .baseUrl(System.getProperty("chicook.api.url", ClientConfigs.REST_API_BASE_URL))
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
