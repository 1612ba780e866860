/*
 * Adds a Bearer header from SessionStore to each outgoing request. When the store reports the
 * token as expired, it first refreshes the token and blocks until that finishes. Locking on the
 * interceptor lets one thread refresh while the others wait, and then every request reads the
 * updated token.
 */
package com.zalranix.refactor.driver.data.network.responses.token

import app.request.SessionStore
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class TokenInterceptor(val appCache: SessionStore) : Interceptor {

	override fun intercept(chain: Interceptor.Chain): Response {
		if (appCache.accessToken != null && appCache.isTokenExpired()) {
			synchronized(this) {
				// Checked again under the lock so threads that waited behind a refresh skip it if
				// the store no longer reports expiry.
				if (appCache.accessToken != null && appCache.isTokenExpired()) {
					refreshAccessToken()
				}
			}
		}

		var accessToken: String?
		synchronized(this) {
			accessToken = appCache.accessToken
		}

		val originalRequest = chain.request()
		val authorisedRequest = originalRequest.newBuilder()
			.apply { accessToken?.let { header("Authorization", "Bearer $it") } }.build()

		return chain.proceed(authorisedRequest)
	}

	private fun refreshAccessToken() {
		// Runs on the calling thread; the current request waits for the refreshed token
		runBlocking {
			val currentRefreshToken: String = appCache.refreshToken ?: ""
			try {
				val api = RefreshTokenRetrofit.apiService()
				val headerMap = hashMapOf("refreshToken" to currentRefreshToken)
				val response = api.refreshToken(headerMap)

				if (response.isSuccessful) {
					val responseData = response.body()
					if (responseData != null && responseData.success) {
						val responseTokens = response.body()?.data

						// Null fields in the reply are written to the store as null.
						synchronized(this@TokenInterceptor) {
							appCache.setAccessToken(responseTokens?.tokens?.access?.token)
							appCache.setRefreshToken(responseTokens?.tokens?.refresh?.token)
							appCache.setTokenExpireTime(responseTokens?.tokens?.access?.expires)
						}
					}
				} else {
					// Refresh token rejected: drop the stored session
					if (response.code() == 401) {
						synchronized(this@TokenInterceptor) { appCache.clearSession() }
					}
				}
			} catch (e: Exception) {
				// Failures are only logged; the request then proceeds with whatever token is still
				// stored.
				Timber.e("AUTH_TOKEN_DEBUG:: Token refresh failed: ${e.message}")
			}
		}
	}
}
