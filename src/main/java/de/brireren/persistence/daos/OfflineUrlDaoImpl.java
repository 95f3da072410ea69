/*
 * Exposes the offline URL table as a Flow that re-reads all rows whenever Room reports a change to
 * `offline_url`. Each emission maps the cursor rows to OfflineUrlEntity objects, treating
 * localPath as nullable and reading the `updated` column as a boolean.
 */
package de.brireren.persistence.daos;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import de.brireren.persistence.entities.OfflineUrlEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of {@link OfflineUrlDao}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineUrlDaoImpl implements OfflineUrlDao {
  private final RoomDatabase __db;

  public OfflineUrlDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  // The query is acquired once and then reused for every emission of the flow.
  @Override
  public Flow<List<OfflineUrlEntity>> getAllUrls() {
    final String _sql = "SELECT * FROM offline_url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The second argument is false, so each re-read runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"offline_url"}, new Callable<List<OfflineUrlEntity>>() {
      @Override
      public List<OfflineUrlEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final List<OfflineUrlEntity> _result = new ArrayList<OfflineUrlEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new OfflineUrlEntity(
                _cursor.getString(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfUrl),
                _cursor.getLong(_cursorIndexOfLastModified),
                _cursor.isNull(_cursorIndexOfLocalPath) ? null : _cursor.getString(_cursorIndexOfLocalPath),
                _cursor.getInt(_cursorIndexOfUpdated) != 0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the Callable is finalized, because the flow keeps
        // re-running it until then.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }
}
