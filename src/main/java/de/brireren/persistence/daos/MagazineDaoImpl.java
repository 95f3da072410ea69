/*
 * Implements MagazineDao on a RoomDatabase, with SQL adapters built once in the constructor and
 * shared by the write methods. Each write runs one adapter or prepared statement inside its own
 * transaction through CoroutinesRoom.execute. Reads of whole magazines go through
 * __queryMagazines: it reads the magazine rows, loads their texts, images and covers with one IN
 * query per child table through __fetchRelationship, and joins them by magazinId. The Flow methods
 * re-run their query whenever Room reports a change to one of the tables they list. The insert and
 * update statements share __bindMagazine and __bindText, so their column lists must keep the order
 * those helpers bind in.
 */
package de.brireren.persistence.daos;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.brireren.common.data.MagazineStatus;
import de.brireren.persistence.Converters;
import de.brireren.persistence.entities.CoverEntity;
import de.brireren.persistence.entities.MagazineEntity;
import de.brireren.persistence.entities.MagazineWithDetails;
import de.brireren.persistence.entities.PdfImageEntity;
import de.brireren.persistence.entities.PdfTextEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of {@link MagazineDao}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MagazineDaoImpl implements MagazineDao {
  // Database that every adapter, statement and query in this class runs against.
  private final RoomDatabase __db;

  // Converts page numbers to the string stored in the `pages` column and back, for both writing
  // and reading texts.
  private final Converters __converters = new Converters();

  // Used by delete(); binds only the id, so the other fields of the passed entity play no part.
  private final EntityDeletionOrUpdateAdapter<MagazineEntity> __deletionAdapterOfMagazineEntity;

  // Used by update(); built with UPDATE OR ABORT.
  private final EntityDeletionOrUpdateAdapter<MagazineEntity> __updateAdapterOfMagazineEntity;

  private final EntityDeletionOrUpdateAdapter<PdfTextEntity> __deletionAdapterOfPdfTextEntity;

  // A single compiled statement that is reused across calls to deleteById; each use must acquire
  // it and release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Used by insert(): tries the INSERT and, if it fails on a unique constraint, runs the plain
  // UPDATE instead, so the row is changed in place and never deleted.
  private final EntityUpsertionAdapter<MagazineEntity> __upsertionAdapterOfMagazineEntity;

  // Used by insertTexts() in the same insert-then-update way, so existing text rows are updated
  // rather than replaced.
  private final EntityUpsertionAdapter<PdfTextEntity> __upsertionAdapterOfPdfTextEntity;

  public MagazineDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfMagazineEntity = new EntityDeletionOrUpdateAdapter<MagazineEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `magazin` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MagazineEntity entity) {
        stmt.bindString(1, entity.getId());
      }
    };
    // The same SET statement as the update half of the upsert, but with the OR ABORT conflict
    // clause.
    this.__updateAdapterOfMagazineEntity = __magazineUpdateAdapter("UPDATE OR ABORT");
    this.__deletionAdapterOfPdfTextEntity = new EntityDeletionOrUpdateAdapter<PdfTextEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pdf_text` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PdfTextEntity entity) {
        stmt.bindString(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM magazin WHERE id = ?";
      }
    };
    // The INSERT binds through __bindMagazine, the same helper as the update half, so both write
    // all ten columns in one order.
    this.__upsertionAdapterOfMagazineEntity = new EntityUpsertionAdapter<MagazineEntity>(new EntityInsertionAdapter<MagazineEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `magazin` (`id`,`title`,`date`,`cover`,`season`,`lastModified`,`published`,`pdfUrl`,`localPath`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MagazineEntity entity) {
        __bindMagazine(stmt, entity);
      }
    }, __magazineUpdateAdapter("UPDATE"));
    this.__upsertionAdapterOfPdfTextEntity = new EntityUpsertionAdapter<PdfTextEntity>(new EntityInsertionAdapter<PdfTextEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `pdf_text` (`id`,`magazinId`,`pages`,`text`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PdfTextEntity entity) {
        __bindText(stmt, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<PdfTextEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, id included; the fifth parameter is the WHERE id that selects the
        // row.
        return "UPDATE `pdf_text` SET `id` = ?,`magazinId` = ?,`pages` = ?,`text` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PdfTextEntity entity) {
        __bindText(stmt, entity);
        // Binds the WHERE value after the four SET values; for example, id "t1" is bound at 1 and
        // again at 5.
        stmt.bindString(5, entity.getId());
      }
    });
  }

  // Builds a magazine UPDATE with the given conflict verb, so update() and the upsert share one
  // SET list and one binding.
  private EntityDeletionOrUpdateAdapter<MagazineEntity> __magazineUpdateAdapter(final String verb) {
    return new EntityDeletionOrUpdateAdapter<MagazineEntity>(__db) {
      @Override
      public String createQuery() {
        return verb + " `magazin` SET `id` = ?,`title` = ?,`date` = ?,`cover` = ?,`season` = ?,`lastModified` = ?,`published` = ?,`pdfUrl` = ?,`localPath` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MagazineEntity entity) {
        __bindMagazine(stmt, entity);
        // Parameter 11 is the WHERE id that follows the ten SET values; binding the id there keeps
        // the row found by its current key.
        stmt.bindString(11, entity.getId());
      }
    };
  }

  // Binds the ten magazine columns at positions 1 to 10, in the order of the INSERT column list
  // and the SET list.
  private static void __bindMagazine(SupportSQLiteStatement stmt, MagazineEntity entity) {
    stmt.bindString(1, entity.getId());
    stmt.bindString(2, entity.getTitle());
    stmt.bindLong(3, entity.getDate());
    stmt.bindString(4, entity.getCover());
    stmt.bindString(5, entity.getSeason());
    stmt.bindLong(6, entity.getLastModified());
    // Stores the boolean as 1 or 0; __queryMagazines reads it back as true for any non-zero value.
    stmt.bindLong(7, entity.getPublished() ? 1 : 0);
    if (entity.getPdfUrl() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, entity.getPdfUrl());
    }
    if (entity.getLocalPath() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, entity.getLocalPath());
    }
    // Stores the enum by its name; reading uses MagazineStatus.valueOf, which throws for a name
    // that no constant has, so renaming a constant breaks reading rows already stored.
    stmt.bindString(10, entity.getStatus().name());
  }

  // Binds the four text columns at positions 1 to 4, with the page numbers turned into their
  // stored string form.
  private void __bindText(SupportSQLiteStatement stmt, PdfTextEntity entity) {
    stmt.bindString(1, entity.getId());
    stmt.bindString(2, entity.getMagazineId());
    stmt.bindString(3, __converters.fromPageNumbers(entity.getPageNumbers()));
    stmt.bindString(4, entity.getText());
  }

  // Emits the full list of magazines with their details, and emits it again whenever any of the
  // four listed tables changes.
  @Override
  public Flow<List<MagazineWithDetails>> all() {
    final String _sql = "SELECT * FROM magazin";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Child tables are listed as well, so a change to a text, image or cover also makes the flow
    // re-query.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"pdf_text", "pdf_image", "pdf_cover", "magazin"}, new Callable<List<MagazineWithDetails>>() {
      @Override
      public List<MagazineWithDetails> call() throws Exception {
        return __queryMagazines(_statement, null);
      }

      @Override
      protected void finalize() {
        // The statement is reused for every emission, so it is released only when the Callable is
        // finalized.
        _statement.release();
      }
    });
  }

  // Reads through the same helper as all(), with a cancellation signal, and releases the statement
  // after this single run.
  @Override
  public Object getMagazine(final String id, final Continuation<? super MagazineWithDetails> $completion) {
    final String _sql = "SELECT * FROM magazin WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<MagazineWithDetails>() {
      @Override
      public MagazineWithDetails call() throws Exception {
        try {
          final List<MagazineWithDetails> _result = __queryMagazines(_statement, _cancellationSignal);
          // Gives null when no row matches; otherwise the first row returned.
          return _result.isEmpty() ? null : _result.get(0);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads the magazine rows of the query and, in the same transaction, the texts, images and
   * cover of each.
   */
  private List<MagazineWithDetails> __queryMagazines(final RoomSQLiteQuery _statement, final CancellationSignal _cancellationSignal) {
    // Runs its own transaction, so the magazine rows and their child rows are read from one
    // consistent state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, _cancellationSignal);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
        final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
        final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
        final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
        final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final HashMap<String, ArrayList<PdfTextEntity>> _collectionTexts = new HashMap<String, ArrayList<PdfTextEntity>>();
        final HashMap<String, ArrayList<PdfImageEntity>> _collectionImages = new HashMap<String, ArrayList<PdfImageEntity>>();
        final HashMap<String, ArrayList<CoverEntity>> _collectionCover = new HashMap<String, ArrayList<CoverEntity>>();
        // First pass: registers each magazine id with empty child lists, so a magazine without
        // texts, images or cover still gets empty lists instead of null.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          _collectionTexts.put(_tmpKey, new ArrayList<PdfTextEntity>());
          _collectionImages.put(_tmpKey, new ArrayList<PdfImageEntity>());
          _collectionCover.put(_tmpKey, new ArrayList<CoverEntity>());
        }
        // Rewinds to before the first row so the second pass reads every magazine again.
        _cursor.moveToPosition(-1);
        // Each child table costs one query, however many magazines there are.
        __fetchRelationship("SELECT `id`,`magazinId`,`pages`,`text` FROM `pdf_text`", _collectionTexts, this::__entityCursorConverterPdfTextEntity);
        __fetchRelationship("SELECT `id`,`magazinId`,`page`,`path`,`title`,`localPath` FROM `pdf_image`", _collectionImages, MagazineDaoImpl::__entityCursorConverterPdfImageEntity);
        __fetchRelationship("SELECT `id`,`magazinId`,`path`,`localPath` FROM `pdf_cover`", _collectionCover, MagazineDaoImpl::__entityCursorConverterCoverEntity);
        // Second pass: builds the result in cursor order from the rows and the filled maps.
        final List<MagazineWithDetails> _result = new ArrayList<MagazineWithDetails>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MagazineEntity _tmpMagazine = new MagazineEntity(
              _cursor.getString(_cursorIndexOfId),
              _cursor.getString(_cursorIndexOfTitle),
              _cursor.getLong(_cursorIndexOfDate),
              _cursor.getString(_cursorIndexOfCover),
              _cursor.getString(_cursorIndexOfSeason),
              _cursor.getLong(_cursorIndexOfLastModified),
              _cursor.getInt(_cursorIndexOfPublished) != 0,
              _cursor.isNull(_cursorIndexOfPdfUrl) ? null : _cursor.getString(_cursorIndexOfPdfUrl),
              _cursor.isNull(_cursorIndexOfLocalPath) ? null : _cursor.getString(_cursorIndexOfLocalPath),
              MagazineStatus.valueOf(_cursor.getString(_cursorIndexOfStatus)));
          // Only the first cover found is used, and with no ORDER BY that first one is whatever
          // SQLite returns; an empty list gives a null cover.
          final ArrayList<CoverEntity> _tmpCover = _collectionCover.get(_tmpMagazine.getId());
          _result.add(new MagazineWithDetails(_tmpMagazine, _collectionTexts.get(_tmpMagazine.getId()),
              _collectionImages.get(_tmpMagazine.getId()), _tmpCover.isEmpty() ? null : _tmpCover.get(0)));
        }
        // The transaction is marked successful only after the whole result is built; an exception
        // before this point makes endTransaction roll back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds the rows of a child table whose `magazinId` is a key of the map to that key's list.
   */
  private <T> void __fetchRelationship(final String _select, final HashMap<String, ArrayList<T>> _map, final Function<Cursor, T> _converter) {
    // Returns early on an empty map, so no query with an empty IN list is ever built.
    if (_map.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_select);
    _stringBuilder.append(" WHERE `magazinId` IN (");
    // Adds one placeholder per key; for three magazines the SQL ends with IN (?,?,?) and takes
    // three arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _map.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _map.size());
    int _argIndex = 1;
    // Binds the keys in keySet order, starting at index 1 to match the placeholders.
    for (String _item : _map.keySet()) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "magazinId");
      while (_cursor.moveToNext()) {
        // The map lookup always finds a list, because the IN clause returns only rows whose
        // magazinId is one of the keys.
        _map.get(_cursor.getString(_itemKeyIndex)).add(_converter.apply(_cursor));
      }
    } finally {
      _cursor.close();
      // Releases the pooled query only after the cursor is closed, and does so even when reading
      // fails.
      _stmt.release();
    }
  }

  // Not static, unlike the other converters, because it needs __converters to parse the `pages`
  // string; column indexes are looked up by name on every row.
  private PdfTextEntity __entityCursorConverterPdfTextEntity(Cursor cursor) {
    return new PdfTextEntity(
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "magazinId")),
        __converters.toPageNumbers(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "pages"))),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "text")));
  }

  // Title and localPath may be null in the table, so each is checked with isNull before it is
  // read.
  private static PdfImageEntity __entityCursorConverterPdfImageEntity(Cursor cursor) {
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
    return new PdfImageEntity(
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "magazinId")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "page")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "path")),
        cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle),
        cursor.isNull(_cursorIndexOfLocalPath) ? null : cursor.getString(_cursorIndexOfLocalPath));
  }

  private static CoverEntity __entityCursorConverterCoverEntity(Cursor cursor) {
    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
    return new CoverEntity(
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "magazinId")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "path")),
        cursor.isNull(_cursorIndexOfLocalPath) ? null : cursor.getString(_cursorIndexOfLocalPath));
  }

  // The upsert runs inside a transaction, so the insert attempt and any fallback update succeed or
  // fail together.
  @Override
  public Object insert(final MagazineEntity magazine, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfMagazineEntity.upsert(magazine);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Changes only the row with the entity's id; if no row has that id, zero rows are updated and no
  // error is raised.
  @Override
  public Object update(final MagazineEntity magazine, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMagazineEntity.handle(magazine);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes by id alone, through the adapter set up in the constructor.
  @Override
  public Object delete(final MagazineEntity magazine, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMagazineEntity.handle(magazine);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The shared statement is acquired and bound before the transaction starts, and the outer
  // finally releases it even if the delete throws.
  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindString(1, id);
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
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Upserts the whole list in one transaction, so a failure on any text rolls back the ones
  // already written in this call.
  @Override
  public Object insertTexts(final List<PdfTextEntity> texts, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfPdfTextEntity.upsert(texts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes each text by its id, all in one transaction.
  @Override
  public Object deleteTexts(final List<PdfTextEntity> texts, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPdfTextEntity.handleMultiple(texts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The query string goes to MATCH unchanged, so it must follow FTS4 query syntax.
  @Override
  public Flow<List<PdfTextEntity>> searchText(final String query) {
    final String _sql = "SELECT pdf_text.* FROM pdf_text JOIN pdf_text_fts ON pdf_text.rowid = pdf_text_fts.docid WHERE pdf_text_fts.text MATCH ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, query);
    return __searchFlow(_statement);
  }

  @Override
  public Flow<List<PdfTextEntity>> searchInMagazine(final String magazineId, final String query) {
    // The magazine id is bound first and the MATCH text second, the same order as the
    // placeholders.
    final String _sql = "SELECT pdf_text.* FROM pdf_text JOIN pdf_text_fts ON pdf_text.rowid = pdf_text_fts.docid WHERE pdf_text.magazinId = ? AND pdf_text_fts.text MATCH ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, magazineId);
    _statement.bindString(2, query);
    return __searchFlow(_statement);
  }

  // Runs the search outside a transaction and re-runs it whenever pdf_text or its FTS table
  // changes, turning each row into a PdfTextEntity.
  private Flow<List<PdfTextEntity>> __searchFlow(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pdf_text", "pdf_text_fts"}, new Callable<List<PdfTextEntity>>() {
      @Override
      public List<PdfTextEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PdfTextEntity> _result = new ArrayList<PdfTextEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterPdfTextEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement serves every re-run of the flow, so it is released only when the Callable
        // is finalized.
        _statement.release();
      }
    });
  }

  // Returns an empty list: this DAO declares no type converters of its own.
  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }
}
