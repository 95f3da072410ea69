package de.brireren.data.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import de.brireren.common.data.Magazine
import de.brireren.common.util.DownloadProgress
import de.brireren.common.util.Resource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * Downloads, cancels and deletes the files of magazines.
 */
interface MagazineDownloadRepository {

    /** Fetches the magazine and starts its download; returns the magazine as it is then. */
    suspend fun downloadAndNotify(original: Magazine): Resource<Magazine>

    suspend fun cancelDownload(magazine: Magazine): Job

    /** Download progress by magazine id. */
    fun getDownloadStatus(): LiveData<Map<String, DownloadProgress>>

    suspend fun deleteMagazine(magazine: Magazine): Deferred<Unit>

    /** Downloads the magazine's files in the background; failures show the error dialog. */
    suspend fun downloadMagazine(context: Context, magazine: Magazine, forced: Boolean)
}
