// Stands in for compose-destinations 2.x (io.github.raamcosta.compose-destinations:core): 2.3.0 is
// served but needs navigation-compose 2.9 and Compose 1.7. Only the members the app calls.
package com.ramcosta.composedestinations.spec

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope

/** Something to navigate to. */
interface Direction {
    val route: String
}

/** A destination without arguments. */
interface DirectionDestinationSpec : TypedDestinationSpec<Unit>, Direction {
    val baseRoute: String

    override fun argsFrom(bundle: Bundle?) = Unit

    @Composable
    fun DestinationScope<Unit>.Content()
}

/** A navigation graph hosted by DestinationsNavHost. */
interface NavHostGraphSpec {
    val route: String
    val startRoute: DirectionDestinationSpec
    val destinations: List<DirectionDestinationSpec>
}
