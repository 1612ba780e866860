// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
package com.ramcosta.composedestinations.navigation

import androidx.navigation.NavController
import com.ramcosta.composedestinations.spec.Direction

interface DestinationsNavigator {
    fun navigateUp(): Boolean

    fun popBackStack(): Boolean

    fun navigate(direction: Direction)
}

class DestinationsNavController(private val navController: NavController) : DestinationsNavigator {
    override fun navigateUp(): Boolean = navController.navigateUp()

    override fun popBackStack(): Boolean = navController.popBackStack()

    override fun navigate(direction: Direction) = navController.navigate(direction.route)
}
