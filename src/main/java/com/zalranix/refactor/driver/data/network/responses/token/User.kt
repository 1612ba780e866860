/*
 * Holds one user's id, email, name, role, numeric id and type as an immutable value.
 */
package com.zalranix.refactor.driver.data.network.responses.token

data class User(
    val _id: String,
    val email: String,
    val first_name: String,
    val last_name: String,
    val role: String,
    val unique_id: Int,
    val user_type: String
)
