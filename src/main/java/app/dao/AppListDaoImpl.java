package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.lock.model.AppLock;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps AppLock objects to and from rows of table app_list. In every statement, the position of
 * each bound value must follow the order of its column list.
 */
public final class AppListDaoImpl implements AppLockDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<AppLock> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<AppLock> deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<AppLock> updateAdapter;

  public AppListDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AppLock>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement rather than replace the
        // existing row. Values 1 to 8 follow the column list in order.
        return "INSERT OR ABORT INTO `app_list` (`id`,`icon`,`app_name`,`package_name`,`typeApp`,`isLocked`,`isInstalled`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppLock value) {
        // Reference fields can be null and take their own branch. The int and boolean fields below
        // are always bound by value.
        if (value.appId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.appId);
        }
        if (value.icon == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.icon);
        }
        if (value.appName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appName);
        }
        if (value.packageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.packageName);
        }
        stmt.bindLong(5, value.typeApp);
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true.
        final int _tmp = value.isLocked ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.isInstalled ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        stmt.bindLong(8, value.type);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AppLock>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `app_list` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppLock value) {
        if (value.appId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.appId);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AppLock>(database) {
      @Override
      public String createQuery() {
        // SET rewrites every column, including id. The ninth value is the WHERE key, so a row is
        // matched by the id the object already holds.
        return "UPDATE OR ABORT `app_list` SET `id` = ?,`icon` = ?,`app_name` = ?,`package_name` = ?,`typeApp` = ?,`isLocked` = ?,`isInstalled` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppLock value) {
        if (value.appId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.appId);
        }
        if (value.icon == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.icon);
        }
        if (value.appName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appName);
        }
        if (value.packageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.packageName);
        }
        stmt.bindLong(5, value.typeApp);
        final int _tmp = value.isLocked ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.isInstalled ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        stmt.bindLong(8, value.type);
        // Position 9 repeats appId for the WHERE clause. If columns are added to SET, this must
        // stay the last parameter.
        if (value.appId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.appId);
        }
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM app_list";
      }
    };
  }

  @Override
  public void insert(final AppLock appLock) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      insertionAdapter.insert(appLock);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<AppLock> getAll() {
    // Locked rows come first, because 1 sorts before 0 under DESC. Within each group, rows are
    // ordered by app_name ascending.
    final String _sql = "SELECT * FROM app_list ORDER BY isLocked DESC, app_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfTypeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "typeApp");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is sized from the row count. A query with no rows returns an empty list, never
      // null.
      final List<AppLock> _result = new ArrayList<AppLock>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppLock _item;
        final Integer _tmpAppId;
        // Checking for NULL first keeps a NULL id apart from a stored 0.
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        }
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpTypeApp;
        _tmpTypeApp = _cursor.getInt(_cursorIndexOfTypeApp);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        // Any non-zero value reads as true, not only 1.
        _tmpIsLocked = _tmp != 0;
        final boolean _tmpIsInstalled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp_1 != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new AppLock(_tmpAppId,_tmpIcon,_tmpAppName,_tmpPackageName,_tmpTypeApp,_tmpIsLocked,_tmpIsInstalled,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AppLock>> getAllLiveData() {
    final String _sql = "SELECT * FROM app_list ORDER BY isLocked DESC, app_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final String[] _tableNames = {"app_list"};
    // The callable runs the same query again each time it is invoked. The statement therefore
    // lives as long as the callable, not as long as one run.
    final Callable<List<AppLock>> _callable = new Callable<List<AppLock>>() {
      @Override
      public List<AppLock> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfTypeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "typeApp");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<AppLock> _result = new ArrayList<AppLock>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AppLock _item;
            final Integer _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
            }
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final int _tmpTypeApp;
            _tmpTypeApp = _cursor.getInt(_cursorIndexOfTypeApp);
            final boolean _tmpIsLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp != 0;
            final boolean _tmpIsInstalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsInstalled);
            _tmpIsInstalled = _tmp_1 != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item = new AppLock(_tmpAppId,_tmpIcon,_tmpAppName,_tmpPackageName,_tmpTypeApp,_tmpIsLocked,_tmpIsInstalled,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is kept for later runs, and its own
          // cleanup waits until finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    };
    // The tracker checks that every observed table is known to it.
    return database.getInvalidationTracker().createLiveData(_tableNames, false, _callable);
  }

  @Override
  public List<AppLock> getByLocked(final boolean isLocked) {
    // With a single placeholder, IN behaves like equality. True binds 1 and false binds 0, so only
    // rows storing exactly 1 or exactly 0 match.
    final String _sql = "SELECT * FROM app_list WHERE isLocked IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isLocked ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfTypeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "typeApp");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<AppLock> _result = new ArrayList<AppLock>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppLock _item;
        final Integer _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        }
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpTypeApp;
        _tmpTypeApp = _cursor.getInt(_cursorIndexOfTypeApp);
        final boolean _tmpIsLocked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp_1 != 0;
        final boolean _tmpIsInstalled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp_2 != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new AppLock(_tmpAppId,_tmpIcon,_tmpAppName,_tmpPackageName,_tmpTypeApp,_tmpIsLocked,_tmpIsInstalled,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppLock getByPackageName(final String packageName) {
    final String _sql = "SELECT * FROM app_list WHERE package_name = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null package name takes a separate binding branch from a real name.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfTypeApp = CursorUtil.getColumnIndexOrThrow(_cursor, "typeApp");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
      final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final AppLock _result;
      // Only the first matching row is read, and any further rows with the same package name are
      // ignored. If nothing matches, the result is null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        }
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpTypeApp;
        _tmpTypeApp = _cursor.getInt(_cursorIndexOfTypeApp);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        final boolean _tmpIsInstalled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInstalled);
        _tmpIsInstalled = _tmp_1 != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result = new AppLock(_tmpAppId,_tmpIcon,_tmpAppName,_tmpPackageName,_tmpTypeApp,_tmpIsLocked,_tmpIsInstalled,_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
