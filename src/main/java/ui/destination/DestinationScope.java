/*
 * Contract that a navigation scope fills in, so BaseDestinationScope can build its navigator,
 * dependency container and arguments.
 */
package ui.destination;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import androidx.compose.runtime.Composer;

import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer;
import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import com.ramcosta.composedestinations.spec.TypedDestinationSpec;

/**
 * The navigation scope for a screen
 */
public interface DestinationScope extends DestinationScopeBase {

    DestinationsNavigator getDependencies();

    /**
     * Builds the dependencies container for this scope.
     */
    DestinationDependenciesContainer buildDependencies(Composer composer, int changed);

    /**
     * The back stack entry whose arguments and lifecycle BaseDestinationScope reads.
     */
    NavBackStackEntry getNavController();

    /**
     * The NavController that getDependencies wraps as a DestinationsNavigator.
     */
    NavController getNavigator();

    /**
     * The spec whose argsFrom decodes the entry's arguments.
     */
    TypedDestinationSpec getDestination();
}
