/*
 * Holds a single title string as an immutable value with structural equality.
 */
package com.zalranix.driver.models.drawer

data class DrawerModel(val title : String)
