/*
 * Holds a language choice with an id, a name and a selected flag. setSelected is the only setter,
 * so the flag is the only field that can change after construction or parsing.
 */
package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("_id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("selected") private boolean selected;

    public Language() { }

    public Language(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
