package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.lock.model.AppLock;

import com.common.text.util.StringHelper;

import g.b.k.v;
import g.r.c_2;
import g.r.g_2;
import g.r.i_2;
import g.r.k;
import g.r.o;
import g.r.r.b;
import g.t.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Maps AppLock objects to and from rows of table app_list. In every statement, the position of
 * each bound value must follow the order of its column list.
 */
public final class AppListDaoImpl implements AppLockDao {
  public final i_2 database;

  public final c_2<AppLock> insertionAdapter;

  public final g.r.b<AppLock> updateAdapter;

  public AppListDaoImpl(final i_2 database) {
    this.database = database;
    this.insertionAdapter = new c_2<AppLock>(database) {
      @Override
      public String c() {
        // OR ABORT makes a constraint conflict fail this statement rather than replace the
        // existing row. Values 1 to 8 follow the column list in order.
        return "INSERT OR ABORT INTO `app_list` (`id`,`icon`,`app_name`,`package_name`,`typeApp`,`isLocked`,`isInstalled`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, AppLock value) {
        // Reference fields can be null and take their own branch. The int and boolean fields below
        // are always bound by value.
        if (value.appId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.appId);
        }
        if (value.icon == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.icon);
        }
        if (value.appName == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.appName);
        }
        if (value.packageName == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.packageName);
        }
        stmt.a(5, value.typeApp);
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true.
        final int _tmp = value.isLocked ? 1 : 0;
        stmt.a(6, _tmp);
        final int _tmp_1 = value.isInstalled ? 1 : 0;
        stmt.a(7, _tmp_1);
        stmt.a(8, value.type);
      }
    };
    new g.r.b<AppLock>(database) {
      @Override
      public String c() {
        return "DELETE FROM `app_list` WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, AppLock value) {
        if (value.appId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.appId);
        }
      }
    };
    this.updateAdapter = new g.r.b<AppLock>(database) {
      @Override
      public String c() {
        // SET rewrites every column, including id. The ninth value is the WHERE key, so a row is
        // matched by the id the object already holds.
        return "UPDATE OR ABORT `app_list` SET `id` = ?,`icon` = ?,`app_name` = ?,`package_name` = ?,`typeApp` = ?,`isLocked` = ?,`isInstalled` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, AppLock value) {
        if (value.appId == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.appId);
        }
        if (value.icon == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.icon);
        }
        if (value.appName == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.appName);
        }
        if (value.packageName == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.packageName);
        }
        stmt.a(5, value.typeApp);
        final int _tmp = value.isLocked ? 1 : 0;
        stmt.a(6, _tmp);
        final int _tmp_1 = value.isInstalled ? 1 : 0;
        stmt.a(7, _tmp_1);
        stmt.a(8, value.type);
        // Position 9 repeats appId for the WHERE clause. If columns are added to SET, this must
        // stay the last parameter.
        if (value.appId == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.appId);
        }
      }
    };
    new o(database) {
      @Override
      public String c() {
        return "DELETE FROM app_list";
      }
    };
  }

  @Override
  public void insert(final AppLock appLock) {
    database.b();
    database.c();
    try {
      insertionAdapter.a(appLock);
      database.m();
    } finally {
      database.e();
    }
  }

  @Override
  public List<AppLock> getAll() {
    // Locked rows come first, because 1 sorts before 0 under DESC. Within each group, rows are
    // ordered by app_name ascending.
    final String _sql = "SELECT * FROM app_list ORDER BY isLocked DESC, app_name ASC";
    final k _statement = k.a(_sql, 0);
    database.b();
    final Cursor _cursor = b.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = v.a(_cursor, "id");
      final int _cursorIndexOfIcon = v.a(_cursor, "icon");
      final int _cursorIndexOfAppName = v.a(_cursor, "app_name");
      final int _cursorIndexOfPackageName = v.a(_cursor, "package_name");
      final int _cursorIndexOfTypeApp = v.a(_cursor, "typeApp");
      final int _cursorIndexOfIsLocked = v.a(_cursor, "isLocked");
      final int _cursorIndexOfIsInstalled = v.a(_cursor, "isInstalled");
      final int _cursorIndexOfType = v.a(_cursor, "type");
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
      _statement.b();
    }
  }

  @Override
  public LiveData<List<AppLock>> getAllLiveData() {
    final String _sql = "SELECT * FROM app_list ORDER BY isLocked DESC, app_name ASC";
    final k _statement = k.a(_sql, 0);
    final g_2 _tracker = database.g();
    final String[] _tableNames = {"app_list"};
    // The callable runs the same query again each time it is invoked. The statement therefore
    // lives as long as the callable, not as long as one run.
    final Callable<List<AppLock>> _callable = new Callable<List<AppLock>>() {
      @Override
      public List<AppLock> call() throws Exception {
        final Cursor _cursor = b.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = v.a(_cursor, "id");
          final int _cursorIndexOfIcon = v.a(_cursor, "icon");
          final int _cursorIndexOfAppName = v.a(_cursor, "app_name");
          final int _cursorIndexOfPackageName = v.a(_cursor, "package_name");
          final int _cursorIndexOfTypeApp = v.a(_cursor, "typeApp");
          final int _cursorIndexOfIsLocked = v.a(_cursor, "isLocked");
          final int _cursorIndexOfIsInstalled = v.a(_cursor, "isInstalled");
          final int _cursorIndexOfType = v.a(_cursor, "type");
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
        _statement.b();
      }
    };
    final g.r.f_2 _container = _tracker.i;
    final String[] _resolvedTableNames = _tracker.b(_tableNames);
    // Every observed table must be known to the tracker.
    for (String _tableName : _resolvedTableNames) {
      // Lower-casing with Locale.US keeps the name lookup case-insensitive and independent of the
      // device locale. For example, a Turkish locale would not turn "I" into a dotless "ı".
      if (!_tracker.a_4.containsKey(_tableName.toLowerCase(Locale.US))) {
        throw new IllegalArgumentException(StringHelper.concat("There is no table with name ", _tableName));
      }
    }
    return _container.a(_resolvedTableNames, false, _callable);
  }

  @Override
  public List<AppLock> getByLocked(final boolean isLocked) {
    // With a single placeholder, IN behaves like equality. True binds 1 and false binds 0, so only
    // rows storing exactly 1 or exactly 0 match.
    final String _sql = "SELECT * FROM app_list WHERE isLocked IN (?)";
    final k _statement = k.a(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isLocked ? 1 : 0;
    _statement.a(_argIndex, _tmp);
    database.b();
    final Cursor _cursor = b.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = v.a(_cursor, "id");
      final int _cursorIndexOfIcon = v.a(_cursor, "icon");
      final int _cursorIndexOfAppName = v.a(_cursor, "app_name");
      final int _cursorIndexOfPackageName = v.a(_cursor, "package_name");
      final int _cursorIndexOfTypeApp = v.a(_cursor, "typeApp");
      final int _cursorIndexOfIsLocked = v.a(_cursor, "isLocked");
      final int _cursorIndexOfIsInstalled = v.a(_cursor, "isInstalled");
      final int _cursorIndexOfType = v.a(_cursor, "type");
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
      _statement.b();
    }
  }

  @Override
  public AppLock getByPackageName(final String packageName) {
    final String _sql = "SELECT * FROM app_list WHERE package_name = (?)";
    final k _statement = k.a(_sql, 1);
    int _argIndex = 1;
    // A null package name takes a separate binding branch from a real name.
    if (packageName == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, packageName);
    }
    database.b();
    final Cursor _cursor = b.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppId = v.a(_cursor, "id");
      final int _cursorIndexOfIcon = v.a(_cursor, "icon");
      final int _cursorIndexOfAppName = v.a(_cursor, "app_name");
      final int _cursorIndexOfPackageName = v.a(_cursor, "package_name");
      final int _cursorIndexOfTypeApp = v.a(_cursor, "typeApp");
      final int _cursorIndexOfIsLocked = v.a(_cursor, "isLocked");
      final int _cursorIndexOfIsInstalled = v.a(_cursor, "isInstalled");
      final int _cursorIndexOfType = v.a(_cursor, "type");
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
      _statement.b();
    }
  }
}
