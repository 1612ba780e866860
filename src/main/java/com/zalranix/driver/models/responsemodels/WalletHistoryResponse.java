/*
 * Gson reads a wallet-history reply into this class: success, error_code and the wallet_history
 * rows. Keys missing from the JSON keep Java defaults: false, 0 and a null list.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WalletHistoryResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("wallet_history") private List<WalletHistory> walletHistory;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public List<WalletHistory> getWalletHistory() { return walletHistory; }
}
