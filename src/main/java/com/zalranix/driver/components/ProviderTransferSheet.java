package com.zalranix.driver.components;

/** The wallet transfer sheet under the name the payment screen uses. */
public class ProviderTransferSheet extends WalletTransferSheet {
    public void setOnConfirmListener(OnConfirmListener listener) {
        setListener(listener);
    }
}
