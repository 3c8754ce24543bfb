/*
 * Wraps the resolved SharedPreferences in an AuthorisationAuthenticator. FeedApiDefinition
 * installs that object as the OkHttp authenticator of the feed client.
 */
package com.melmemex.lushlabs.modules;

import android.content.SharedPreferences;

import app.feed.network.interceptor.AuthorisationAuthenticator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class AuthorisationAuthenticatorDefinition extends Lambda<AuthorisationAuthenticator>
        implements Function2<Scope, DefinitionParameters, AuthorisationAuthenticator> {
    /**
     * ConnectModuleConfig attaches this object with setDefinition. It holds no state, so one
     * shared instance serves every resolution.
     */
    public static final AuthorisationAuthenticatorDefinition INSTANCE = new AuthorisationAuthenticatorDefinition();

    @Override
    public final AuthorisationAuthenticator invoke(Scope scope, DefinitionParameters it) {
        // Reads the same Single SharedPreferences as SessionInterceptorImpl, so both see the same
        // stored values. SharedPreferencesModuleConfig must be loaded for this to resolve.
        SharedPreferences preferences = (SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
        // The preferences are handed over as resolved; nothing is read from them at construction
        // time here.
        return new AuthorisationAuthenticator(preferences);
    }

    public AuthorisationAuthenticatorDefinition() {
        super(2);
    }
}
