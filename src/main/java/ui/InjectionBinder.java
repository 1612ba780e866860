package ui;

import app.parcel.ParcelApi;

import yk.b_2;

public abstract class InjectionBinder implements b_2 {
    public static void injectField(DriverMapFragment instance, ParcelApi fieldValue) {
        // Writes the field directly, so tripStatusApi must be reachable from package ui.
        instance.tripStatusApi = fieldValue;
    }
}
