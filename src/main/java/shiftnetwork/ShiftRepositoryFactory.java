/*
 * Builds a new ShiftRepository around the given ShiftApi each time it is called.
 */
package shiftnetwork;

import shiftapi.ShiftApi;
import shiftdata.ShiftRepository;

/** Provides ShiftRepository. */
public final class ShiftRepositoryFactory {
    private ShiftRepositoryFactory() { }

    public static ShiftRepository provide(ShiftNetworkModule module, ShiftApi api) {
        return new ShiftRepository(api);
    }
}
