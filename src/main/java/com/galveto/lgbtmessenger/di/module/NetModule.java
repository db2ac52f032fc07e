package com.galveto.lgbtmessenger.di.module;

import android.app.Application;

import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP stack behind ApiClient. ApiModule adds the base URL to the Retrofit builder.
 */
@Module
public class NetModule {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public NetModule() {
    }

    @Provides
    @PerActivity
    Gson provideGson() {
        return new GsonBuilder().create();
    }

    @Provides
    @PerActivity
    Cache provideCache(Application application) {
        return new Cache(new File(application.getCacheDir(), "http"), CACHE_SIZE);
    }

    /**
     * Every request carries the signed-in user's token in the "token" header, read when the
     * request is sent; it is left out while no token is held.
     */
    @Provides
    @PerActivity
    OkHttpClient provideOkHttpClient(Cache cache) {
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (!TempUser.USER_TOKEN.isEmpty()) {
                        request = request.newBuilder().header("token", TempUser.USER_TOKEN).build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    @Provides
    @PerActivity
    Retrofit.Builder provideRetrofitBuilder(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient);
    }
}
