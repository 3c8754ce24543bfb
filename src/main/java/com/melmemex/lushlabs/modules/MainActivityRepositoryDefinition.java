package com.melmemex.lushlabs.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmemex.followyournose.mainActivity.MainActivityRepository;
import com.melmemex.followyournose.mainActivity.MainActivityRepositoryImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class MainActivityRepositoryDefinition extends Lambda<MainActivityRepository>
        implements Function2<a, x.c.c.l.a, MainActivityRepository> {
    public static final MainActivityRepositoryDefinition INSTANCE = new MainActivityRepositoryDefinition();

    @Override
    public final MainActivityRepository invoke(a scope, x.c.c.l.a it) {
        // Resolves the Context declared in StartKoinConfig. This is whatever context was passed to
        // startKoin.
        Context applicationContext = (Context) scope.b(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        // This is the shared preferences Single, the same file the Connect interceptors use.
        SharedPreferences preferences = (SharedPreferences) scope.b(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
        return new MainActivityRepositoryImpl(applicationContext, preferences);
    }

    public MainActivityRepositoryDefinition() {
        super(2);
    }
}
