/*
 * Declares the abstract Room database type that the store's implementation extends.
 */
package com.melmemex.connect.data.db;

import androidx.room.RoomDatabase;

public abstract class ConnectDatabase extends RoomDatabase {
}
