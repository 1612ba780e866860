package screens

import androidx.compose.runtime.Composable
import home.HomeScreen
import models.NavEvent
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * A **destination** composable of a navigation graph.
 */
public data object HomeScreenDestination: DirectionDestinationSpec {
    override val baseRoute: String = "home_screen"

    override val route: String = baseRoute

    @Composable public override fun DestinationScope<Unit>.Content() {
        val scope = this
        val planner = scope.buildDependencies()
        val dependencies = scope.destinationsNavigator
        val container = planner as DestinationDependenciesContainerImpl<*>
        // Lookups key only on Function0 or Function1, so the function types are unchecked casts.
        HomeScreen(navigator = dependencies, openDrawer = container.require(Function0::class, false) as () -> Unit, onModeChange = container.require(Function1::class, false) as (NavEvent) -> Unit)
    }
}
