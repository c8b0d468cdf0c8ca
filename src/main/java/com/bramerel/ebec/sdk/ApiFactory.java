/*
 * Builds one Retrofit client on first use and hands out typed endpoint interfaces from it. The
 * base URL comes from the ebec.api.url system property, falling back to localhost port 8360, and
 * is read only when the singleton is built. Replies are parsed with Gson, and callbacks are posted
 * to a main-looper handler so enqueue callbacks run on the UI thread.
 */
package com.bramerel.ebec.sdk;

import android.os.Handler;
import android.os.Looper;

import com.bramerel.model.PromotionsInfo;
import com.bramerel.sdk.Empty;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class ApiFactory {

    public static final String API_URL = "ebec.api.url";

    private static ApiFactory sInstance;
    private Retrofit mRetrofit;

    public interface TokenApi {
        /**
         * Sends the device IMEI as a form field; the reply is parsed into a type with no fields.
         */
        @FormUrlEncoded
        @POST("phone/imei")
        Call<Empty> getPhoneImei(@Field("imei") String imei);
    }

    public interface PromotionsApi {
        @GET("promotions")
        Call<List<PromotionsInfo>> getPromotionsInfos();
    }

    private ApiFactory() {
        final Handler handler = new Handler(Looper.getMainLooper());
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL, "http://localhost:8360/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }

    public static synchronized ApiFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ApiFactory();
        }
        return sInstance;
    }

    public TokenApi getTokenApi() {
        // Each call creates a new proxy; all proxies share this one client.
        return mRetrofit.create(TokenApi.class);
    }

    public PromotionsApi getPromotionsApi() {
        return mRetrofit.create(PromotionsApi.class);
    }
}
