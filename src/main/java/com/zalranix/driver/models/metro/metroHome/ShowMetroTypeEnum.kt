/*
 * Declares a two-constant enum, YES and NO, with no other members.
 */
package com.zalranix.driver.models.metro.metroHome

enum class ShowMetroTypeEnum {
    YES,
    NO
}
