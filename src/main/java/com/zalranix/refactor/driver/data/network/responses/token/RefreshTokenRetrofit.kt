package com.zalranix.refactor.driver.data.network.responses.token

import or.f0_2
import or.g0_2
import pr.a_2
import rr.k_2
import rr.o_2
import ym.w_2
import ym.z_2
import java.util.concurrent.TimeUnit

object RefreshTokenRetrofit {
	interface ApiService {
		@k_2("Content-Type:application/json;charset=UTF-8")
		@o_2("v1/auth/refresh-token")
		suspend fun refreshToken(
			@rr.a_2 body: HashMap<String, String>
		): f0_2<RefreshTokenResult>
	}

	// New client on every call: 20 s and 15 s timeouts, JSON Accept header on each request
	private val client: z_2
		get() {
			return z_2.a_2()
				.c(20, TimeUnit.SECONDS)
				.L(15, TimeUnit.SECONDS)
				.S(15, TimeUnit.SECONDS)
				.a(w_2 { chain ->
					val originalRequest = chain.b()
					chain.c(
						originalRequest.h().f("Accept", "application/json").b()
					)
				})
				.b()
		}

	/**
	 * Built fresh on every call with only the Accept interceptor, so the refresh request never
	 * passes through TokenInterceptor.
	 */
	private fun retrofitClient(): g0_2 {
		return g0_2.b_2().a(a_2.f())
			.b("https://auth.rideapp.example/")
			.f(client)
			.d()
	}

	/**
	 * Each call returns a new service backed by a new client.
	 */
	fun apiService(): ApiService {
		return retrofitClient().b(ApiService::class.java)
	}
}
