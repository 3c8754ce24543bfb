/*
 * Creates the ConnectivityInterceptor from the Android Application. FeedApiDefinition adds it as
 * an application-level OkHttp interceptor.
 */
package com.melmemex.lushlabs.modules;

import app.feed.network.interceptor.ConnectivityInterceptor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ConnectivityInterceptorDefinition extends Lambda<ConnectivityInterceptor>
        implements Function2<Scope, DefinitionParameters, ConnectivityInterceptor> {
    public static final ConnectivityInterceptorDefinition INSTANCE = new ConnectivityInterceptorDefinition();

    @Override
    public final ConnectivityInterceptor invoke(Scope scope, DefinitionParameters it) {
        // Needs only the Application, which androidApplication(scope) reads from the context given
        // to Koin at start.
        return new ConnectivityInterceptor(org.koin.android.ext.koin.ModuleExtKt.androidApplication(scope));
    }

    public ConnectivityInterceptorDefinition() {
        super(2);
    }
}
