package com.melmemex.lushlabs.modules;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;

/**
 * Configures the container for startKoin: declares Context and possibly Application, sets the
 * logger, then loads the four modules.
 */
public final class StartKoinConfig extends Lambda implements Function1 {
    public final Context $context;

    public final void invoke(KoinApplication koinApplication) {
        Level level = Level.INFO;
        Context androidContext = this.$context;
        // Context goes straight into the root scope's definitions, not through a module, so it
        // exists before any module loads. Application is declared only when the given context is
        // an Application instance; definitions that resolve Application depend on this.
        KoinExtKt.androidContext(koinApplication, androidContext);
        // From here on, logging is filtered at INFO.
        KoinExtKt.androidLogger(koinApplication, level);
        // Module order: SharedPreferences, Connect, Lens, FollowYourNose.
        Module[] modules = new Module[4];
        modules[0] = DependencyInjectionHelper.INSTANCE.getSharedPreferencesModule();
        modules[1] = DependencyInjectionHelper.INSTANCE.getConnectModule();
        modules[2] = DependencyInjectionHelper.INSTANCE.getLensModule();
        modules[3] = DependencyInjectionHelper.INSTANCE.getFollowYourNoseModule();
        List moduleList = CollectionsKt.listOf(modules);
        // At INFO the loading is timed and the definitions are counted, root definitions plus
        // the sum over scopes.
        koinApplication.modules(moduleList);
    }

    public StartKoinConfig(Context $context) {
        super(1);
        this.$context = $context;
    }

    @Override
    public Object invoke(Object o) {
        invoke((KoinApplication) o);
        return Unit.INSTANCE;
    }
}
