package com.zalranix.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Seven values of a week, date1 the first day: the days' dates or the days' totals. A week of the
 * week picker also keeps its first and last Date in listWeekDate.
 */
public class WeekData {
    @SerializedName("date1") private String date1;
    @SerializedName("date2") private String date2;
    @SerializedName("date3") private String date3;
    @SerializedName("date4") private String date4;
    @SerializedName("date5") private String date5;
    @SerializedName("date6") private String date6;
    @SerializedName("date7") private String date7;
    private transient List<Date> listWeekDate;
    public transient boolean isSelected;

    public String getDate1() { return date1; }
    public String getDate2() { return date2; }
    public String getDate3() { return date3; }
    public String getDate4() { return date4; }
    public String getDate5() { return date5; }
    public String getDate6() { return date6; }
    public String getDate7() { return date7; }
    public List<Date> getListWeekDate() { return listWeekDate; }
    public void setListWeekDate(List<Date> listWeekDate) { this.listWeekDate = listWeekDate; }
}
