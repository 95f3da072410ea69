package de.brireren.network.api

import de.brireren.network.model.MagazineIssueDTO
import de.brireren.network.model.MagazineOverviewDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit calls of the magazine API.
 */
interface MagazineService {
    /** All magazines; without the cache the list also holds unpublished ones. */
    @GET("magazines")
    suspend fun getAllMagazines(@Query("cache") cache: Boolean): Response<List<MagazineOverviewDTO>>

    /** One magazine with its PDF, articles and images. */
    @GET("magazines/{id}")
    suspend fun getMagazine(@Path("id") id: String): Response<MagazineIssueDTO>
}
