package com.melmemex.lushlabs.modules;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class SharedPreferencesDefinition extends Lambda<SharedPreferences>
        implements Function2<a, x.c.c.l.a, SharedPreferences> {
    public static final SharedPreferencesDefinition INSTANCE = new SharedPreferencesDefinition();

    @Override
    public final SharedPreferences invoke(a scope, x.c.c.l.a it) {
        try {
            Context context;
            // Any failure to resolve Context is replaced by this exception and its
            // androidContext() message. The original exception is not kept.
            try {
                context = (Context) scope.b(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            } catch (Exception exception) {
                throw new x.c.a.a.a("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.");
            }
            // Mode 0 is Context.MODE_PRIVATE. Renaming the file leaves previously stored values
            // behind in the old file.
            SharedPreferences sharedPreferences = context.getSharedPreferences("labs_shared_prefs", 0);
            return sharedPreferences;
        } catch (Throwable throwable) {
            // Rethrows without wrapping, so callers see the exception raised above.
            throw sneakyThrow(throwable);
        }
    }

    public SharedPreferencesDefinition() {
        super(2);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
