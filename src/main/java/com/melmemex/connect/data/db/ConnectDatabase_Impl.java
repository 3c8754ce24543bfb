/*
 * Builds and drives a Room SQLite store holding one table of posts, post_table. The delegate given
 * to RoomOpenHelper runs when the file is created, dropped, opened, migrated or checked against
 * the expected schema at version 1. The helper is then passed as the callback to the factory set
 * in the configuration. onOpen saves the live database handle and starts change tracking before
 * any user callback sees it. createInvalidationTracker watches post_table only, and clearAllTables
 * empties that table in one transaction off the main thread.
 */
package com.melmemex.connect.data.db;

import android.content.Context;

import app.feed.store.impl.FeedModule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class ConnectDatabase_Impl extends ConnectDatabase {
  public volatile FeedModule postDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the first hash string with the identity_hash stored in
    // room_master_table when the file opens, so it must match the value written in
    // createAllTables.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and id alone is the primary key, so inserting a post with any
        // missing field fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_table` (`id` INTEGER NOT NULL, `datetime` TEXT NOT NULL, `datetimeFormatted` TEXT NOT NULL, `locale` TEXT NOT NULL, `published` INTEGER NOT NULL, `link` TEXT NOT NULL, `title` TEXT NOT NULL, `caption` TEXT NOT NULL, `image_alt` TEXT NOT NULL, `image_directory` TEXT NOT NULL, `image_fileExtension` TEXT NOT NULL, `image_link` TEXT NOT NULL, `image_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps exactly one hash row, even if creation
        // runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1d8e397f9566b11d96b9db732e798eb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only post_table is dropped and room_master_table stays; the loop below only checks the
        // callbacks for null and never calls them.
        _db.execSQL("DROP TABLE IF EXISTS `post_table`");
        if (ConnectDatabase_Impl.this.mCallbacks != null) {
          // Every registered callback must be non-null.
          for (int _i = 0, _size = ConnectDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            if (ConnectDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ConnectDatabase_Impl.this.mCallbacks != null) {
          // Every registered callback must be non-null.
          for (int _i = 0, _size = ConnectDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            if (ConnectDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The field is set before internalInitInvalidationTracker(_db) runs and before the
        // callbacks run, which go in list order.
        ConnectDatabase_Impl.this.mDatabase = _db;
        // Tracking is set up on the same handle just stored, so later writes to post_table reach
        // observers.
        ConnectDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ConnectDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ConnectDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ConnectDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing has to run before a migration.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers left after a migration; no FTS table is
        // declared here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema has 13 columns. The arguments are name, type, not-null flag,
        // primary-key position (1 for id, 0 for the rest), default value (none) and a creation
        // flag.
        final HashMap<String, TableInfo.Column> _columnsPost = new HashMap<String, TableInfo.Column>(13);
        _columnsPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPost.put("datetime", new TableInfo.Column("datetime", "TEXT", true, 0, null, 1));
        _columnsPost.put("datetimeFormatted", new TableInfo.Column("datetimeFormatted", "TEXT", true, 0, null, 1));
        _columnsPost.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, null, 1));
        _columnsPost.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, 1));
        _columnsPost.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
        _columnsPost.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPost.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_alt", new TableInfo.Column("image_alt", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_directory", new TableInfo.Column("image_directory", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_fileExtension", new TableInfo.Column("image_fileExtension", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_link", new TableInfo.Column("image_link", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_name", new TableInfo.Column("image_name", "TEXT", true, 0, null, 1));
        // No foreign keys or indices are expected, so a file that has an extra index on post_table
        // fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPost = new TableInfo("post_table", _columnsPost, _foreignKeysPost, _indicesPost);
        // TableInfo.read inspects the table that exists in the file, and equals compares its
        // columns, keys and indices with the expected ones.
        final TableInfo _existingPost = TableInfo.read(_db, "post_table");
        if (!_infoPost.equals(_existingPost)) {
          // The message prints both schemas, so a failed open shows which column differs, for
          // example a nullable title where NOT NULL was expected.
          return new RoomOpenHelper.ValidationResult(false, "post_table(com.melmemex.connect.data.db.entity.PostEntity).\n"
                  + " Expected:\n" + _infoPost + "\n"
                  + " Found:\n" + _existingPost);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d1d8e397f9566b11d96b9db732e798eb", "ca14a1ca149df657705b9c2238ae9352");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected before the factory opens any file.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // openHelper is passed as the callback, so the file's create, upgrade and open events are
    // routed to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker observes post_table and nothing else.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "post_table");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread throws before any write starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction; endTransaction in finally rolls it back if the delete
      // throws before setTransactionSuccessful.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `post_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }
}
