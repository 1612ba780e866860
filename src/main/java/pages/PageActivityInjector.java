/*
 * Its single method fills an existing activity in place instead of returning a new one.
 */
package pages;

import com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity;

/**
 * Supplies the dependencies of RequestFundsTransferActivity.
 */
public interface PageActivityInjector {
    void injectRequestFundsTransferActivity(RequestFundsTransferActivity activity);
}
