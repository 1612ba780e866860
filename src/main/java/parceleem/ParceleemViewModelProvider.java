/*
 * Abstract Dagger Factory; viewModel() returns one view model's fully qualified class name.
 */
package parceleem;

import dagger.internal.Factory;

public abstract class ParceleemViewModelProvider implements Factory {
    public static String viewModel() {return "com.zalranix.driver.parceleem.ui.ParceleemVM";}
}
