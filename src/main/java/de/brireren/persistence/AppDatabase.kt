/*
 * Builds one Room database file named "DflDb" on first use and hands the same instance to every
 * caller, which then reaches the seven DAO accessors through it. getDatabase uses double-checked
 * locking on a volatile field, so calls made after the first one skip the lock.
 */
package de.brireren.persistence

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import de.brireren.persistence.daos.BookmarkDao
import de.brireren.persistence.daos.FavoriteDao
import de.brireren.persistence.daos.ImageDao
import de.brireren.persistence.daos.MagazineDao
import de.brireren.persistence.daos.OfflineUrlDao
import de.brireren.persistence.daos.PdfCoverDao
import de.brireren.persistence.daos.SinglePageDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun getBookmarkDao(): BookmarkDao
    abstract fun getFavoriteDao(): FavoriteDao
    abstract fun getPdfImageDao(): ImageDao
    abstract fun getMagazineDao(): MagazineDao
    abstract fun getPdfCoverDao(): PdfCoverDao
    abstract fun getOfflineUrlDao(): OfflineUrlDao
    abstract fun getSinglePageDao(): SinglePageDao

    companion object {
        /**
         * Volatile makes a write inside the synchronized block visible to the unlocked read in
         * getDatabase without that read taking the lock.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val tmpInstance = instance
            if (tmpInstance != null) {
                return tmpInstance
            }
            return synchronized(this) {
                // The field is read again under the lock because another thread may have built the
                // database between the first check and entering this block.
                val instance = AppDatabase.instance
                if (instance != null) return@synchronized instance

                val newInstance = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        "DflDb"
                ).build()
                AppDatabase.instance = newInstance
                newInstance
            }
        }

    }
}
