package com.garvedex.secure.apps.db;

import android.content.Context;

import app.dao.AppListDaoImpl;
import app.dao.AppLockDao;

import g.r.g_2;
import g.r.i_2;
import g.r.j_2;
import g.r.r.c_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppLockDatabase_Impl extends AppLockDatabase {
    public volatile AppLockDao _appLockDao;

    @Override
    public g.t.a.c_2 a(g.r.a configuration) {
        // Schema version 1. The first hash passed after this callback must equal the one stored in
        // room_master_table; a schema edit means updating both and the version.
        final g.r.j_2 _openCallback = new g.r.j_2(configuration, new g.r.j_2.a(1) {
            @Override
            public void a(g.t.a.b _db) {
                ((g.t.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `app_list` (`id` INTEGER, `icon` TEXT, `app_name` TEXT NOT NULL, `package_name` TEXT NOT NULL, `typeApp` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `isInstalled` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                ((g.t.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((g.t.a.g.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bcae7b401a658ffd7f54e3c3b19d093d')");
            }

            @Override
            public void b(g.t.a.b _db) {
                ((g.t.a.g.a) _db).e.execSQL("DROP TABLE IF EXISTS `app_list`");
                List<? extends i_2.b> _callbacks = AppLockDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (g.r.i_2.b _callback : _callbacks) {
                        _callback.a();
                    }
                }
            }

            @Override
            public void c(g.t.a.b _db) {
                List<? extends i_2.b> _callbacks = AppLockDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (g.r.i_2.b _callback : _callbacks) {
                        _callback.a(_db);
                    }
                }
            }

            @Override
            public void d(g.t.a.b _db) {
                // Stored before a(_db) and the callbacks run, so they see the opened database.
                AppLockDatabase_Impl.this.a_4 = _db;
                AppLockDatabase_Impl.this.a(_db);
                List<? extends i_2.b> _callbacks = AppLockDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (g.r.i_2.b _callback : _callbacks) {
                        _callback.b(_db);
                    }
                }
            }

            @Override
            public void e(g.t.a.b _db) {
            }

            @Override
            public void f(g.t.a.b _db) {
                g.r.r.b.a(_db);
            }

            @Override
            public j_2.b g(g.t.a.b _db) {
                // Each entry mirrors one column of the CREATE statement; the map is compared with
                // what the live database reports.
                final HashMap<String, g.r.r.c_2.a> _columnsapp_list = new HashMap<String, g.r.r.c_2.a>(8);
                // id is the only key column (position 1) and may be null, matching its missing NOT
                // NULL.
                _columnsapp_list.put("id", new c_2.a("id", "INTEGER", false, 1, null, 1));
                _columnsapp_list.put("icon", new c_2.a("icon", "TEXT", false, 0, null, 1));
                _columnsapp_list.put("app_name", new c_2.a("app_name", "TEXT", true, 0, null, 1));
                _columnsapp_list.put("package_name", new c_2.a("package_name", "TEXT", true, 0, null, 1));
                _columnsapp_list.put("typeApp", new c_2.a("typeApp", "INTEGER", true, 0, null, 1));
                _columnsapp_list.put("isLocked", new c_2.a("isLocked", "INTEGER", true, 0, null, 1));
                _columnsapp_list.put("isInstalled", new c_2.a("isInstalled", "INTEGER", true, 0, null, 1));
                _columnsapp_list.put("type", new c_2.a("type", "INTEGER", true, 0, null, 1));
                final HashSet<c_2.b> _foreignKeysapp_list = new HashSet<c_2.b>(0);
                final HashSet<c_2.d> _indicesapp_list = new HashSet<c_2.d>(0);
                final c_2 _infoapp_list = new c_2("app_list", _columnsapp_list, _foreignKeysapp_list, _indicesapp_list);
                final c_2 _existingapp_list = c_2.a(_db, "app_list");
                if (!_infoapp_list.equals(_existingapp_list)) {
                    return new j_2.b(false, "app_list(com.garvedex.secure.apps.model.AppLock).\n"
                            + " Expected:\n" + _infoapp_list + "\n"
                            + " Found:\n" + _existingapp_list);
                }
                return new j_2.b(true, null);
            }
        }, "bcae7b401a658ffd7f54e3c3b19d093d", "f7966de09e53530531c459918c8e7e17");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // A null context throws here, before any helper is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final g.t.a.c_2.b _sqliteConfig = new g.t.a.c_2.b(_context, _name, _openCallback);
        final g.t.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only app_list is tracked; a new table must also be named here.
        return new g_2(this, _shadowTablesMap, _viewTables, "app_list");
    }

    @Override
    public AppLockDao appLockDao() {
        // Double-checked lazy init: volatile makes the unlocked read see a fully built DAO, and
        // the locked recheck keeps it to one instance.
        if (_appLockDao != null) {
            return _appLockDao;
        } else {
            synchronized(this) {
                if(_appLockDao == null) {
                    _appLockDao = new AppListDaoImpl(this);
                }
                return _appLockDao;
            }
        }
    }
}
