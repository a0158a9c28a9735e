/*
 * Stores route paths in tb_path and the latitude/longitude points that belong to them in tb_point,
 * with the two linked only by each point's pathId column. The constructor builds two insert
 * adapters and three reusable delete statements once, all bound to the shared database in __db.
 * Each write method runs one of these inside its own transaction. Each query method binds its
 * arguments, walks a cursor and maps every row back to a model object. The two composite deletes
 * wrap the interface's default logic in an outer transaction, so the nested writes it makes commit
 * together.
 */
package product.clicklabs.mivevex.directions.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.directions.room.model.Path;
import product.clicklabs.mivevex.directions.room.model.Point;

public final class DirectionsPathDao_Impl implements DirectionsPathDao {
  /**
   * The database that every adapter, statement and query in this class runs against; its begin/end
   * transaction calls frame each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Point> __insertionAdapterOfPoint;

  private final EntityInsertionAdapter<Path> __insertionAdapterOfPath;

  /**
   * Hands out one reusable delete statement through acquire and takes it back through release, so
   * every acquire below is paired with a release in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePointsByPathId;

  private final SharedSQLiteStatement __preparedStmtOfDeletePathByTimeStamp;

  private final SharedSQLiteStatement __preparedStmtOfDeletePathsOlderThan;

  public DirectionsPathDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapters and statements are built once here and reused by every call for the life of
    // this object.
    this.__insertionAdapterOfPoint = new EntityInsertionAdapter<Point>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
        // Any other id overwrites the row with that id because of OR REPLACE. Example: a Point
        // with id 0 gets a fresh id, while a Point with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `tb_point` (`id`,`pathId`,`lat`,`lng`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Point value) {
        // Bind indexes are 1-based and follow the column order of the query above; reordering
        // either side stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPathId());
        stmt.bindDouble(3, value.getLat());
        stmt.bindDouble(4, value.getLng());
      }
    };
    this.__insertionAdapterOfPath = new EntityInsertionAdapter<Path>(__db) {
      @Override
      public String createQuery() {
        // The same nullif rule applies to paths; the eight placeholders line up, in order, with
        // the eight binds below.
        return "INSERT OR REPLACE INTO `tb_path` (`id`,`pLat`,`pLng`,`dLat`,`dLng`,`distance`,`time`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Path value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getPLat());
        stmt.bindDouble(3, value.getPLng());
        stmt.bindDouble(4, value.getDLat());
        stmt.bindDouble(5, value.getDLng());
        stmt.bindDouble(6, value.getDistance());
        stmt.bindDouble(7, value.getTime());
        // time is bound as a double and timeStamp as a long, matching the REAL and INTEGER column
        // types.
        stmt.bindLong(8, value.getTimeStamp());
      }
    };
    this.__preparedStmtOfDeletePointsByPathId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every point whose pathId matches; no matching rows is not an error.
        final String _query = "DELETE FROM tb_point WHERE pathId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePathByTimeStamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_path WHERE timeStamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePathsOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: a path whose timeStamp equals the argument survives, which is the same
        // bound findPathsBefore uses.
        final String _query = "DELETE FROM tb_path WHERE timeStamp < ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPath(Path path) {
    // The transaction is begun before the write and always ended in finally; it is marked
    // successful only after the write, so a throwing insert leaves nothing committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPath.insert(path);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPoints(List<Point> points) {
    // The whole list goes through one adapter call inside one transaction, so a failure part-way
    // rolls back every point in it; an empty list writes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPoint.insert(points);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePointsByPathId(long pathId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. It is released in finally
    // after endTransaction, so it is handed back even when the delete throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeletePointsByPathId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pathId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePointsByPathId.release(_stmt);
    }
  }

  // Runs the interface's default implementation inside a transaction.
  @Override
  public void deletePathWithPoints(long timeStamp) {
    // No suspending-transaction check here; the default implementation calls other DAO methods,
    // and those check before they open their nested transactions.
    __db.beginTransaction();
    try {
      // Writes that the default implementation makes through this DAO open nested transactions
      // that join this outer one, so they all commit only when this call returns without throwing.
      DirectionsPathDao.DefaultImpls.deletePathWithPoints(this, timeStamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside a transaction.
  @Override
  public void deleteOldPathsWithPoints(long timeStamp) {
    __db.beginTransaction();
    try {
      // As in deletePathWithPoints, nested writes from the default implementation land in this
      // transaction, and an exception skips setTransactionSuccessful so all of them roll back.
      DirectionsPathDao.DefaultImpls.deleteOldPathsWithPoints(this, timeStamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePathByTimeStamp(long timeStamp) {
    __db.assertNotSuspendingTransaction();
    // Matches timeStamp exactly, so every path sharing that value is deleted.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeletePathByTimeStamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePathByTimeStamp.release(_stmt);
    }
  }

  @Override
  public void deletePathsOlderThan(long timeStamp) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeletePathsOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePathsOlderThan.release(_stmt);
    }
  }

  @Override
  public List<Point> findPointsByPathId(long pathId) {
    final String _sql = "SELECT * FROM tb_point WHERE pathId = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; release in
    // finally returns it after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pathId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop. getColumnIndexOrThrow throws if the
      // table lacks a column, so a renamed column fails here instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPathId = CursorUtil.getColumnIndexOrThrow(_cursor, "pathId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      // The list is sized to the row count; no matching rows yields an empty list, not null.
      final List<Point> _result = new ArrayList<Point>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _item_1;
        _item_1 = _cursor.getLong(_cursorIndexOfPathId);
        final double _item_2;
        _item_2 = _cursor.getDouble(_cursorIndexOfLat);
        final double _item_3;
        _item_3 = _cursor.getDouble(_cursorIndexOfLng);
        // Point's constructor takes only pathId, lat and lng, so the stored id is applied
        // afterwards with setId.
        final Point _item = new Point(_item_1,_item_2,_item_3);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Path> findPathsByTimeStamp(long timeStamp) {
    // Exact match on timeStamp; several paths can share one value, hence a list.
    final String _sql = "SELECT * FROM tb_path WHERE timeStamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPLat = CursorUtil.getColumnIndexOrThrow(_cursor, "pLat");
      final int _cursorIndexOfPLng = CursorUtil.getColumnIndexOrThrow(_cursor, "pLng");
      final int _cursorIndexOfDLat = CursorUtil.getColumnIndexOrThrow(_cursor, "dLat");
      final int _cursorIndexOfDLng = CursorUtil.getColumnIndexOrThrow(_cursor, "dLng");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<Path> _result = new ArrayList<Path>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final double _item_1;
        _item_1 = _cursor.getDouble(_cursorIndexOfPLat);
        final double _item_2;
        _item_2 = _cursor.getDouble(_cursorIndexOfPLng);
        final double _item_3;
        _item_3 = _cursor.getDouble(_cursorIndexOfDLat);
        final double _item_4;
        _item_4 = _cursor.getDouble(_cursorIndexOfDLng);
        final double _item_5;
        _item_5 = _cursor.getDouble(_cursorIndexOfDistance);
        final double _item_6;
        _item_6 = _cursor.getDouble(_cursorIndexOfTime);
        final long _item_7;
        _item_7 = _cursor.getLong(_cursorIndexOfTimeStamp);
        // Constructor order is pLat, pLng, dLat, dLng, distance, time, timeStamp; the id is not a
        // constructor argument and is set next.
        final Path _item = new Path(_item_1,_item_2,_item_3,_item_4,_item_5,_item_6,_item_7);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Path> findPathsBefore(long timeStamp) {
    // Same strict bound as deletePathsOlderThan, so with no write in between, the paths returned
    // here are the ones that call would remove.
    final String _sql = "SELECT * FROM tb_path WHERE timeStamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPLat = CursorUtil.getColumnIndexOrThrow(_cursor, "pLat");
      final int _cursorIndexOfPLng = CursorUtil.getColumnIndexOrThrow(_cursor, "pLng");
      final int _cursorIndexOfDLat = CursorUtil.getColumnIndexOrThrow(_cursor, "dLat");
      final int _cursorIndexOfDLng = CursorUtil.getColumnIndexOrThrow(_cursor, "dLng");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<Path> _result = new ArrayList<Path>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final double _item_1;
        _item_1 = _cursor.getDouble(_cursorIndexOfPLat);
        final double _item_2;
        _item_2 = _cursor.getDouble(_cursorIndexOfPLng);
        final double _item_3;
        _item_3 = _cursor.getDouble(_cursorIndexOfDLat);
        final double _item_4;
        _item_4 = _cursor.getDouble(_cursorIndexOfDLng);
        final double _item_5;
        _item_5 = _cursor.getDouble(_cursorIndexOfDistance);
        final double _item_6;
        _item_6 = _cursor.getDouble(_cursorIndexOfTime);
        final long _item_7;
        _item_7 = _cursor.getLong(_cursorIndexOfTimeStamp);
        final Path _item = new Path(_item_1,_item_2,_item_3,_item_4,_item_5,_item_6,_item_7);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Path> findPathsInRange(double pLat, double pLng, double dLat, double dLng,
      long timeStamp) {
    // The four coordinates must equal the stored values, while the timeStamp test is inclusive.
    // Example: with timeStamp 1000, rows stamped 1000 and 1500 match and a row stamped 999 does
    // not.
    final String _sql = "SELECT * FROM tb_path WHERE pLat = ? AND pLng = ? AND dLat = ? AND dLng = ? AND timeStamp >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, pLat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, pLng);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, dLat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, dLng);
    _argIndex = 5;
    _statement.bindLong(_argIndex, timeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPLat = CursorUtil.getColumnIndexOrThrow(_cursor, "pLat");
      final int _cursorIndexOfPLng = CursorUtil.getColumnIndexOrThrow(_cursor, "pLng");
      final int _cursorIndexOfDLat = CursorUtil.getColumnIndexOrThrow(_cursor, "dLat");
      final int _cursorIndexOfDLng = CursorUtil.getColumnIndexOrThrow(_cursor, "dLng");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<Path> _result = new ArrayList<Path>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final double _item_1;
        _item_1 = _cursor.getDouble(_cursorIndexOfPLat);
        final double _item_2;
        _item_2 = _cursor.getDouble(_cursorIndexOfPLng);
        final double _item_3;
        _item_3 = _cursor.getDouble(_cursorIndexOfDLat);
        final double _item_4;
        _item_4 = _cursor.getDouble(_cursorIndexOfDLng);
        final double _item_5;
        _item_5 = _cursor.getDouble(_cursorIndexOfDistance);
        final double _item_6;
        _item_6 = _cursor.getDouble(_cursorIndexOfTime);
        final long _item_7;
        _item_7 = _cursor.getLong(_cursorIndexOfTimeStamp);
        final Path _item = new Path(_item_1,_item_2,_item_3,_item_4,_item_5,_item_6,_item_7);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
