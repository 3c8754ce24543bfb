/*
 * Supplies the app's private SharedPreferences file. It reads the Context from the scope and turns
 * a failed lookup into Koin's MissingAndroidContextException with setup advice.
 */
package com.melmemex.lushlabs.modules;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SharedPreferencesDefinition extends Lambda<SharedPreferences>
        implements Function2<Scope, DefinitionParameters, SharedPreferences> {
    public static final SharedPreferencesDefinition INSTANCE = new SharedPreferencesDefinition();

    @Override
    public final SharedPreferences invoke(Scope scope, DefinitionParameters it) {
        try {
            Context context;
            try {
                // Context is resolved as a bean. Any Exception from the lookup, of whatever type,
                // is replaced by the single message below.
                context = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            } catch (Exception exception) {
                throw new org.koin.android.error.MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.");
            }
            // Renaming the file leaves previously stored values behind in the old file.
            return context.getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE);
        } catch (Throwable throwable) {
            // Rethrows the caught Throwable unchanged, without declaring a checked exception.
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
