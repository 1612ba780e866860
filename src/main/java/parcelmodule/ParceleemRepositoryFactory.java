/*
 * Static provider that builds a new ParceleemRepository from the ParcelApi and SessionStore given,
 * on each call.
 */
package parcelmodule;

import app.parcel.ParcelApi;
import app.request.SessionStore;
import parceldata.ParceleemRepository;

public final class ParceleemRepositoryFactory {
    public static ParceleemRepository provide(ParcelApi api, SessionStore sessionStore) {
        return new ParceleemRepository(api, sessionStore);
    }
}
