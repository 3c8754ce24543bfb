/*
 * A Koin module body in the form of a Kotlin one-argument lambda: invoked with a Module, it
 * declares a single SharedPreferences definition whose instance comes from
 * SharedPreferencesDefinition.
 */
package com.melmemex.lushlabs.modules;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Holds the single SharedPreferences definition. The Connect interceptors, MainActivityRepository
 * and ProductDataManager all resolve it.
 */
public final class SharedPreferencesModuleConfig extends Lambda implements Function1 {
    public static final SharedPreferencesModuleConfig INSTANCE = new SharedPreferencesModuleConfig();

    public final void invoke(Module module) {
        SharedPreferencesDefinition sharedPreferencesDefinition = SharedPreferencesDefinition.INSTANCE;
        Kind single = Kind.Single;
        // No qualifier and no scope, so the bean is keyed by the SharedPreferences type alone.
        BeanDefinition sharedPreferences = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SharedPreferences.class));
        sharedPreferences.setDefinition(sharedPreferencesDefinition);
        sharedPreferences.setKind(single);
        module.declareDefinition(sharedPreferences, new Options(false, false));
    }

    public SharedPreferencesModuleConfig() {
        // 1 is the lambda's arity.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The untyped entry point that Kotlin calls; it casts to Module and returns Unit, as a
        // Function1 must.
        invoke((Module) o);
        return Unit.INSTANCE;
    }
}
