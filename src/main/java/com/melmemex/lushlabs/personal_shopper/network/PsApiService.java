/*
 * Declares the backend's POST endpoints as a Retrofit interface, and Companion.invoke builds an
 * implementation of it. Each method returns a Call that the caller must execute or enqueue.
 */
package com.melmemex.lushlabs.personal_shopper.network;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;

import app.util.ServerSettings;

public interface PsApiService {
    Companion Companion = PsApiService.Companion.$$INSTANCE;

    /**
     * Call<Void> means no response body is parsed. Callers can only check whether the request
     * succeeded.
     */
    @POST("/api/v1/customer/create")
    Call<Void> createUserFromFirebaseID(@Body CreateUserBody body);

    /**
     * Exchanges an email and password for a custom Firebase sign-in token.
     */
    @POST("/api/v1/customer/token")
    Call<String> getSignInToken(@Body TokenBody body);

    final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        /**
         * Builds a new default OkHttpClient and Retrofit instance on every call. Gson turns the
         * body objects into JSON and responses back into objects. The base URL is whatever
         * ServerSettings.url returns for the literal passed to it.
         */
        public final PsApiService invoke() {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            OkHttpClient okHttpClient = clientBuilder.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            builder.baseUrl(ServerSettings.url("https://ps.example"));
            GsonConverterFactory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            Object service = builder.build().create(PsApiService.class);
            return (PsApiService) service;
        }
    }
}
