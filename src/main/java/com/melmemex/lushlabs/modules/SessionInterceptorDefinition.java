package com.melmemex.lushlabs.modules;

import android.content.SharedPreferences;

import app.feed.network.interceptor.SessionInterceptor;
import app.feed.network.interceptor.SessionInterceptorImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class SessionInterceptorDefinition extends Lambda<SessionInterceptor>
        implements Function2<a, x.c.c.l.a, SessionInterceptor> {
    public static final SessionInterceptorDefinition INSTANCE = new SessionInterceptorDefinition();

    @Override
    public final SessionInterceptor invoke(a scope, x.c.c.l.a it) {
        // SharedPreferences comes from ShardPreferencesModuleConfig, so that module must be loaded
        // together with the Connect module.
        SharedPreferences preferences = (SharedPreferences) scope.b(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
        return new SessionInterceptorImpl(preferences);
    }

    public SessionInterceptorDefinition() {
        super(2);
    }
}
