/*
 * One wallet entry, read by Gson, that can also travel inside an Android Parcel. writeToParcel
 * turns the whole object into one JSON string with a fresh Gson and writes that string. CREATOR
 * reads the string back and parses it into a new WalletHistory, so the two sides must stay in
 * step. The round trip goes through the @SerializedName keys, so each instance field, including
 * the nested Provider, crosses the Parcel as it would over the network. The static CREATOR is
 * skipped, because Gson ignores static fields by default.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class WalletHistory implements android.os.Parcelable {
    @SerializedName("unique_id") private int uniqueId;
    @SerializedName("created_at") private String createdAt;
    @SerializedName("wallet_status") private int walletStatus;
    @SerializedName("wallet_comment_id") private int walletCommentId;
    @SerializedName("wallet_description") private String walletDescription;
    @SerializedName("added_wallet") private double addedWallet;
    @SerializedName("total_wallet_amount") private double totalWalletAmount;
    @SerializedName("current_rate") private double currentRate;
    @SerializedName("from_currency_code") private String fromCurrencyCode;
    @SerializedName("to_currency_code") private String toCurrencyCode;
    @SerializedName("transferred_to_or_from_user") private com.zalranix.driver.models.wallet.Provider transferredToOrFromUser;

    public int getUniqueId() { return uniqueId; }
    public String getCreatedAt() { return createdAt; }
    public int getWalletStatus() { return walletStatus; }
    public int getWalletCommentId() { return walletCommentId; }
    public String getWalletDescription() { return walletDescription; }
    public double getAddedWallet() { return addedWallet; }
    public double getTotalWalletAmount() { return totalWalletAmount; }
    public double getCurrentRate() { return currentRate; }
    public String getFromCurrencyCode() { return fromCurrencyCode; }
    public String getToCurrencyCode() { return toCurrencyCode; }
    public com.zalranix.driver.models.wallet.Provider getTransferredToOrFromUser() { return transferredToOrFromUser; }

    /** Parcelled as its JSON. */
    public static final Creator<WalletHistory> CREATOR = new Creator<WalletHistory>() {
        // If the Parcel yields a null string, fromJson returns null instead of an object.
        public WalletHistory createFromParcel(android.os.Parcel in) { return new com.google.gson.Gson().fromJson(in.readString(), WalletHistory.class); }
        public WalletHistory[] newArray(int size) { return new WalletHistory[size]; }
    };

    /**
     * 0 means the Parcel holds no file descriptors, only the single JSON string.
     */
    public int describeContents() { return 0; }

    public void writeToParcel(android.os.Parcel dest, int flags) { dest.writeString(new com.google.gson.Gson().toJson(this)); }
}
