/*
 * Exposes a NavController as a Navigator through an adapter.
 */
package app.navigation2

import navhost.NavController
import navigator.Navigator
import navigator.NavigatorAdapter

fun NavController.wrap(): Navigator =
    NavigatorAdapter(this)
