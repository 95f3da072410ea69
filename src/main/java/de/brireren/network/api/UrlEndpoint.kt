/*
 * Fetches the URL list in German or English, maps each entry for offline use and puts three
 * locally built legal pages in front, each tagged with an offline suffix and the current time. A
 * missing body still yields the local entries after logging an empty-resource error. Unsuccessful
 * responses and thrown exceptions become error Resources.
 */
package de.brireren.network.api

import android.content.Context
import androidx.annotation.Keep
import com.squareup.moshi.JsonDataException
import de.brireren.common.data.Item
import de.brireren.common.data.web.WebDestination
import de.brireren.common.storage.DevMenuStorage
import de.brireren.common.util.Resource
import de.brireren.network.mapper.OfflineUrlMapper
import timber.log.Timber
import java.util.Locale

@Keep
/**
 * Handles url web calls.
 */
class UrlEndpoint(
    context: Context,
    private val urlService: UrlService,
    devMenuStorage: DevMenuStorage = DevMenuStorage(context)
) {

    companion object {
        private const val OFFLINE_SUFFIX = "&offline=1"
    }

    /**
     * Built once at construction, so these URLs reflect the context and dev menu settings of that
     * moment.
     */
    private val localList: List<String> =
        listOf(
            WebDestination.IMPRINT.getUrl(context, devMenuStorage),
            WebDestination.LEGAL_NOTICE.getUrl(context, devMenuStorage),
            WebDestination.PRIVACY.getUrl(context, devMenuStorage)
        )

    /**
     * Local items come first, then the given list: two fetched items give a five-element result.
     */
    private fun addLocalUrls(list: List<Item?>): List<Item?> =
        localList.map { Item.create(it + OFFLINE_SUFFIX, System.currentTimeMillis()) }
            .toMutableList<Item?>().apply {
                addAll(list)
            }

    /** Sends a http request to fetch a list of urls from the internet.*/
    suspend fun getUrls(): Resource<List<Item?>?> {
        return try {
            // Any system language other than German falls back to English; a French device
            // requests "en".
            val language =
                if (Locale.getDefault().language == Locale.GERMAN.language) Locale.GERMAN.language
                else Locale.ENGLISH.language

            val response = urlService.getUrls(language)
            if (response.isSuccessful) {
                val urls = response.body()
                if (urls != null)
                    Resource.ForcedUpdate(
                        addLocalUrls(
                            urls.map {
                                OfflineUrlMapper.map(it)
                            }
                        )
                    )
                else {
                    // An absent body is only logged, not returned as an error, so callers still
                    // get the local pages.
                    Timber.e(Resource.Error.toThrowable(Resource.Error.ResourceEmpty))
                    Resource.ForcedUpdate(addLocalUrls(emptyList()))
                }
            } else {
                Resource.fromErrorResponse(response.errorBody(), response.message())
            }
        } catch (t: JsonDataException) {
            Resource.Error.JsonError(t)
        } catch (t: Exception) {
            Resource.Error.Generic(exception = t)
        }
    }
}
