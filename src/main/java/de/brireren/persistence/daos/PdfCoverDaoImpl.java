/*
 * Implements PdfCoverDao with one insertion adapter and one deletion adapter, both built in the
 * constructor. Each suspend method runs its adapter inside a transaction through
 * CoroutinesRoom.execute, so the write either commits whole or rolls back.
 */
package de.brireren.persistence.daos;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.brireren.persistence.entities.CoverEntity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of {@link PdfCoverDao}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PdfCoverDaoImpl implements PdfCoverDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CoverEntity> __insertionAdapterOfCoverEntity;

  private final EntityDeletionOrUpdateAdapter<CoverEntity> __deletionAdapterOfCoverEntity;

  public PdfCoverDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoverEntity = new EntityInsertionAdapter<CoverEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, any existing row that clashes on a unique key is deleted before the new
        // row goes in, so inserting the same id twice leaves one row holding the latest values.
        return "INSERT OR REPLACE INTO `pdf_cover` (`id`,`magazinId`,`path`,`localPath`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverEntity entity) {
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getMagazineId());
        stmt.bindString(3, entity.getPath());
        // A cover with no local copy stores NULL in `localPath`.
        if (entity.getLocalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getLocalPath());
        }
      }
    };
    // Deletes by id alone; the other fields of the entity are not compared.
    this.__deletionAdapterOfCoverEntity = new EntityDeletionOrUpdateAdapter<CoverEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pdf_cover` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverEntity entity) {
        stmt.bindString(1, entity.getId());
      }
    };
  }

  // The insert is wrapped in a transaction and committed only if the adapter returns without an
  // exception.
  @Override
  public Object insert(final CoverEntity cover, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCoverEntity.insert(cover);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final CoverEntity cover, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfCoverEntity.handle(cover);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list: this DAO declares no type converters of its own.
  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }
}
