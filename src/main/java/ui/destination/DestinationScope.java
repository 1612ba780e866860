package ui.destination;

import a5.k_2;
import a5.n_2;

import androidx.compose.runtime.Composer;

import ii.b_2;
import ii.e_2;

import ki.l_2;

/**
 * The navigation scope for a screen
 */
public interface DestinationScope extends DestinationScopeBase {

    /**
     * Available without a Composer, unlike buildDependencies, which runs inside composition.
     */
    e_2 getDependencies();

    /**
     * Builds the dependencies container for this scope.
     */
    b_2 buildDependencies(Composer composer, int changed);

    k_2 getNavController();

    n_2 getNavigator();

    l_2 getDestination();
}
