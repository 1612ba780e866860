package bankdetails;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BankDetailsViewModelProvider implements Factory {
    /**
     * Passes the view-model class name from BankDetailsClassNames to checkNotNullFromProvides.
     */
    public static String viewModel() {return Preconditions.checkNotNullFromProvides(BankDetailsClassNames.viewModelClassName());}
}
