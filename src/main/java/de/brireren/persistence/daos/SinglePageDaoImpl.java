/*
 * Runs the SQL for SinglePageDao against the given RoomDatabase. Both reads go through
 * __pagesFlow, which returns a Flow that runs its query again after each change to single_page and
 * turns every cursor row into a SinglePageEntity. The insert adapter and the delete statement are
 * built once in the constructor and reused on every call. The two suspend writes run through
 * CoroutinesRoom.execute inside a transaction and complete with Unit.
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
import de.brireren.persistence.entities.SinglePageEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of {@link SinglePageDao}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SinglePageDaoImpl implements SinglePageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SinglePageEntity> __insertionAdapterOfSinglePageEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeletePages;

  public SinglePageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the four columns in the order of the INSERT's column list. The OR REPLACE matches the
    // REPLACE strategy declared on insertPages.
    this.__insertionAdapterOfSinglePageEntity = new EntityInsertionAdapter<SinglePageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `single_page` (`id`,`magazineId`,`page`,`localPath`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SinglePageEntity entity) {
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getMagazineId());
        stmt.bindLong(3, entity.getPage());
        // localPath is nullable, so a missing path is stored as SQL NULL through bindNull and
        // never passed to bindString.
        if (entity.getLocalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getLocalPath());
        }
      }
    };
    // A single delete statement is shared by every deletePages call, which acquires it and then
    // hands it back with release.
    this.__preparedStmtOfDeletePages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM single_page WHERE magazineId = ?";
      }
    };
  }

  @Override
  public Flow<List<SinglePageEntity>> getAllPages() {
    final String _sql = "SELECT * FROM single_page";
    // The query has no arguments, so it is acquired with zero bind slots.
    return __pagesFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Flow<List<SinglePageEntity>> getPagesByMagazine(final String magazineId) {
    final String _sql = "SELECT * FROM single_page WHERE magazineId = ? ORDER BY page";
    // There is one slot for magazineId. Because of ORDER BY page, pages inserted as 3, 1, 2 are
    // emitted as 1, 2, 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, magazineId);
    return __pagesFlow(_statement);
  }

  private Flow<List<SinglePageEntity>> __pagesFlow(final RoomSQLiteQuery _statement) {
    // The table array names what Room watches, so every write to single_page, including
    // insertPages and deletePages, makes the Flow run call() again. The false means the read is
    // not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"single_page"}, new Callable<List<SinglePageEntity>>() {
      @Override
      public List<SinglePageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up again on each run, and a missing column throws instead of
          // being read from a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMagazineId = CursorUtil.getColumnIndexOrThrow(_cursor, "magazineId");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          // The list is sized to the row count. An empty result gives an empty list, never null.
          final List<SinglePageEntity> _result = new ArrayList<SinglePageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new SinglePageEntity(
                _cursor.getString(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfMagazineId),
                _cursor.getInt(_cursorIndexOfPage),
                _cursor.isNull(_cursorIndexOfLocalPath) ? null : _cursor.getString(_cursorIndexOfLocalPath)));
          }
          return _result;
        } finally {
          // The cursor is closed even when building an entity throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Each rerun of call() uses this same statement, so it is released only when the Callable
        // itself is finalized, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public Object insertPages(final List<SinglePageEntity> pages, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction. If any row throws,
        // setTransactionSuccessful is skipped and none of the rows are kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSinglePageEntity.insert(pages);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePages(final String magazineId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins. If no row has
        // this magazineId, nothing is deleted and no error is raised.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePages.acquire();
        _stmt.bindString(1, magazineId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The statement is released in the outer finally, so it goes back even when the delete
          // or the transaction fails.
          __preparedStmtOfDeletePages.release(_stmt);
        }
      }
    }, $completion);
  }

  // This DAO needs no type converters, so the list is empty.
  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }
}
