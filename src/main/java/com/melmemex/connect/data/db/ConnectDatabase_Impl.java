package com.melmemex.connect.data.db;

import android.content.Context;

import app.feed.store.impl.FeedModule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import o.w.e;
import o.w.h;

@SuppressWarnings("unchecked")
public final class ConnectDatabase_Impl extends ConnectDatabase {
  public volatile FeedModule postDao;

  @Override
  public o.y.a.c f(o.w.a configuration) {
    final h openHelper = new h(configuration, new h.a(1) {
      @Override
      public void a(o.y.a.b _db) {
        ((o.y.a.f.a) _db).g.execSQL("CREATE TABLE IF NOT EXISTS `post_table` (`id` INTEGER NOT NULL, `datetime` TEXT NOT NULL, `datetimeFormatted` TEXT NOT NULL, `locale` TEXT NOT NULL, `published` INTEGER NOT NULL, `link` TEXT NOT NULL, `title` TEXT NOT NULL, `caption` TEXT NOT NULL, `image_alt` TEXT NOT NULL, `image_directory` TEXT NOT NULL, `image_fileExtension` TEXT NOT NULL, `image_link` TEXT NOT NULL, `image_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        ((o.y.a.f.a) _db).g.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((o.y.a.f.a) _db).g.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1d8e397f9566b11d96b9db732e798eb')");
      }

      @Override
      public void b(o.y.a.b _db) {
        ((o.y.a.f.a) _db).g.execSQL("DROP TABLE IF EXISTS `post_table`");
        // A null list means there are no callbacks. Entries are only checked here, and any null
        // entry throws.
        if (ConnectDatabase_Impl.this.g_2 != null) {
          // Every registered callback must be non-null.
          for (int _i = 0, _size = ConnectDatabase_Impl.this.g_2.size(); _i < _size; _i++) {
            if (ConnectDatabase_Impl.this.g_2.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void c(o.y.a.b _db) {
        if (ConnectDatabase_Impl.this.g_2 != null) {
          // Every registered callback must be non-null.
          for (int _i = 0, _size = ConnectDatabase_Impl.this.g_2.size(); _i < _size; _i++) {
            if (ConnectDatabase_Impl.this.g_2.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void d(o.y.a.b _db) {
        // The field is set before i(_db) runs and before the callbacks run, which go in list
        // order.
        ConnectDatabase_Impl.this.a_5 = _db;
        ConnectDatabase_Impl.this.i(_db);
        if (ConnectDatabase_Impl.this.g_2 != null) {
          for (int _i = 0, _size = ConnectDatabase_Impl.this.g_2.size(); _i < _size; _i++) {
            ConnectDatabase_Impl.this.g_2.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(o.y.a.b _db) {
      }

      @Override
      public void f(o.y.a.b _db) {
        o.w.m.b.a(_db);
      }

      @Override
      public h.b g(o.y.a.b _db) {
        // Capacity 13 matches the thirteen columns of post_table.
        final HashMap<String, o.w.m.c.a> _columnsPost = new HashMap<String, o.w.m.c.a>(13);
        _columnsPost.put("id", new o.w.m.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsPost.put("datetime", new o.w.m.c.a("datetime", "TEXT", true, 0, null, 1));
        _columnsPost.put("datetimeFormatted", new o.w.m.c.a("datetimeFormatted", "TEXT", true, 0, null, 1));
        _columnsPost.put("locale", new o.w.m.c.a("locale", "TEXT", true, 0, null, 1));
        _columnsPost.put("published", new o.w.m.c.a("published", "INTEGER", true, 0, null, 1));
        _columnsPost.put("link", new o.w.m.c.a("link", "TEXT", true, 0, null, 1));
        _columnsPost.put("title", new o.w.m.c.a("title", "TEXT", true, 0, null, 1));
        _columnsPost.put("caption", new o.w.m.c.a("caption", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_alt", new o.w.m.c.a("image_alt", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_directory", new o.w.m.c.a("image_directory", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_fileExtension", new o.w.m.c.a("image_fileExtension", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_link", new o.w.m.c.a("image_link", "TEXT", true, 0, null, 1));
        _columnsPost.put("image_name", new o.w.m.c.a("image_name", "TEXT", true, 0, null, 1));
        // Both sets are empty because the CREATE statement declares no foreign keys or indices.
        final HashSet<o.w.m.c.b> _foreignKeysPost = new HashSet<o.w.m.c.b>(0);
        final HashSet<o.w.m.c.d> _indicesPost = new HashSet<o.w.m.c.d>(0);
        final o.w.m.c _infoPost = new o.w.m.c("post_table", _columnsPost, _foreignKeysPost, _indicesPost);
        final o.w.m.c _existingPost = o.w.m.c.a(_db, "post_table");
        // On any difference it returns false, with both the expected and the found schema in the
        // message.
        if (!_infoPost.equals(_existingPost)) {
          return new h.b(false, "post_table(com.melmemex.connect.data.db.entity.PostEntity).\n"
                  + " Expected:\n" + _infoPost + "\n"
                  + " Found:\n" + _existingPost);
        }
        return new h.b(true, null);
      }
    }, "d1d8e397f9566b11d96b9db732e798eb", "ca14a1ca149df657705b9c2238ae9352");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Only the context is checked; _name may be null.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final o.y.a.c.b _sqliteConfig = new o.y.a.c.b(_context, _name, openHelper);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public e e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // post_table is the only table; the empty maps mean there are no shadow tables or views.
    return new e(this, _shadowTablesMap, _viewTables, "post_table");
  }
}
