package bankdetails;

import jl.i_2;

public abstract class BankDetailsViewModelProvider implements jl.e_2 {
    /**
     * Passes the view-model class name from BankDetailsClassNames to i_2.d.
     */
    public static String viewModel() {return i_2.d(BankDetailsClassNames.viewModelClassName());}
}
