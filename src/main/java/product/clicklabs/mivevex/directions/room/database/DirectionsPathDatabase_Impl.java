/*
 * Builds the Room database that holds tb_path and tb_point. Its open helper creates, drops,
 * validates and opens the two tables, its invalidation tracker watches both, clearAllTables
 * empties them, and directionsPathDao hands out a single lazily built DAO. On open, RoomOpenHelper
 * checks the stored identity hash against the expected one and runs onValidateSchema, which
 * compares each live table with the expected layout and reports the first mismatch. Listeners in
 * mCallbacks are notified on create, on open and on destructive migration.
 */
package product.clicklabs.mivevex.directions.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import product.clicklabs.mivevex.directions.room.dao.DirectionsPathDao;
import product.clicklabs.mivevex.directions.room.dao.DirectionsPathDao_Impl;

public final class DirectionsPathDatabase_Impl extends DirectionsPathDatabase {
  /**
   * volatile makes a DAO written inside the synchronized block visible to threads that read it on
   * the unlocked fast path in directionsPathDao.
   */
  private volatile DirectionsPathDao _directionsPathDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) declares schema version 3. RoomOpenHelper compares the two hash strings passed
    // at the end with the hash stored in room_master_table, and the first string equals the one
    // createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_point` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pathId` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_path` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pLat` REAL NOT NULL, `pLng` REAL NOT NULL, `dLat` REAL NOT NULL, `dLng` REAL NOT NULL, `distance` REAL NOT NULL, `time` REAL NOT NULL, `timeStamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single fixed-id row holds the identity hash, so OR REPLACE overwrites it instead of
        // adding rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '801f23f9214d7f662d4c48d8244e17b1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_point`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_path`");
        // Listeners are told only after both tables are dropped; mCallbacks is null-checked
        // because it may be unset when none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before listeners run, so
        // both can already use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTbPoint = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, SQL type, not-null, and primary-key position, which is 1 for id
        // and 0 for every other column.
        _columnsTbPoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTbPoint.put("pathId", new TableInfo.Column("pathId", "INTEGER", true, 0, null, 1));
        _columnsTbPoint.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsTbPoint.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbPoint = new TableInfo("tb_point", _columnsTbPoint, _foreignKeysTbPoint, _indicesTbPoint);
        // TableInfo.read loads the live table's layout, and equals compares it with the expected
        // one. A mismatch returns false with both descriptions for the error message, so tb_path
        // is never checked once tb_point fails.
        final TableInfo _existingTbPoint = TableInfo.read(_db, "tb_point");
        if (! _infoTbPoint.equals(_existingTbPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_point(product.clicklabs.mivevex.directions.room.model.Point).\n"
                  + " Expected:\n" + _infoTbPoint + "\n"
                  + " Found:\n" + _existingTbPoint);
        }
        final HashMap<String, TableInfo.Column> _columnsTbPath = new HashMap<String, TableInfo.Column>(8);
        _columnsTbPath.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTbPath.put("pLat", new TableInfo.Column("pLat", "REAL", true, 0, null, 1));
        _columnsTbPath.put("pLng", new TableInfo.Column("pLng", "REAL", true, 0, null, 1));
        _columnsTbPath.put("dLat", new TableInfo.Column("dLat", "REAL", true, 0, null, 1));
        _columnsTbPath.put("dLng", new TableInfo.Column("dLng", "REAL", true, 0, null, 1));
        _columnsTbPath.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsTbPath.put("time", new TableInfo.Column("time", "REAL", true, 0, null, 1));
        _columnsTbPath.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPath = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbPath = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbPath = new TableInfo("tb_path", _columnsTbPath, _foreignKeysTbPath, _indicesTbPath);
        final TableInfo _existingTbPath = TableInfo.read(_db, "tb_path");
        if (! _infoTbPath.equals(_existingTbPath)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_path(product.clicklabs.mivevex.directions.room.model.Path).\n"
                  + " Expected:\n" + _infoTbPath + "\n"
                  + " Found:\n" + _existingTbPath);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "801f23f9214d7f662d4c48d8244e17b1", "6bdba9ac3c1156e87581c1bcfb5eb976");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tb_point and tb_path are tracked; this schema has no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_point","tb_path");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // No foreign keys link the tables, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `tb_point`");
      _db.execSQL("DELETE FROM `tb_path`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the WAL checkpoint and VACUUM happen even if a delete throws.
      // VACUUM is skipped while a caller's outer transaction is still open, since SQLite cannot
      // vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DirectionsPathDao directionsPathDao() {
    // Double-checked lazy creation: the unlocked read serves the common case, and the second null
    // check under the lock stops two threads from each building a DAO.
    if (_directionsPathDao != null) {
      return _directionsPathDao;
    } else {
      synchronized(this) {
        if(_directionsPathDao == null) {
          _directionsPathDao = new DirectionsPathDao_Impl(this);
        }
        return _directionsPathDao;
      }
    }
  }
}
