/*
 * Builds the SessionInterceptor as a SessionInterceptorImpl over the resolved SharedPreferences.
 * FeedApiDefinition adds it as a network interceptor on the feed client.
 */
package com.melmemex.lushlabs.modules;

import android.content.SharedPreferences;

import app.feed.network.interceptor.SessionInterceptor;
import app.feed.network.interceptor.SessionInterceptorImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SessionInterceptorDefinition extends Lambda<SessionInterceptor>
        implements Function2<Scope, DefinitionParameters, SessionInterceptor> {
    /**
     * The object is stateless, so Koin reuses this one instance for every resolution.
     */
    public static final SessionInterceptorDefinition INSTANCE = new SessionInterceptorDefinition();

    @Override
    public final SessionInterceptor invoke(Scope scope, DefinitionParameters it) {
        // SharedPreferences comes from SharedPreferencesModuleConfig, so that module must be loaded
        // together with the Connect module.
        SharedPreferences preferences = (SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
        // Returned as the SessionInterceptor interface that ConnectModuleConfig binds, so
        // consumers only depend on the interface.
        return new SessionInterceptorImpl(preferences);
    }

    public SessionInterceptorDefinition() {
        super(2);
    }
}
