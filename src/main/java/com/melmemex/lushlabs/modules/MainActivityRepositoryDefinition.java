/*
 * Builds the MainActivityRepository as a MainActivityRepositoryImpl from the Context and
 * SharedPreferences resolved in the scope. FollowYourNoseModuleConfig registers it as a Single.
 */
package com.melmemex.lushlabs.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmemex.followyournose.mainActivity.MainActivityRepository;
import com.melmemex.followyournose.mainActivity.MainActivityRepositoryImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class MainActivityRepositoryDefinition extends Lambda<MainActivityRepository>
        implements Function2<Scope, DefinitionParameters, MainActivityRepository> {
    public static final MainActivityRepositoryDefinition INSTANCE = new MainActivityRepositoryDefinition();

    @Override
    public final MainActivityRepository invoke(Scope scope, DefinitionParameters it) {
        // Context is found by type. This works because the start config declares the Android
        // context in the root scope; without it, this lookup throws.
        Context applicationContext = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        SharedPreferences preferences = (SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
        // Arguments follow the constructor: context, then preferences.
        return new MainActivityRepositoryImpl(applicationContext, preferences);
    }

    public MainActivityRepositoryDefinition() {
        super(2);
    }
}
