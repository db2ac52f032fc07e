/*
 * Retrofit API with one streamed GET whose full URL is passed on each call, so the response body
 * is read as a stream rather than buffered in memory.
 */
package com.galveto.lgbtmessenger.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitInterface {
    @GET()
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
