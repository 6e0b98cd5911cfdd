/*
 * Builds the SQLite layer behind AppLockDatabase with Room. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the single app_list table, then
 * hands it to the configured open-helper factory. createInvalidationTracker watches that same
 * table so observers hear of writes. clearAllTables empties it inside a transaction, and
 * appLockDao lazily builds one shared DAO over this database. Room calls the helper and tracker
 * factories while the database is set up, and the DAO and clear calls come later from app code.
 */
package com.garvedex.secure.apps.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AppListDaoImpl;
import app.dao.AppLockDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppLockDatabase_Impl extends AppLockDatabase {
    /**
     * Volatile so the double-checked lazy init in appLockDao publishes a fully built DAO to other
     * threads.
     */
    public volatile AppLockDao _appLockDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version, and its callbacks create, drop, validate and
        // open the database.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column set must match onValidateSchema below, or opening an existing
                // database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `app_list` (`id` INTEGER, `icon` TEXT, `app_name` TEXT NOT NULL, `package_name` TEXT NOT NULL, `typeApp` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `isInstalled` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that Room compares with the one passed to
                // RoomOpenHelper to detect schema changes.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bcae7b401a658ffd7f54e3c3b19d093d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration, and after dropping, each registered callback is
                // notified so it can react to the lost data.
                _db.execSQL("DROP TABLE IF EXISTS `app_list`");
                List<? extends RoomDatabase.Callback> _callbacks = AppLockDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were registered, hence the check here
                // and in the other hooks.
                List<? extends RoomDatabase.Callback> _callbacks = AppLockDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before internalInitInvalidationTracker and the callbacks run, so they see the opened database.
                AppLockDatabase_Impl.this.mDatabase = _db;
                AppLockDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = AppLockDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, SQL type, not-null flag, primary-key position (1
                // only for id), default value and origin, and the map is the schema the database
                // must hold.
                final HashMap<String, TableInfo.Column> _columnsapp_list = new HashMap<String, TableInfo.Column>(8);
                _columnsapp_list.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsapp_list.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                _columnsapp_list.put("app_name", new TableInfo.Column("app_name", "TEXT", true, 0, null, 1));
                _columnsapp_list.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
                _columnsapp_list.put("typeApp", new TableInfo.Column("typeApp", "INTEGER", true, 0, null, 1));
                _columnsapp_list.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0, null, 1));
                _columnsapp_list.put("isInstalled", new TableInfo.Column("isInstalled", "INTEGER", true, 0, null, 1));
                _columnsapp_list.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysapp_list = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesapp_list = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoapp_list = new TableInfo("app_list", _columnsapp_list, _foreignKeysapp_list, _indicesapp_list);
                // Reads the actual columns, keys and indices of app_list from the open database
                // for comparison.
                final TableInfo _existingapp_list = TableInfo.read(_db, "app_list");
                if (!_infoapp_list.equals(_existingapp_list)) {
                    // A false result makes the open fail, with a message showing the expected and
                    // found table layouts.
                    return new RoomOpenHelper.ValidationResult(false, "app_list(com.garvedex.secure.apps.model.AppLock).\n"
                            + " Expected:\n" + _infoapp_list + "\n"
                            + " Found:\n" + _existingapp_list);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bcae7b401a658ffd7f54e3c3b19d093d", "f7966de09e53530531c459918c8e7e17");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // A null context throws in build(), before any helper is built.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
                .name(_name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the concrete SQLite helper, with
        // RoomOpenHelper attached as its callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views, so only app_list is
        // tracked for change notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_list");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed in the configuration.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `app_list`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public AppLockDao appLockDao() {
        // Takes a fast path without locking once the DAO exists, and the synchronized recheck
        // below ensures only one AppListDaoImpl is ever built.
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
