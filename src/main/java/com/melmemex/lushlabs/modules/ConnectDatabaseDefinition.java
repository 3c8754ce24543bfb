/*
 * Creates the Room ConnectDatabase on the application context, stored in a file named connect.db.
 */
package com.melmemex.lushlabs.modules;

import com.melmemex.connect.data.db.ConnectDatabase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ConnectDatabaseDefinition extends Lambda<ConnectDatabase>
        implements Function2<Scope, DefinitionParameters, ConnectDatabase> {
    public static final ConnectDatabaseDefinition INSTANCE = new ConnectDatabaseDefinition();

    @Override
    public final ConnectDatabase invoke(Scope scope, DefinitionParameters it) {
        // Changing the file name starts a separate database and leaves data stored under the old
        // name untouched.
        return (ConnectDatabase) androidx.room.Room.databaseBuilder(org.koin.android.ext.koin.ModuleExtKt.androidApplication(scope), ConnectDatabase.class, "connect.db").build();
    }

    public ConnectDatabaseDefinition() {
        super(2);
    }
}
