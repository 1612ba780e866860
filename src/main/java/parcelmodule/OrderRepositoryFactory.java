/*
 * Static provider that builds a new OrderRepository from the ParcelApi and SessionStore it is
 * handed, on each call.
 */
package parcelmodule;

import app.parcel.ParcelApi;
import app.request.SessionStore;
import parceldata.OrderRepository;

public final class OrderRepositoryFactory {
    public static OrderRepository provide(ParcelApi api, SessionStore sessionStore) {
        return new OrderRepository(api, sessionStore);
    }
}
