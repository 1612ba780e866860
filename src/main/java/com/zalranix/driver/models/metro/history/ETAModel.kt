/*
 * Pairs a duration with a distance, and either one may be null.
 */
package com.zalranix.driver.models.metro.history

data class ETAModel(val duration: Double?, val distance: Double?)
