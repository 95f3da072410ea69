/*
 * Implements BookmarkDao on a RoomDatabase. The constructor builds one insert and one delete
 * adapter; the insert binds columns in the order id, magazineId, page, magazineTitle,
 * magazineSeason. Both writes run their adapter inside a transaction through
 * CoroutinesRoom.execute. Both reads share __bookmarksFlow, which wraps a query in a Flow that
 * reruns when the bookmarks table changes and maps each row to a BookmarkEntity.
 */
package de.brireren.persistence.daos;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.brireren.persistence.entities.BookmarkEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of {@link BookmarkDao}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDaoImpl implements BookmarkDao {
  // The database every statement, transaction and change-tracked Flow of this class runs on.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertBookmark call.
  private final EntityInsertionAdapter<BookmarkEntity> __insertionAdapterOfBookmarkEntity;

  private final EntityDeletionOrUpdateAdapter<BookmarkEntity> __deletionAdapterOfBookmarkEntity;

  public BookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        // The OR REPLACE here carries the REPLACE strategy of the DAO annotation: an existing id
        // is overwritten, not rejected.
        return "INSERT OR REPLACE INTO `bookmarks` (`id`,`magazineId`,`page`,`magazineTitle`,`magazineSeason`) VALUES (?,?,?,?,?)";
      }

      // Fills the five placeholders in the order the column list above names them.
      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkEntity entity) {
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getMagazineId());
        // The page is bound as a long but read back with getInt.
        stmt.bindLong(3, entity.getPage());
        stmt.bindString(4, entity.getMagazineTitle());
        stmt.bindString(5, entity.getMagazineSeason());
      }
    };
    // Built once; each delete binds only the entity's id.
    this.__deletionAdapterOfBookmarkEntity = new EntityDeletionOrUpdateAdapter<BookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        // An id not in the table deletes nothing and raises no error.
        return "DELETE FROM `bookmarks` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkEntity entity) {
        stmt.bindString(1, entity.getId());
      }
    };
  }

  @Override
  public Object insertBookmark(final BookmarkEntity bookmark, final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable as a transaction away from the caller's thread,
    // suspending the caller until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Only with setTransactionSuccessful called before endTransaction is the write kept; if
        // the insert throws, the finally ends the transaction unmarked and the row is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBookmarkEntity.insert(bookmark);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always runs, so the transaction is closed on success and on failure alike.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteBookmark(final BookmarkEntity bookmark, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the DELETE with the entity's id bound to its one placeholder.
          __deletionAdapterOfBookmarkEntity.handle(bookmark);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<BookmarkEntity>> getBookmarksByMagazine(final String magazineId) {
    final String _sql = "SELECT * FROM bookmarks WHERE magazineId = ? ORDER BY page";
    // Acquires a pooled query with one argument slot, bound to magazineId next.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, magazineId);
    return __bookmarksFlow(_statement);
  }

  @Override
  public Flow<List<BookmarkEntity>> getAllBookmarks() {
    final String _sql = "SELECT * FROM bookmarks";
    // No arguments, so the statement has zero slots.
    return __bookmarksFlow(RoomSQLiteQuery.acquire(_sql, 0));
  }

  // Shared by both reads; the statement it gets stays bound for the Flow's lifetime and is
  // released only in finalize below.
  private Flow<List<BookmarkEntity>> __bookmarksFlow(final RoomSQLiteQuery _statement) {
    // false means reads run outside a transaction; the table list names which changes trigger a
    // rerun, here any write to bookmarks.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"bookmarks"}, new Callable<List<BookmarkEntity>>() {
      @Override
      public List<BookmarkEntity> call() throws Exception {
        // Each emission runs the same bound statement again and reads a fresh cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order SELECT * returns them in does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMagazineId = CursorUtil.getColumnIndexOrThrow(_cursor, "magazineId");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfMagazineTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "magazineTitle");
          final int _cursorIndexOfMagazineSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "magazineSeason");
          // Sized by the row count; no rows give an empty list, never null.
          final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new BookmarkEntity(
                _cursor.getString(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfMagazineId),
                _cursor.getInt(_cursorIndexOfPage),
                _cursor.getString(_cursorIndexOfMagazineTitle),
                _cursor.getString(_cursorIndexOfMagazineSeason)));
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to the pool only when this callable is collected, since
        // the Flow may rerun the query many times before then.
        _statement.release();
      }
    });
  }

  // None of this DAO's columns go through type converters.
  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }
}
