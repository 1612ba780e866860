/*
 * Abstract Dagger Factory; viewModel() returns one view model's fully qualified class name.
 */
package places;

import dagger.internal.Factory;

public abstract class FribePlacesViewModelProvider implements Factory {
    public static String viewModel() {return "com.zalranix.refactor.driver.ui.places.FribePlacesViewModel";}
}
