/*
 * Keeps recent search locations in the `search_location` table and reads them back. The
 * constructor builds one insert adapter and two shared delete statements on the given
 * `RoomDatabase`. `insert`, `deleteById` and `deleteAll` each run one blocking write inside its
 * own transaction. `getAll` maps at most ten rows into `SearchLocation` objects. Each statement or
 * cursor a method takes is handed back or closed in a `finally` block, so later calls can reuse it
 * even after a failure.
 */
package product.clicklabs.mivevex.room.dao;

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

import product.clicklabs.mivevex.room.model.SearchLocation;

/**
 * The implementation of SearchLocationDao that Room's annotation processor would generate (none
 * runs in this build): each method runs its declared SQL, values bound as parameters.
 */
public final class SearchLocationDao_Impl implements SearchLocationDao {
  private final RoomDatabase __db;

  /**
   * Its SQL is `INSERT OR REPLACE`, so a row that clashes with a unique key already in the table
   * replaces that row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<SearchLocation> __insertionAdapterOfSearchLocation;

  /**
   * Shared statements are compiled once and reused: each call must `acquire` one and `release` it
   * when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchLocation = new EntityInsertionAdapter<SearchLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `search_location` (`lat`,`lng`,`name`,`address`,`placeId`,`date`,`type`,`state`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchLocation value) {
        // Bind indexes 1 to 8 follow the column list in `createQuery`, so a column added there
        // needs its bind here at the same position. Android's `bindString` throws
        // `IllegalArgumentException` on null, so `name`, `address` and `placeId` must be non-null.
        stmt.bindDouble(1, value.getLat());
        stmt.bindDouble(2, value.getLng());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getAddress());
        stmt.bindString(5, value.getPlaceId());
        stmt.bindLong(6, value.getDate());
        stmt.bindLong(7, value.getType());
        stmt.bindLong(8, value.getState());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_location WHERE placeId = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_location";
      }
    };
  }

  @Override
  public void insert(SearchLocation searchLocation) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchLocation.insert(searchLocation);
      // Only marking success before `endTransaction` commits the row; if `insert` throws,
      // `endTransaction` rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The id is bound before the transaction starts. Deleting an id with no row changes nothing
    // and does not throw.
    _stmt.bindString(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after `endTransaction`, and in `finally`, so the next `deleteById` can acquire
      // the same statement even after a failed delete.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SearchLocation> getAll() {
    // Zero bind arguments. The rows come highest `type` first, and only ten are returned: with 15
    // stored rows, the 10 with the largest `type` come back. The order among rows with equal
    // `type` is not fixed by the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_location ORDER BY type DESC LIMIT 10", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop. A missing column throws at this point
      // rather than giving wrong data per row.
      final int _lat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _lng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _address = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _placeId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
      final int _date = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _type = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _state = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<SearchLocation> _result = new ArrayList<SearchLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The constructor takes seven of the eight columns. `state` is set afterwards through
        // `setState`. `type` is read with `getInt`, although it is bound with `bindLong`.
        final SearchLocation _item = new SearchLocation(_cursor.getDouble(_lat), _cursor.getDouble(_lng),
            _cursor.getString(_name), _cursor.getString(_address), _cursor.getString(_placeId),
            _cursor.getLong(_date), _cursor.getInt(_type));
        _item.setState(_cursor.getInt(_state));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query returns them to Room whether or not the mapping
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
