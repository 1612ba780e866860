/*
 * Injection entry point that fills the members of a DriverMapFragment.
 */
package ui;

public interface FragmentInjector {
    void inject(DriverMapFragment driverMapFragment);
}
