package com.melmemex.lushlabs.modules;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.c;
import x.c.c.d;
import x.c.c.n.a;

/**
 * Configures the container for startKoin: declares Context and possibly Application, sets the
 * logger, then loads the four modules.
 */
public final class StartKoinConfig extends Lambda implements Function1 {
    public final Context $context;

    public final void invoke(d koinApplication) {
        x.c.c.j.b level = x.c.c.j.b.INFO;
        Context androidContext = this.$context;
        x.c.c.g.b single = x.c.c.g.b.Single;
        d companion = d.c;
        if (d.b.c(level)) {
            d loggerCompanion = d.c;
            d.b.b("[init] declare Android Context");
        }
        // Context is added straight into the root scope's definitions, not through a module, so it
        // exists before any module loads.
        a definitions = koinApplication.a.b.a_5;
        x.c.a.b.a.a contextDefinition = new x.c.a.b.a.a(androidContext);
        x.c.c.g.a contextBean = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(Context.class));
        contextBean.c_3 = contextDefinition;
        contextBean.f = single;
        definitions.a(contextBean);
        // Application is declared only when the given context is an Application instance.
        // Definitions that resolve Application depend on this.
        if (androidContext instanceof Application) {
            a applicationDefinitions = koinApplication.a.b.a_5;
            x.c.a.b.a.b applicationDefinition = new x.c.a.b.a.b(androidContext);
            x.c.c.g.a applicationBean = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(Application.class));
            applicationBean.c_3 = applicationDefinition;
            applicationBean.f = single;
            applicationDefinitions.a(applicationBean);
        }
        d loggerCompanion = d.c;
        // From here on, logging is filtered at INFO. The counts and timing below depend on this
        // level.
        d.b = new x.c.a.c.a(level);
        // Module order: SharedPreferences, Connect, Lens, FollowYourNose.
        x.c.c.k.a[] modules = new x.c.c.k.a[4];
        x.c.c.k.a sharedPreferencesModule = DependencyInjectionHelper.INSTANCE.getShardPreferencesModule();
        int scopedDefinitionCount = 0;
        modules[0] = sharedPreferencesModule;
        modules[1] = DependencyInjectionHelper.INSTANCE.getConnectModule();
        modules[2] = DependencyInjectionHelper.INSTANCE.getLensModule();
        modules[3] = DependencyInjectionHelper.INSTANCE.getFollowYourNoseModule();
        List moduleList = i.d.d.e.a.b.k(modules);
        // At INFO the loading is timed and the definitions are counted. Otherwise the modules are
        // loaded directly without logging.
        if (d.b.c(level)) {
            double duration = i.d.d.e.a.b.K0(new c(koinApplication, moduleList));
            // Total = root definitions + the sum over scopes. For example, 14 root + 3 + 2 scoped
            // logs "total 19".
            int rootDefinitionCount = koinApplication.a.b.a_5.a_5.size();
            Iterable scopeDefinitions = koinApplication.a.a.a.values();
            ArrayList counts = new ArrayList<>(i.d.d.e.a.b.I(scopeDefinitions, 10));
            for (x.c.c.o.b scopeDefinition : (Iterable<x.c.c.o.b>) scopeDefinitions) {
                counts.add(Integer.valueOf(scopeDefinition.a_5.size()));
            }
            for (Number number : (ArrayList<Number>) counts) {
                scopedDefinitionCount += number.intValue();
            }
            d.b.b("total " + (rootDefinitionCount + scopedDefinitionCount) + " registered definitions");
            d.b.b("load modules in " + duration + " ms");
        } else {
            koinApplication.a(moduleList);
        }
    }

    public StartKoinConfig(Context $context) {
        super(1);
        this.$context = $context;
    }

    @Override
    public Object invoke(Object o) {
        invoke((d) o);
        return Unit.INSTANCE;
    }
}
