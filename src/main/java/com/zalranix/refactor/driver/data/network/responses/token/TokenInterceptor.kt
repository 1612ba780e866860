package com.zalranix.refactor.driver.data.network.responses.token

import app.request.SessionStore
import fm.d
import fm.n1_2
import sr.a_2
import ym.d0_2
import ym.w_2

class TokenInterceptor(val appCache: SessionStore) : w_2 {

	override fun intercept(chain: w_2.a_2): d0_2 {
		// A refresh starts only when a token exists and has expired.
		if (appCache.getAccessToken() != null && appCache.isTokenExpired()) {
			refreshAccessToken()
		}

		var accessToken: String?
		synchronized(this) {
			// Read under the same lock as the token writes, so it sees a complete update.
			accessToken = appCache.getAccessToken()
		}

		val originalRequest = chain.b()
		val authorisedRequest = originalRequest.h()
			.f("Authorization", "Bearer $accessToken").b()

		return chain.c(authorisedRequest)
	}

	private fun refreshAccessToken() {
		// Runs in the background; the current request goes on with the token it already has
		n1_2.d {
			val currentRefreshToken: String = appCache.getRefreshToken() ?: ""
			try {
				val api = RefreshTokenRetrofit.apiService()
				val headerMap = hashMapOf("refreshToken" to currentRefreshToken)
				val response = api.refreshToken(headerMap)

				if (response.e()) {
					val responseData = response.a()
					if (responseData != null && responseData.success) {
						val responseTokens = response.a()?.data

						// All three values are written under one lock so a locked reader never
						// mixes old and new tokens.
						synchronized(this@TokenInterceptor) {
							appCache.setAccessToken(responseTokens?.tokens?.access?.token)
							appCache.setRefreshToken(responseTokens?.tokens?.refresh?.token)
							appCache.setTokenExpireTime(responseTokens?.tokens?.access?.expires)
						}
					}
				} else {
					// Refresh token rejected: drop the stored session
					if (response.b() == 401) {
						synchronized(this@TokenInterceptor) { appCache.clearSession() }
					}
				}
			} catch (e: Exception) {
				// Any failure is only logged; the stored tokens stay unchanged.
				a_2.a.b("AUTH_TOKEN_DEBUG:: Token refresh failed: ${e.message}")
			}
		}
	}
}
