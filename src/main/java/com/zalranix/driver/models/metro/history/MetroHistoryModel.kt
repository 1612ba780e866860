/*
 * Wraps a list of TripModel entries in one results field.
 */
package com.zalranix.driver.models.metro.history

import com.zalranix.driver.models.metro.ticketBoard.TripModel

data class MetroHistoryModel(val results:List<TripModel>)
