/*
 * Implements ImageDao by writing lists of images through two adapters built in the constructor.
 * insertImages runs INSERT OR REPLACE for each image and deleteImages deletes each image by id.
 * Each list is handled inside a single transaction through CoroutinesRoom.execute, so a failure on
 * any element rolls back the whole call.
 */
package de.brireren.persistence.daos;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import de.brireren.persistence.entities.PdfImageEntity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of {@link ImageDao}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PdfImageDaoImpl implements ImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PdfImageEntity> __insertionAdapterOfPdfImageEntity;

  private final EntityDeletionOrUpdateAdapter<PdfImageEntity> __deletionAdapterOfPdfImageEntity;

  public PdfImageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPdfImageEntity = new EntityInsertionAdapter<PdfImageEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an image whose id, or another unique key, already exists replaces the
        // old row instead of failing.
        return "INSERT OR REPLACE INTO `pdf_image` (`id`,`magazinId`,`page`,`path`,`title`,`localPath`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PdfImageEntity entity) {
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getMagazineId());
        // The page number is stored as an integer column.
        stmt.bindLong(3, entity.getPage());
        stmt.bindString(4, entity.getPath());
        // Title and localPath are optional and are stored as NULL when absent.
        if (entity.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getTitle());
        }
        if (entity.getLocalPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getLocalPath());
        }
      }
    };
    this.__deletionAdapterOfPdfImageEntity = new EntityDeletionOrUpdateAdapter<PdfImageEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by id only, so passing an entity whose other fields are out of date still
        // deletes the stored row.
        return "DELETE FROM `pdf_image` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PdfImageEntity entity) {
        stmt.bindString(1, entity.getId());
      }
    };
  }

  @Override
  public Object insertImages(final List<PdfImageEntity> images, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts every image of the list inside the one transaction; an empty list writes
          // nothing.
          __insertionAdapterOfPdfImageEntity.insert(images);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteImages(final List<PdfImageEntity> images, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes the images one after another by id; ids with no stored row are skipped without
          // error.
          __deletionAdapterOfPdfImageEntity.handleMultiple(images);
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
