package ui.destination;

import com.ramcosta.composedestinations.scope.DestinationScopeWithNoDependencies;

/**
 * What every destination scope is, with or without dependencies.
 */
public interface DestinationScopeBase extends DestinationScopeWithNoDependencies {
}
