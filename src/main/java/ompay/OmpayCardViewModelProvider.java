/*
 * Abstract Dagger Factory; viewModel() returns one view model's fully qualified class name.
 */
package ompay;

import dagger.internal.Factory;

public abstract class OmpayCardViewModelProvider implements Factory {
    public static String viewModel() {return "com.zalranix.refactor.driver.ui.ompay.OmpayCardViewModel";}
}
