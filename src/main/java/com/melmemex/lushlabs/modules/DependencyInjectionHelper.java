package com.melmemex.lushlabs.modules;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import x.c.c.a;
import x.c.c.d;
import x.c.c.e;

/**
 * Simple object to handle DI logic
 */
public final class DependencyInjectionHelper implements e {

    /**
     * Single shared instance; StartKoinConfig reaches the module getters through it.
     */
    public static final DependencyInjectionHelper INSTANCE = new DependencyInjectionHelper();

    /**
     * Call once per process. A second call throws "already been started" before the configuration
     * runs.
     */
    public final void startKoin(Context context) {
        try {
            Function1 configuration = new StartKoinConfig(context);
            d companion = d.c;
            d koinApplication = new d(null);
            a koin = koinApplication.a;
            x.c.c.n.b scopeRegistry = koin.a;
            x.c.c.o.a rootScope = koin.b;
            // The root scope is entered in the new registry before the started check, so a
            // rejected second start leaves the running container untouched.
            scopeRegistry.b.put(rootScope.c, rootScope);
            if (x.c.c.f.a.a != null) {
                throw new x.c.c.h.d("A Koin Application has already been started");
            }
            // The global is set before configuration runs. If configuration then throws, the
            // global stays set and a retry fails with "already been started".
            x.c.c.f.a.a = koinApplication;
            configuration.invoke(koinApplication);
            // At DEBUG the start is timed and the milliseconds are logged. Otherwise a.a() runs
            // without timing.
            if (d.b.c(x.c.c.j.b.DEBUG)) {
                double duration = i.d.d.e.a.b.K0(new x.c.c.b(koinApplication));
                d.b.a("instances started in " + duration + " ms");
            } else {
                koinApplication.a.a();
            }
        } catch (Throwable throwable) {
            // Checked exceptions from startup propagate unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The four module getters below are package-private and are used only by StartKoinConfig to
     * build the module list.
     */
    final x.c.c.k.a getConnectModule() {
        return i.d.d.e.a.b.M0(false, false, ConnectModuleConfig.INSTANCE, 3);
    }

    final x.c.c.k.a getShardPreferencesModule() {
        return i.d.d.e.a.b.M0(false, false, ShardPreferencesModuleConfig.INSTANCE, 3);
    }

    final x.c.c.k.a getFollowYourNoseModule() {
        return i.d.d.e.a.b.M0(false, false, FollowYourNoseModuleConfig.INSTANCE, 3);
    }

    final x.c.c.k.a getLensModule() {
        return i.d.d.e.a.b.M0(false, false, LensModuleConfig.INSTANCE, 3);
    }

    @Override
    public a getKoin() {
        return i.d.d.e.a.b.j0();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
