/*
 * Static setter that assigns a ParcelApi to a DriverMapFragment's tripStatusApi field.
 */
package ui;

import app.parcel.ParcelApi;

import dagger.MembersInjector;

public abstract class InjectionBinder implements MembersInjector {
    public static void injectField(DriverMapFragment instance, ParcelApi fieldValue) {
        instance.tripStatusApi = fieldValue;
    }
}
