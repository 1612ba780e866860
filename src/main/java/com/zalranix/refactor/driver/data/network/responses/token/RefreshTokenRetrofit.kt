/*
 * Builds a Retrofit service for the token refresh endpoint and parses its JSON replies into
 * RefreshTokenResult with Gson.
 */
package com.zalranix.refactor.driver.data.network.responses.token

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

object RefreshTokenRetrofit {
	/**
	 * Sends the body map as JSON; TokenInterceptor passes a single refreshToken entry.
	 */
	interface ApiService {
		@Headers("Content-Type:application/json;charset=UTF-8")
		@POST("v1/auth/refresh-token")
		suspend fun refreshToken(
			@Body body: HashMap<String, String>
		): Response<RefreshTokenResult>
	}

	// New client on every call: 20 s and 15 s timeouts, JSON Accept header on each request
	private val client: OkHttpClient
		get() {
			return OkHttpClient.Builder()
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS)
				.addInterceptor(Interceptor { chain ->
					val originalRequest = chain.request()
					// This client has no TokenInterceptor, so refresh calls carry no Bearer header
					// and cannot start another refresh.
					chain.proceed(
						originalRequest.newBuilder().header("Accept", "application/json").build()
					)
				})
				.build()
		}

	private fun retrofitClient(): Retrofit {
		// The base URL goes through api2.ApiClient.resolveUrl; Retrofit requires it to end in a
		// slash so the relative v1 path resolves.
		return Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
			.baseUrl(api2.ApiClient.resolveUrl("https://auth.rideapp.example/"))
			.client(client)
			.build()
	}

	/**
	 * Each call builds a new Retrofit and OkHttpClient, so refreshes never share a connection
	 * pool.
	 */
	fun apiService(): ApiService {
		return retrofitClient().create(ApiService::class.java)
	}
}
