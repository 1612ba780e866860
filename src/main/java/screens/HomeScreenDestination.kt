package screens

import androidx.compose.runtime.Composable
import home.HomeScreen
import ii.c_2
import ui.destination.b_2
import ki.a_2
import ki.f_2

/**
 * A **destination** composable of a navigation graph.
 */
public data object HomeScreenDestination: a_2(), f_2 {
    override val baseRoute: String = "home_screen"

    override val route: String = baseRoute

    @Composable public override fun b_2<Unit>.Content() {
        val scope = this
        val planner = scope.d()
        val dependencies = scope.b()
        val container = planner as c_2
        // Lookups key only on Function0 or Function1; the Boolean signatures are unchecked casts,
        // so a mismatch fails only when invoked.
        HomeScreen(onSelectLevel = dependencies, enabled = container.f(Function0::class, false) as () -> Boolean, visible = container.f(Function1::class, false) as (visited: Set<String>) -> Boolean)
    }
}
