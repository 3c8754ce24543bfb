package com.melmemex.connect.data.db;

import o.w.g;

/**
 * Abstract; ConnectDatabase_Impl supplies the concrete overrides.
 */
public abstract class ConnectDatabase extends g {
}
