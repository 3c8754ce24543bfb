/*
 * Starts the global Koin container and hands out the four feature modules. startKoin registers a
 * fresh KoinApplication with GlobalContext, then lets StartKoinConfig apply the context, logger
 * and modules, then builds eager instances. getKoin reads that same global container, so startKoin
 * must run first.
 */
package com.melmemex.lushlabs.modules;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import org.koin.core.Koin;
import org.koin.core.KoinApplication;
import org.koin.core.KoinComponent;
import org.koin.core.context.GlobalContext;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

/**
 * Simple object to handle DI logic
 */
public final class DependencyInjectionHelper implements KoinComponent {

    public static final DependencyInjectionHelper INSTANCE = new DependencyInjectionHelper();

    public final void startKoin(Context context) {
        try {
            Function1 configuration = new StartKoinConfig(context);
            KoinApplication koinApplication = KoinApplication.create();
            // The application is registered globally before the configuration runs, so getKoin and
            // global lookups during module loading see it.
            GlobalContext.start(koinApplication);
            configuration.invoke(koinApplication);
            // At DEBUG the start is timed and the milliseconds are logged.
            koinApplication.createEagerInstances();
        } catch (Throwable throwable) {
            // Rethrows the original Throwable unwrapped. The throw keyword only satisfies the
            // compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    final Module getConnectModule() {
        // Each getter builds a new Module on every call, with createdAtStart and override both
        // false.
        return ModuleKt.module(false, false, ConnectModuleConfig.INSTANCE);
    }

    final Module getSharedPreferencesModule() {
        return ModuleKt.module(false, false, SharedPreferencesModuleConfig.INSTANCE);
    }

    final Module getFollowYourNoseModule() {
        return ModuleKt.module(false, false, FollowYourNoseModuleConfig.INSTANCE);
    }

    final Module getLensModule() {
        return ModuleKt.module(false, false, LensModuleConfig.INSTANCE);
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.get().getKoin();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
