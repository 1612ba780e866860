package listeners;

import com.zalranix.driver.models.datamodels.WalletHistory;

/** A wallet history row was tapped. */
public interface OnWalletItemClickListener {
    void onItemClick(WalletHistory item);

    default void onWalletItemClick(WalletHistory item) {
        onItemClick(item);
    }
}
