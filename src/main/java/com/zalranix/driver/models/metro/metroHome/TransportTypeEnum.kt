/*
 * Declares a two-constant enum, TRIP and METRO, with no behaviour.
 */
package com.zalranix.driver.models.metro.metroHome

enum class TransportTypeEnum {
    TRIP,
    METRO
}
