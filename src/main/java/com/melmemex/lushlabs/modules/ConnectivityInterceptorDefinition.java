package com.melmemex.lushlabs.modules;

import app.feed.network.interceptor.ConnectivityInterceptor;
import app.feature.connect.feed.network.interceptor.ConnectivityInterceptorImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import x.c.c.o.a;

public final class ConnectivityInterceptorDefinition extends Lambda<ConnectivityInterceptor>
        implements Function2<a, x.c.c.l.a, ConnectivityInterceptor> {
    public static final ConnectivityInterceptorDefinition INSTANCE = new ConnectivityInterceptorDefinition();

    @Override
    public final ConnectivityInterceptor invoke(a scope, x.c.c.l.a it) {
        // Built only from the scope's application object. It needs no other definition from the
        // Connect module.
        return new ConnectivityInterceptorImpl(i.d.d.e.a.b.j(scope));
    }

    public ConnectivityInterceptorDefinition() {
        super(2);
    }
}
