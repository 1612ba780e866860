package api;

import api2.DateFormats;

/** The apiManager under its other name: the one DateFormats instance. */
public class ApiManager {
    public static DateFormats getInstance() { return DateFormats.getInstance(); }
}
