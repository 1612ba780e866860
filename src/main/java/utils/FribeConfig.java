package utils;

/** The Fribe routing (distance) service's address: the same Fribe maps address. */
public class FribeConfig {
    public static final String ROUTES_BASE_URL = FribeConstants.BASE_URL;
}
