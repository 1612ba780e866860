/*
 * Holds a title and a value, both strings, which Gson fills from JSON or the two-argument
 * constructor sets directly.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Analytic {
    @SerializedName("title") private String title;
    @SerializedName("value") private String value;

    public Analytic() { }

    public Analytic(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() { return title; }
    public String getValue() { return value; }
}
