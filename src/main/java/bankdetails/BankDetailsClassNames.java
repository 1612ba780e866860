/*
 * Supplies the edit-bank-details view model's fully qualified class name as a string.
 */
package bankdetails;

public abstract class BankDetailsClassNames {
    public static String viewModelClassName() {
        return "com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsViewModel";
    }
}
