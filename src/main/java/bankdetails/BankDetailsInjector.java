/*
 * Declares one method that takes an EditBankDetailsActivity instance to inject into.
 */
package bankdetails;

import com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsActivity;

public interface BankDetailsInjector {
    void inject(EditBankDetailsActivity EditBankDetailsActivity);
}
