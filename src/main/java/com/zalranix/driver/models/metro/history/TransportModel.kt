/*
 * Describes one transport type by its names, description, type_image_url, priority, flags and
 * created_at and updated_at strings.
 */
package com.zalranix.driver.models.metro.history

/**
 * is_business is an Int, while is_default_selected is a Boolean.
 */
data class TransportModel(
    val __v: Int,
    val _id: String,
    val created_at: String,
    val description: String,
    val is_business: Int,
    val is_default_selected: Boolean,
    val name: String,
    val name2: String,
    val priority: Int,
    val type_image_url: String,
    val updated_at: String)
