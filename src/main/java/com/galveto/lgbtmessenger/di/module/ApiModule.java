/*
 * Builds the REST client by taking an injected Retrofit.Builder, setting AppData.BASE_URL as its
 * base URL and creating an ApiClient implementation, cached once per @PerActivity-scoped
 * component.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.Provides;

import retrofit2.Retrofit;

@dagger.Module
public class ApiModule{

    @Provides
    @PerActivity
    protected ApiClient provideApi(Retrofit.Builder builder) {
        // Retrofit.create returns a runtime proxy implementing the ApiClient interface. Its
        // methods issue HTTP requests relative to the base URL set on the builder.
        return builder
                .baseUrl(AppData.BASE_URL)
                .build()
                .create(ApiClient.class);
    }

}
