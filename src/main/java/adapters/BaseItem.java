/*
 * Abstract base that implements RoutePlannerCallback and leaves its methods to subclasses.
 */
package adapters;

import listeners.RoutePlannerCallback;

public abstract class BaseItem implements RoutePlannerCallback {
}
