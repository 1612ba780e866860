/*
 * Holds one earnings row: a main title, a title and a price. The price is a String, kept as the
 * text supplied, with no arithmetic here. The empty constructor lets Gson build the object, and
 * the three-argument one builds a row by hand.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class EarningData {
    @SerializedName("title_main") private String titleMain;
    @SerializedName("title") private String title;
    @SerializedName("price") private String price;

    public EarningData() { }

    public EarningData(String titleMain, String title, String price) {
        this.titleMain = titleMain;
        this.title = title;
        this.price = price;
    }

    public String getTitleMain() { return titleMain; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
}
