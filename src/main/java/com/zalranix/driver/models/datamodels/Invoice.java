/*
 * Holds one invoice line: a title, a sub-title and a price, all strings. Gson uses the empty
 * constructor, while code can build a line with the three-argument one. The price stays text, so
 * no sums are made here.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Invoice {
    @SerializedName("title") private String title;
    @SerializedName("sub_title") private String subTitle;
    @SerializedName("price") private String price;

    public Invoice() { }

    public Invoice(String title, String subTitle, String price) {
        this.title = title;
        this.subTitle = subTitle;
        this.price = price;
    }

    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getPrice() { return price; }
}
