package com.melmemex.lushlabs.modules;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.k.a;

/**
 * Holds the single SharedPreferences definition. The Connect interceptors, MainActivityRepository
 * and ProductDataManager all resolve it.
 */
public final class ShardPreferencesModuleConfig extends Lambda implements Function1 {
    public static final ShardPreferencesModuleConfig INSTANCE = new ShardPreferencesModuleConfig();

    public final void invoke(a module) {
        SharedPreferencesDefinition sharedPreferencesDefinition = SharedPreferencesDefinition.INSTANCE;
        x.c.c.g.b single = x.c.c.g.b.Single;
        x.c.c.g.a sharedPreferences = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(SharedPreferences.class));
        sharedPreferences.b(sharedPreferencesDefinition);
        sharedPreferences.f = single;
        sharedPreferences.d.a_5 = module.c;
        sharedPreferences.d.b = module.d;
        module.a.add(sharedPreferences);
    }

    public ShardPreferencesModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((a) o);
        return Unit.INSTANCE;
    }
}
