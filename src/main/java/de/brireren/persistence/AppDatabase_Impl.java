/*
 * Defines the SQLite schema behind AppDatabase and hands out the data-access objects that read and
 * write it. createOpenHelper plugs a RoomOpenHelper delegate into the configured SQLite helper
 * factory. On a fresh file that delegate creates eight ordinary tables, one FTS4 virtual table and
 * the triggers that keep the virtual table in sync. On an existing file it checks each table
 * against the expected layout, and on every open it turns on foreign-key enforcement.
 * createInvalidationTracker tells Room which tables to watch and links the full-text table to its
 * content table, and clearAllTables empties every table in one transaction. Each DAO getter builds
 * its implementation lazily, at most once per database instance, using this object's monitor and a
 * volatile field.
 */
package de.brireren.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.brireren.persistence.daos.BookmarkDao;
import de.brireren.persistence.daos.BookmarkDaoImpl;
import de.brireren.persistence.daos.FavoriteDao;
import de.brireren.persistence.daos.FavoriteDaoImpl;
import de.brireren.persistence.daos.ImageDao;
import de.brireren.persistence.daos.MagazineDao;
import de.brireren.persistence.daos.MagazineDaoImpl;
import de.brireren.persistence.daos.OfflineUrlDao;
import de.brireren.persistence.daos.OfflineUrlDaoImpl;
import de.brireren.persistence.daos.PdfCoverDao;
import de.brireren.persistence.daos.PdfCoverDaoImpl;
import de.brireren.persistence.daos.PdfImageDaoImpl;
import de.brireren.persistence.daos.SinglePageDao;
import de.brireren.persistence.daos.SinglePageDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Starts null and is filled on the first getPdfImageDao call. It is volatile so a thread that
  // reads it as non-null outside the lock also sees a fully constructed object; the six fields
  // below follow the same rule for their getters.
  public volatile ImageDao pdfImageDao;

  public volatile MagazineDao magazineDao;

  public volatile SinglePageDao singlePageDao;

  public volatile BookmarkDao bookmarkDao;

  public volatile PdfCoverDao pdfCoverDao;

  public volatile OfflineUrlDao offlineUrlDao;

  public volatile FavoriteDao favoriteDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. The two hash strings passed at the end of this
    // constructor call are what RoomOpenHelper checks against the value stored in
    // room_master_table, to confirm that an opened file was built for this schema.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(config, new androidx.room.RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // magazin is the parent table: pdf_image, pdf_text, bookmarks, single_page and pdf_cover
        // all reference its id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `magazin` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `date` INTEGER NOT NULL, `cover` TEXT NOT NULL, `season` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `published` INTEGER NOT NULL, `pdfUrl` TEXT, `localPath` TEXT, `status` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_image` (`id` TEXT NOT NULL, `magazinId` TEXT NOT NULL, `page` INTEGER NOT NULL, `path` TEXT NOT NULL, `title` TEXT, `localPath` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`magazinId`) REFERENCES `magazin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Holds the searchable text per magazine and serves as the content table that pdf_text_fts
        // reads its column values from.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_text` (`id` TEXT NOT NULL, `magazinId` TEXT NOT NULL, `pages` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`magazinId`) REFERENCES `magazin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // content=`pdf_text` makes this an external-content FTS4 table. It stores only the search
        // index, keyed by docid, which always equals the rowid of the matching pdf_text row.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `pdf_text_fts` USING FTS4(`id` TEXT NOT NULL, `text` TEXT NOT NULL, content=`pdf_text`)");
        // For an external-content FTS4 table, old index entries must be removed while the old row
        // still exists, because SQLite reads the old values from pdf_text to know which tokens to
        // drop. That is why the update and delete triggers run BEFORE the change.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_BEFORE_UPDATE BEFORE UPDATE ON `pdf_text` BEGIN DELETE FROM `pdf_text_fts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_BEFORE_DELETE BEFORE DELETE ON `pdf_text` BEGIN DELETE FROM `pdf_text_fts` WHERE `docid`=OLD.`rowid`; END");
        // After the row changes, the new values are indexed under the same rowid. For example,
        // updating the text of pdf_text rowid 7 first removes docid 7 from the index and then
        // inserts docid 7 with the new text.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_AFTER_UPDATE AFTER UPDATE ON `pdf_text` BEGIN INSERT INTO `pdf_text_fts`(`docid`, `id`, `text`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`text`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_AFTER_INSERT AFTER INSERT ON `pdf_text` BEGIN INSERT INTO `pdf_text_fts`(`docid`, `id`, `text`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`text`); END");
        // bookmarks and single_page spell their foreign-key column magazineId, while pdf_image,
        // pdf_text and pdf_cover spell it magazinId. Queries and the validation below must use
        // each table's own spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `magazineId` TEXT NOT NULL, `page` INTEGER NOT NULL, `magazineTitle` TEXT NOT NULL, `magazineSeason` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`magazineId`) REFERENCES `magazin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `single_page` (`id` TEXT NOT NULL, `magazineId` TEXT NOT NULL, `page` INTEGER NOT NULL, `localPath` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`magazineId`) REFERENCES `magazin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_cover` (`id` TEXT NOT NULL, `magazinId` TEXT NOT NULL, `path` TEXT NOT NULL, `localPath` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`magazinId`) REFERENCES `magazin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // offline_url and favorites have no foreign key, so deleting a magazine never touches
        // their rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `offline_url` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `localPath` TEXT, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single master row if it already exists instead of
        // failing on its primary key, so the stored hash always ends up being this schema's.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b2fffdfe8c9684de9c182e70b8f3d41')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Dropping pdf_text also drops the four sync triggers, because SQLite removes a table's
        // triggers along with the table, so no separate DROP TRIGGER is needed.
        db.execSQL("DROP TABLE IF EXISTS `magazin`");
        db.execSQL("DROP TABLE IF EXISTS `pdf_image`");
        db.execSQL("DROP TABLE IF EXISTS `pdf_text`");
        db.execSQL("DROP TABLE IF EXISTS `pdf_text_fts`");
        db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        db.execSQL("DROP TABLE IF EXISTS `single_page`");
        db.execSQL("DROP TABLE IF EXISTS `pdf_cover`");
        db.execSQL("DROP TABLE IF EXISTS `offline_url`");
        db.execSQL("DROP TABLE IF EXISTS `favorites`");
        // Registered callbacks hear about the destructive migration only after every table is
        // gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Keeps the open connection in the base class before the invalidation tracker and the
        // callbacks use the database.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Drops the FTS sync triggers before migration statements run, so that rewriting or
        // copying pdf_text during a migration does not fire them. onPostMigrate recreates them
        // afterwards.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // These four statements must stay identical to the trigger statements in createAllTables;
        // otherwise a migrated database and a freshly created one would keep the index in sync
        // differently.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_BEFORE_UPDATE BEFORE UPDATE ON `pdf_text` BEGIN DELETE FROM `pdf_text_fts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_BEFORE_DELETE BEFORE DELETE ON `pdf_text` BEGIN DELETE FROM `pdf_text_fts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_AFTER_UPDATE AFTER UPDATE ON `pdf_text` BEGIN INSERT INTO `pdf_text_fts`(`docid`, `id`, `text`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`text`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_pdf_text_fts_AFTER_INSERT AFTER INSERT ON `pdf_text` BEGIN INSERT INTO `pdf_text_fts`(`docid`, `id`, `text`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`text`); END");
      }

      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Checks the tables one by one. For each, an expected TableInfo is built, the actual one
        // is read from the file with TableInfo.read, and the first mismatch returns a failed
        // result holding both descriptions; tables after the mismatch are not checked.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMagazin = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        // Column arguments are name, type, not-null flag and primary-key position, so `id` TEXT
        // NOT NULL PRIMARY KEY becomes ("id", "TEXT", true, 1, ...). A plain NOT NULL column gets
        // position 0.
        _columnsMagazin.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMagazin.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMagazin.put("date", new androidx.room.util.TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsMagazin.put("cover", new androidx.room.util.TableInfo.Column("cover", "TEXT", true, 0, null, 1));
        _columnsMagazin.put("season", new androidx.room.util.TableInfo.Column("season", "TEXT", true, 0, null, 1));
        _columnsMagazin.put("lastModified", new androidx.room.util.TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        _columnsMagazin.put("published", new androidx.room.util.TableInfo.Column("published", "INTEGER", true, 0, null, 1));
        // pdfUrl and localPath pass false for not-null because the CREATE statement leaves them
        // nullable; the flag must match the table or validation fails.
        _columnsMagazin.put("pdfUrl", new androidx.room.util.TableInfo.Column("pdfUrl", "TEXT", false, 0, null, 1));
        _columnsMagazin.put("localPath", new androidx.room.util.TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        _columnsMagazin.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
        // Both sets are empty because magazin has no foreign keys or indices. A file whose magazin
        // table had either would not compare equal.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMagazin = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMagazin = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMagazin = new androidx.room.util.TableInfo("magazin", _columnsMagazin, _foreignKeysMagazin, _indicesMagazin);
        final androidx.room.util.TableInfo _existingMagazin = androidx.room.util.TableInfo.read(db, "magazin");
        if (!_infoMagazin.equals(_existingMagazin)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "magazin(de.brireren.persistence.entities.MagazineEntity).\n"
                  + " Expected:\n" + _infoMagazin + "\n"
                  + " Found:\n" + _existingMagazin);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPdfImage = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsPdfImage.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPdfImage.put("magazinId", new androidx.room.util.TableInfo.Column("magazinId", "TEXT", true, 0, null, 1));
        _columnsPdfImage.put("page", new androidx.room.util.TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsPdfImage.put("path", new androidx.room.util.TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsPdfImage.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPdfImage.put("localPath", new androidx.room.util.TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPdfImage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. This one mirrors FOREIGN
        // KEY(`magazinId`) REFERENCES `magazin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE.
        _foreignKeysPdfImage.add(new androidx.room.util.TableInfo.ForeignKey("magazin", "CASCADE", "NO ACTION", Arrays.asList("magazinId"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPdfImage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPdfImage = new androidx.room.util.TableInfo("pdf_image", _columnsPdfImage, _foreignKeysPdfImage, _indicesPdfImage);
        final androidx.room.util.TableInfo _existingPdfImage = androidx.room.util.TableInfo.read(db, "pdf_image");
        if (!_infoPdfImage.equals(_existingPdfImage)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "pdf_image(de.brireren.persistence.entities.PdfImageEntity).\n"
                  + " Expected:\n" + _infoPdfImage + "\n"
                  + " Found:\n" + _existingPdfImage);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPdfText = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsPdfText.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPdfText.put("magazinId", new androidx.room.util.TableInfo.Column("magazinId", "TEXT", true, 0, null, 1));
        _columnsPdfText.put("pages", new androidx.room.util.TableInfo.Column("pages", "TEXT", true, 0, null, 1));
        _columnsPdfText.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPdfText = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        _foreignKeysPdfText.add(new androidx.room.util.TableInfo.ForeignKey("magazin", "CASCADE", "NO ACTION", Arrays.asList("magazinId"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPdfText = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPdfText = new androidx.room.util.TableInfo("pdf_text", _columnsPdfText, _foreignKeysPdfText, _indicesPdfText);
        final androidx.room.util.TableInfo _existingPdfText = androidx.room.util.TableInfo.read(db, "pdf_text");
        if (!_infoPdfText.equals(_existingPdfText)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "pdf_text(de.brireren.persistence.entities.PdfTextEntity).\n"
                  + " Expected:\n" + _infoPdfText + "\n"
                  + " Found:\n" + _existingPdfText);
        }
        // The FTS check compares only the set of column names plus the options parsed from the
        // CREATE statement below, not the column types.
        final HashSet<String> _columnsPdfTextFts = new HashSet<String>(2);
        _columnsPdfTextFts.add("id");
        _columnsPdfTextFts.add("text");
        // This SQL text must match the pdf_text_fts statement in createAllTables, since the
        // content=`pdf_text` option is part of what gets compared.
        final androidx.room.util.FtsTableInfo _infoPdfTextFts = new androidx.room.util.FtsTableInfo("pdf_text_fts", _columnsPdfTextFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `pdf_text_fts` USING FTS4(`id` TEXT NOT NULL, `text` TEXT NOT NULL, content=`pdf_text`)");
        final androidx.room.util.FtsTableInfo _existingPdfTextFts = androidx.room.util.FtsTableInfo.read(db, "pdf_text_fts");
        if (!_infoPdfTextFts.equals(_existingPdfTextFts)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "pdf_text_fts(de.brireren.persistence.entities.PdfTextEntityFTS).\n"
                  + " Expected:\n" + _infoPdfTextFts + "\n"
                  + " Found:\n" + _existingPdfTextFts);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBookmarks = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsBookmarks.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsBookmarks.put("magazineId", new androidx.room.util.TableInfo.Column("magazineId", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("page", new androidx.room.util.TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("magazineTitle", new androidx.room.util.TableInfo.Column("magazineTitle", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("magazineSeason", new androidx.room.util.TableInfo.Column("magazineSeason", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // Uses magazineId, matching the spelling in the bookmarks CREATE statement.
        _foreignKeysBookmarks.add(new androidx.room.util.TableInfo.ForeignKey("magazin", "CASCADE", "NO ACTION", Arrays.asList("magazineId"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBookmarks = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoBookmarks = new androidx.room.util.TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final androidx.room.util.TableInfo _existingBookmarks = androidx.room.util.TableInfo.read(db, "bookmarks");
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "bookmarks(de.brireren.persistence.entities.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSinglePage = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsSinglePage.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSinglePage.put("magazineId", new androidx.room.util.TableInfo.Column("magazineId", "TEXT", true, 0, null, 1));
        _columnsSinglePage.put("page", new androidx.room.util.TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsSinglePage.put("localPath", new androidx.room.util.TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSinglePage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        _foreignKeysSinglePage.add(new androidx.room.util.TableInfo.ForeignKey("magazin", "CASCADE", "NO ACTION", Arrays.asList("magazineId"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSinglePage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSinglePage = new androidx.room.util.TableInfo("single_page", _columnsSinglePage, _foreignKeysSinglePage, _indicesSinglePage);
        final androidx.room.util.TableInfo _existingSinglePage = androidx.room.util.TableInfo.read(db, "single_page");
        if (!_infoSinglePage.equals(_existingSinglePage)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "single_page(de.brireren.persistence.entities.SinglePageEntity).\n"
                  + " Expected:\n" + _infoSinglePage + "\n"
                  + " Found:\n" + _existingSinglePage);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPdfCover = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsPdfCover.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPdfCover.put("magazinId", new androidx.room.util.TableInfo.Column("magazinId", "TEXT", true, 0, null, 1));
        _columnsPdfCover.put("path", new androidx.room.util.TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsPdfCover.put("localPath", new androidx.room.util.TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPdfCover = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        _foreignKeysPdfCover.add(new androidx.room.util.TableInfo.ForeignKey("magazin", "CASCADE", "NO ACTION", Arrays.asList("magazinId"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPdfCover = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPdfCover = new androidx.room.util.TableInfo("pdf_cover", _columnsPdfCover, _foreignKeysPdfCover, _indicesPdfCover);
        final androidx.room.util.TableInfo _existingPdfCover = androidx.room.util.TableInfo.read(db, "pdf_cover");
        if (!_infoPdfCover.equals(_existingPdfCover)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "pdf_cover(de.brireren.persistence.entities.CoverEntity).\n"
                  + " Expected:\n" + _infoPdfCover + "\n"
                  + " Found:\n" + _existingPdfCover);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsOfflineUrl = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsOfflineUrl.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsOfflineUrl.put("url", new androidx.room.util.TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsOfflineUrl.put("lastModified", new androidx.room.util.TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        _columnsOfflineUrl.put("localPath", new androidx.room.util.TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        _columnsOfflineUrl.put("updated", new androidx.room.util.TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysOfflineUrl = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesOfflineUrl = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoOfflineUrl = new androidx.room.util.TableInfo("offline_url", _columnsOfflineUrl, _foreignKeysOfflineUrl, _indicesOfflineUrl);
        final androidx.room.util.TableInfo _existingOfflineUrl = androidx.room.util.TableInfo.read(db, "offline_url");
        if (!_infoOfflineUrl.equals(_existingOfflineUrl)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "offline_url(de.brireren.persistence.entities.OfflineUrlEntity).\n"
                  + " Expected:\n" + _infoOfflineUrl + "\n"
                  + " Found:\n" + _existingOfflineUrl);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFavorites = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsFavorites.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFavorites.put("url", new androidx.room.util.TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("imageUrl", new androidx.room.util.TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFavorites = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFavorites = new androidx.room.util.TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final androidx.room.util.TableInfo _existingFavorites = androidx.room.util.TableInfo.read(db, "favorites");
        if (!_infoFavorites.equals(_existingFavorites)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "favorites(de.brireren.persistence.entities.FavoriteEntitiy).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // Reached only when all nine tables matched.
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8b2fffdfe8c9684de9c182e70b8f3d41", "5142f4175baad4dda6efcfd1718a3535");
    // Builds the helper configuration from the database file name and context in config, with the
    // RoomOpenHelper above as the callback that receives create, open and migrate events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from config, so the caller decides which SQLite implementation backs the
    // database.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    // Maps pdf_text_fts to pdf_text, so that a write to pdf_text, which the triggers mirror into
    // the index, also notifies anyone observing pdf_text_fts.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    _shadowTablesMap.put("pdf_text_fts", "pdf_text");
    // Empty because this schema defines no database views.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table has to be listed here; a query on an unlisted table would never be re-run when
    // that table changes.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "magazin","pdf_image","pdf_text","pdf_text_fts","bookmarks","single_page","pdf_cover","offline_url","favorites");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes, checkpoint and VACUUM below can take
    // a long time.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign keys on, deleting magazin first cascades into the five child tables. The
      // following deletes clear whatever is left, plus offline_url and favorites, which cascading
      // never reaches.
      _db.execSQL("DELETE FROM `magazin`");
      _db.execSQL("DELETE FROM `pdf_image`");
      _db.execSQL("DELETE FROM `pdf_text`");
      _db.execSQL("DELETE FROM `pdf_text_fts`");
      _db.execSQL("DELETE FROM `bookmarks`");
      _db.execSQL("DELETE FROM `single_page`");
      _db.execSQL("DELETE FROM `pdf_cover`");
      _db.execSQL("DELETE FROM `offline_url`");
      _db.execSQL("DELETE FROM `favorites`");
      // If any delete throws, this is skipped and endTransaction in the finally block rolls back
      // every delete.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the committed deletes into the main database file before
      // VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within a caller's own
      // transaction, the connection is still in it here, so the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports. ImageDao is
    // keyed to PdfImageDaoImpl, the class getPdfImageDao builds.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MagazineDao.class, MagazineDaoImpl.getConverters());
    _typeConvertersMap.put(OfflineUrlDao.class, OfflineUrlDaoImpl.getConverters());
    _typeConvertersMap.put(ImageDao.class, PdfImageDaoImpl.getConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDaoImpl.getConverters());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDaoImpl.getConverters());
    _typeConvertersMap.put(SinglePageDao.class, SinglePageDaoImpl.getConverters());
    _typeConvertersMap.put(PdfCoverDao.class, PdfCoverDaoImpl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // Returns a new empty set on each call, since no auto-migration specs are declared.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // Likewise empty: the schema has no automatic migrations between versions.
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public ImageDao getPdfImageDao() {
    // Double-checked locking: the unlocked read is the fast path once the field is set. The second
    // null check inside the lock makes two racing first callers receive the same instance.
    if (pdfImageDao != null) {
      return pdfImageDao;
    } else {
      synchronized(this) {
        if(pdfImageDao == null) {
          pdfImageDao = new PdfImageDaoImpl(this);
        }
        return pdfImageDao;
      }
    }
  }

  @Override
  public MagazineDao getMagazineDao() {
    // Same lazy, once-only construction as getPdfImageDao, for MagazineDaoImpl.
    if (magazineDao != null) {
      return magazineDao;
    } else {
      synchronized(this) {
        if(magazineDao == null) {
          magazineDao = new MagazineDaoImpl(this);
        }
        return magazineDao;
      }
    }
  }

  @Override
  public SinglePageDao getSinglePageDao() {
    // Same pattern, building SinglePageDaoImpl on first use.
    if (singlePageDao != null) {
      return singlePageDao;
    } else {
      synchronized(this) {
        if(singlePageDao == null) {
          singlePageDao = new SinglePageDaoImpl(this);
        }
        return singlePageDao;
      }
    }
  }

  @Override
  public BookmarkDao getBookmarkDao() {
    // Same pattern, building BookmarkDaoImpl on first use.
    if (bookmarkDao != null) {
      return bookmarkDao;
    } else {
      synchronized(this) {
        if(bookmarkDao == null) {
          bookmarkDao = new BookmarkDaoImpl(this);
        }
        return bookmarkDao;
      }
    }
  }

  @Override
  public PdfCoverDao getPdfCoverDao() {
    // Same pattern, building PdfCoverDaoImpl on first use.
    if (pdfCoverDao != null) {
      return pdfCoverDao;
    } else {
      synchronized(this) {
        if(pdfCoverDao == null) {
          pdfCoverDao = new PdfCoverDaoImpl(this);
        }
        return pdfCoverDao;
      }
    }
  }

  @Override
  public OfflineUrlDao getOfflineUrlDao() {
    // Same pattern, building OfflineUrlDaoImpl on first use.
    if (offlineUrlDao != null) {
      return offlineUrlDao;
    } else {
      synchronized(this) {
        if(offlineUrlDao == null) {
          offlineUrlDao = new OfflineUrlDaoImpl(this);
        }
        return offlineUrlDao;
      }
    }
  }

  @Override
  public FavoriteDao getFavoriteDao() {
    // Same pattern, building FavoriteDaoImpl on first use; it shares this object's monitor with
    // the six getters above, so only one getter at a time can be constructing a DAO.
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteDaoImpl(this);
        }
        return favoriteDao;
      }
    }
  }
}
