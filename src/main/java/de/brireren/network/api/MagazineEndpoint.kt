/*
 * Turns magazine service responses into Resource results. Each call asks the service, maps a
 * successful body through a mapper into common Magazine data wrapped as ForcedUpdate, and converts
 * unsuccessful responses and JSON failures into error variants. Only the list call passes a cache
 * flag, and it reads that flag again on every request.
 */
package de.brireren.network.api

import com.squareup.moshi.JsonDataException
import de.brireren.common.data.Magazine
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.Resource
import de.brireren.common.util.isCacheEnabledByDefault
import de.brireren.network.mapper.MagazineIssueMapper
import de.brireren.network.mapper.MagazineOverviewMapper
import java.io.IOException

/**
 * Handles magazine web calls.
 */
class MagazineEndpoint(
    private val devMenuStorage: DevMenuStorage,
    private val magazineService: MagazineService
) {
    /** Fetches and returns a list of all magazines */
    suspend fun getAllMagazines(): Resource<List<Magazine>> =
        try {
            // The cache flag comes from the getter below on each call, so a dev menu change
            // applies to the next request.
            val response = magazineService.getAllMagazines(isCacheEnabled)
            if (response.isSuccessful) {
                val networkMagazines = response.body()

                // A null body and an empty list both become ResourceEmpty, so callers never
                // receive an empty ForcedUpdate list.
                if (!networkMagazines.isNullOrEmpty()) Resource.ForcedUpdate(
                    networkMagazines.map { MagazineOverviewMapper.map(it) }
                ) else Resource.Error.ResourceEmpty
            } else {
                // Non-success responses become an error Resource built from the error body and the
                // status message.
                Resource.fromErrorResponse(response.errorBody(), response.message())
            }
        } catch (t: JsonDataException) {
            Resource.Error.JsonError(t)
        } catch (e: IOException) {
            // No connection to the server: the list shows its offline state instead of failing.
            Resource.Error.NoNetwork
        }

    /** Fetches magazine */
    suspend fun getMagazine(magazineId: String): Resource<Magazine> {
        return try {
            val response = magazineService.getMagazine(magazineId)
            if (response.isSuccessful) {
                val networkMagazines = response.body()

                // Only a null body counts as empty here, since a single magazine has no list to
                // check.
                if (networkMagazines != null) Resource.ForcedUpdate(
                    MagazineIssueMapper.map(networkMagazines)
                ) else Resource.Error.ResourceEmpty
            } else {
                Resource.fromErrorResponse(response.errorBody(), response.message())
            }
        } catch (t: JsonDataException) {
            Resource.Error.JsonError(t)
        }
    }

    /** The dev menu setting, if set, overrides the default cache flag. */
    private val isCacheEnabled: Boolean
        get() = if (devMenuStorage.hasCacheOverride()) devMenuStorage.isCacheEnabled() else isCacheEnabledByDefault()
}
