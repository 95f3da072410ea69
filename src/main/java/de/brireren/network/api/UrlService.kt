package de.brireren.network.api

import de.brireren.network.model.OfflineUrlDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit call of the offline URL list.
 */
interface UrlService {
    /** The web pages to keep offline for a language ("de" or "en"). */
    @GET("offline-urls")
    suspend fun getUrls(@Query("lang") language: String): Response<List<OfflineUrlDTO>>
}
