/*
 * Holds a payment gateway's id and name. Here _id is an int, unlike the string _id of the other
 * models.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class PaymentGateway {
    @SerializedName("_id") private int id;
    @SerializedName("name") private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
