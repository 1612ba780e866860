/*
 * Abstract Dagger Factory; its static viewModel() returns a view model's fully qualified class
 * name.
 */
package requestfunds;

import dagger.internal.Factory;

public abstract class RequestFundsTransferViewModelProvider implements Factory {
    public static String viewModel() {return "com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferViewModel";}
}
