/*
 * Holds a saved card read from JSON. The default flag is the only field that can change after
 * parsing, through setIsDefault.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Card {
    @SerializedName("card_id") private String cardId;
    @SerializedName("card_type") private String cardType;
    @SerializedName("_id") private String id;
    /**
     * The default flag is an int, as the JSON carries it, and a missing key reads as 0.
     */
    @SerializedName("is_default") private int isDefault;
    @SerializedName("last_four") private String lastFour;

    public String getCardId() { return cardId; }
    public String getCardType() { return cardType; }
    public String getId() { return id; }
    public int getIsDefault() { return isDefault; }
    public void setIsDefault(int isDefault) { this.isDefault = isDefault; }
    public String getLastFour() { return lastFour; }
}
