/*
 * Defines the single-table schema for tracked banner events and hooks it into the database's open
 * lifecycle. The open callback built in createOpenHelper creates or drops that table, runs any
 * registered callbacks on create and open, and checks the live table against an expected column
 * map. The string written into room_master_table at creation is the same first string passed with
 * that callback, so a schema change must update both together. trackEventDao lazily builds one DAO
 * per database instance, and clearAllTables empties the table before checkpointing the log.
 */
package com.elronex.database;

import androidx.room.RoomDatabase;
import androidx.room.f;
import androidx.room.n;
import androidx.room.u;
import androidx.sqlite.db.g;
import androidx.sqlite.db.h;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
public final class ElroNexDatabase_Impl extends ElroNexDatabase {
  // Volatile, so the unlocked null check in trackEventDao sees a fully built instance published by
  // another thread.
  private volatile TableBannerTrackEventDao _tableBannerTrackEventDao;

  @Override
  public h createOpenHelper(f configuration) {
    final u _openCallback = new u(configuration, new u.b(2) {
      @Override
      public void createAllTables(g _db) {
        // This column list must match the map in onValidateSchema exactly; id and count are the
        // only NOT NULL columns.
        _db.u("CREATE TABLE IF NOT EXISTS `elronex_tracked_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bannerId` TEXT, `eventId` TEXT, `relation` TEXT, `property` TEXT, `value` TEXT, `fromValue` TEXT, `toValue` TEXT, `count` INTEGER NOT NULL, `createdDateTime` TEXT, `updatedDateTime` TEXT, `eventPropertyRelation` TEXT, `eventProperty` TEXT, `eventPropertyValue` TEXT)");
        _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keys the row on a fixed id, so running creation again overwrites the
        // stored hash instead of adding a second row.
        _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6accaf5cd010029970bce9d52bf05c3b')");
      }

      @Override
      public void dropAllTables(g _db) {
        _db.u("DROP TABLE IF EXISTS `elronex_tracked_events`");
        // Callbacks are optional; a null list skips them, and the same guard appears in onCreate
        // and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void onCreate(g _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(g _db) {
        // mDatabase is stored before the tracker is set up and before callbacks run, so the open
        // handle is already in place when they are invoked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b) mCallbacks.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(g _db) {
        androidx.room.util.b.b(_db);
      }

      @Override
      public void onPostMigrate(g _db) {
      }

      @Override
      public u.c onValidateSchema(g _db) {
        // The boolean argument is true exactly for id and count, the two NOT NULL columns in the
        // CREATE statement. Only id carries 1 in the next position, matching its PRIMARY KEY.
        final HashMap<String, androidx.room.util.g.a> _columnsElronexTrackedEvents = new HashMap<String, androidx.room.util.g.a>(14);
        _columnsElronexTrackedEvents.put("id", new androidx.room.util.g.a("id", "INTEGER", true, 1, null, 1));
        _columnsElronexTrackedEvents.put("bannerId", new androidx.room.util.g.a("bannerId", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("eventId", new androidx.room.util.g.a("eventId", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("relation", new androidx.room.util.g.a("relation", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("property", new androidx.room.util.g.a("property", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("value", new androidx.room.util.g.a("value", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("fromValue", new androidx.room.util.g.a("fromValue", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("toValue", new androidx.room.util.g.a("toValue", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("count", new androidx.room.util.g.a("count", "INTEGER", true, 0, null, 1));
        _columnsElronexTrackedEvents.put("createdDateTime", new androidx.room.util.g.a("createdDateTime", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("updatedDateTime", new androidx.room.util.g.a("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("eventPropertyRelation", new androidx.room.util.g.a("eventPropertyRelation", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("eventProperty", new androidx.room.util.g.a("eventProperty", "TEXT", false, 0, null, 1));
        _columnsElronexTrackedEvents.put("eventPropertyValue", new androidx.room.util.g.a("eventPropertyValue", "TEXT", false, 0, null, 1));
        // Both sets are empty because the CREATE statement declares no foreign keys or indices.
        final HashSet _foreignKeysElronexTrackedEvents = new HashSet(0);
        final HashSet _indicesElronexTrackedEvents = new HashSet(0);
        final androidx.room.util.g _infoElronexTrackedEvents = new androidx.room.util.g("elronex_tracked_events", _columnsElronexTrackedEvents, _foreignKeysElronexTrackedEvents, _indicesElronexTrackedEvents);
        final androidx.room.util.g _existingElronexTrackedEvents = androidx.room.util.g.a(_db, "elronex_tracked_events");
        // A mismatch returns false with both descriptions rather than throwing here. For example,
        // if the live table lacks eventPropertyValue, the two infos differ and the message shows
        // the expected and found forms.
        if (!_infoElronexTrackedEvents.equals(_existingElronexTrackedEvents)) {
          return new u.c(false, "elronex_tracked_events(com.elronex.database.TableBannerTrackEvent).\n"
                  + " Expected:\n" + _infoElronexTrackedEvents + "\n"
                  + " Found:\n" + _existingElronexTrackedEvents);
        }
        return new u.c(true, null);
      }
    }, "6accaf5cd010029970bce9d52bf05c3b", "2a5373ab4e813927ca432c9c277e7f80");
    final h.b _sqliteConfig = h.b.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final h _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public n createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // elronex_tracked_events is the only table tracked; there are no shadow tables or views.
    return new n(this, _shadowTablesMap, _viewTables, "elronex_tracked_events");
  }

  @Override
  public void clearAllTables() {
    // The delete and vacuum below block, so this asserts it is not running on the main thread
    // before doing any work.
    super.assertNotMainThread();
    final g _db = super.getOpenHelper().w0();
    try {
      super.beginTransaction();
      _db.u("DELETE FROM `elronex_tracked_events`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failing DELETE still closes the transaction. Without
      // setTransactionSuccessful, the delete is not kept.
      super.endTransaction();
      // The checkpoint result is closed at once, since only its effect on the write-ahead log is
      // needed.
      _db.z0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.U()) {
        _db.u("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only the one DAO is listed, and its converter needs are taken from its implementation class.
    _typeConvertersMap.put(TableBannerTrackEventDao.class, TableBannerTrackEventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set is always empty.
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.a> getAutoMigrations(
      Map<Class<Object>, Object> autoMigrationSpecs) {
    // Arrays.asList over an empty array gives a fixed-size empty list, meaning no auto migrations
    // run.
    final List<androidx.room.migration.a> _autoMigrations = Arrays.asList(new androidx.room.migration.a[0]);
    return _autoMigrations;
  }

  @Override
  public TableBannerTrackEventDao trackEventDao() {
    // Double-checked locking: the fast path reads without a lock, and the recheck inside
    // synchronized ensures racing threads all get the same instance.
    if (_tableBannerTrackEventDao != null) {
      return _tableBannerTrackEventDao;
    } else {
      synchronized(this) {
        if(_tableBannerTrackEventDao == null) {
          _tableBannerTrackEventDao = new TableBannerTrackEventDao_Impl(this);
        }
        return _tableBannerTrackEventDao;
      }
    }
  }
}
