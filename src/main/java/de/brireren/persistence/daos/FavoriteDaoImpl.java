/*
 * Implements FavoriteDao on a RoomDatabase. The constructor prepares an insert adapter binding id,
 * url, title and imageUrl in that order, plus one shared DELETE statement. getAllFavorites wraps
 * its query in a Flow that reruns when the favorites table changes. insert and deleteFavorite each
 * run inside a transaction through CoroutinesRoom.execute; the delete borrows the shared
 * statement, binds the id and hands it back afterwards.
 */
package de.brireren.persistence.daos;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.brireren.persistence.entities.FavoriteEntitiy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of {@link FavoriteDao}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements FavoriteDao {
  // The database all statements, transactions and change-tracked Flows here run on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoriteEntitiy> __insertionAdapterOfFavoriteEntitiy;

  // One compiled DELETE reused across calls; every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  public FavoriteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntitiy = new EntityInsertionAdapter<FavoriteEntitiy>(__db) {
      @Override
      public String createQuery() {
        // The OR REPLACE carries the REPLACE strategy of the DAO annotation, so an existing id is
        // overwritten.
        return "INSERT OR REPLACE INTO `favorites` (`id`,`url`,`title`,`imageUrl`) VALUES (?,?,?,?)";
      }

      // Binds the four placeholders in the column order named above.
      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntitiy entity) {
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getUrl());
        stmt.bindString(3, entity.getTitle());
        stmt.bindString(4, entity.getImageUrl());
      }
    };
    this.__preparedStmtOfDeleteFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM favorites WHERE id = ?";
      }
    };
  }

  @Override
  public Flow<List<FavoriteEntitiy>> getAllFavorites() {
    final String _sql = "SELECT * FROM favorites";
    // Acquired once per call; the Flow reuses it on every rerun and releases it only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means no transaction for reads; any write to favorites reruns the query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"favorites"}, new Callable<List<FavoriteEntitiy>>() {
      @Override
      public List<FavoriteEntitiy> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in SELECT * does not matter; a missing
          // one throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          // An empty table yields an empty list, never null.
          final List<FavoriteEntitiy> _result = new ArrayList<FavoriteEntitiy>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new FavoriteEntitiy(
                _cursor.getString(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfUrl),
                _cursor.getString(_cursorIndexOfTitle),
                _cursor.getString(_cursorIndexOfImageUrl)));
          }
          return _result;
        } finally {
          // Closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is collected, after the Flow's last rerun.
        _statement.release();
      }
    });
  }

  @Override
  public Object insert(final FavoriteEntitiy entity, final Continuation<? super Unit> $completion) {
    // The true flag runs the insert as a transaction away from the caller, suspending the caller
    // until it is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The row is kept only when setTransactionSuccessful runs before endTransaction; a
        // throwing insert rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavoriteEntitiy.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteFavorite(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrows the shared statement; the outer finally hands it back even when the delete
        // throws, so later calls can use it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorite.acquire();
        // The id fills the statement's only placeholder.
        _stmt.bindString(1, id);
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is dropped; an unknown id removes zero rows without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            // Always closes the transaction, rolling back when the success mark was not set.
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFavorite.release(_stmt);
        }
      }
    }, $completion);
  }

  // None of the favourites columns go through type converters.
  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }
}
