/*
 * Builds one Retrofit instance on first use, with Moshi for JSON, an OkHttp client carrying the
 * auth interceptor, and the base URL from the dev menu storage.
 */
package de.brireren.network.api

import de.brireren.common.storage.DevMenuStorage
import de.brireren.network.api.auth.AuthInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class Network(private val devMenuStorage: DevMenuStorage) {

    /**
     * Because of lazy, base URL and auth token are read once, and later storage changes do not
     * reach this instance.
     */
    private val retrofitClient = lazy {
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create())
            .client(
                createHttpClient(devMenuStorage)
            )
            .baseUrl(devMenuStorage.baseUrl())
            .build()
    }

    fun getRetrofit(): Retrofit = retrofitClient.value

    companion object {

        fun createHttpClient(devMenuStorage: DevMenuStorage): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor(devMenuStorage.authToken()))

            return builder.build()
        }
    }
}
