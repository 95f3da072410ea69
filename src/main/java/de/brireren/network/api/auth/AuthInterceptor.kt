/*
 * Rebuilds each request that passes through the chain with an Authorization header of "Bearer "
 * followed by the token, then proceeds with that copy.
 */
package de.brireren.network.api.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the backend's auth token to every request.
 */
class AuthInterceptor(private val authToken: String) : Interceptor {
    /**
     * header() replaces any Authorization value already on the request instead of adding a second
     * one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header(HEADER_AUTHORIZATION, "Bearer $authToken")
                .build()
        )

    companion object {
        const val HEADER_AUTHORIZATION = "Authorization"
    }
}
