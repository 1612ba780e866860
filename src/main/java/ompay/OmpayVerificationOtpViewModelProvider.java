/*
 * Abstract Dagger Factory whose viewModel() gives a view model's fully qualified class name.
 */
package ompay;

import dagger.internal.Factory;

public abstract class OmpayVerificationOtpViewModelProvider implements Factory {
    public static String viewModel() {return "com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpViewModel";}
}
