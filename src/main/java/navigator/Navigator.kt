/*
 * NavigatorAdapter forwards navigateUp to an androidx NavController and returns whether it
 * navigated.
 */
package navigator

import navhost.NavController

interface Navigator {
    fun navigateUp(): Boolean
}

/**
 * Navigates through the given controller.
 */
class NavigatorAdapter(private val navController: NavController) : Navigator {
    override fun navigateUp(): Boolean = navController.navigateUp()
}
