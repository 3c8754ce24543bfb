package com.melmemex.lushlabs.modules;

import com.melmemex.connect.data.db.ConnectDatabase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import x.c.c.o.a;

public final class ConnectDatabaseDefinition extends Lambda<ConnectDatabase>
        implements Function2<a, x.c.c.l.a, ConnectDatabase> {
    public static final ConnectDatabaseDefinition INSTANCE = new ConnectDatabaseDefinition();

    @Override
    public final ConnectDatabase invoke(a scope, x.c.c.l.a it) {
        // Opens the "connect.db" database file. This is registered as Single, so the whole
        // container shares one database instance.
        return (ConnectDatabase) n.a.a.a.a.D(i.d.d.e.a.b.j(scope), ConnectDatabase.class, "connect.db").b();
    }

    public ConnectDatabaseDefinition() {
        super(2);
    }
}
