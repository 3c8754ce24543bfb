package com.melmemex.lushlabs.personal_shopper.network;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;

import z.k0.m_2;

/**
 * Retrofit interface for the backend. invoke builds a new OkHttp client and Retrofit instance on
 * every call, so callers should reuse the returned service.
 */
public interface PsApiService {
    Companion Companion = PsApiService.Companion.$$INSTANCE;

    @m_2("/api/v1/customer/create")
    Call<Void> createUserFromFirebaseID(@Body CreateUserBody body);

    final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        public final PsApiService invoke() {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            builder.baseUrl("https://ps.example");
            z.j0.a.a factory = z.j0.a.a.c();
            List<z.j.a> factories = builder.d;
            z.i0.b(factory, "factory == null");
            factories.add(factory);
            Object service = builder.build().create(PsApiService.class);
            return (PsApiService) service;
        }
    }
}
