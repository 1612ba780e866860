package api;

/** The same Fribe maps client as api2.FribeApiClient. */
public class FribeApiClient extends api2.FribeApiClient {
}
