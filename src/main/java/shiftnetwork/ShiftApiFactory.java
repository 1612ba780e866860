/*
 * Turns a Retrofit instance into a generated ShiftApi implementation.
 */
package shiftnetwork;

import retrofit2.Retrofit;
import shiftapi.ShiftApi;

/** Provides ShiftApi. */
public final class ShiftApiFactory {
    private ShiftApiFactory() { }

    public static ShiftApi provide(ShiftNetworkModule module, Retrofit retrofit) {
        // Each call creates a new proxy.
        return retrofit.create(ShiftApi.class);
    }
}
