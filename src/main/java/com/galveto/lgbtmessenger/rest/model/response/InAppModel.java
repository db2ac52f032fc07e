/*
 * Describes a purchase screen: texts for the title, buttons, slider and timer, a countdown value,
 * and a list of purchasable packs.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InAppModel extends BaseModel<InAppModel> {


    @SerializedName("purchase_text")
    public String purchaseText;

    @SerializedName("timer_text")
    public String timerText;

    @SerializedName("packs")
    public ArrayList<Pack> packList;

    @SerializedName("title")
    public String title;

    @SerializedName("positive")
    public String positive;

    @SerializedName("negative")
    public String negative;

    @SerializedName("turn_back")
    public String turnBack;

    @SerializedName("slider")
    public ArrayList<String> sliderTexts;

    /**
     * Int, so a missing key leaves it 0.
     */
    @SerializedName("timer")
    public int timer;

    /**
     * One pack per element of "packs"; every value, price and discount included, is kept as text.
     */
    public class Pack {

        @SerializedName("android_name")
        public String name;

        @SerializedName("price")
        public String price;

        @SerializedName("currency")
        public String currency;

        @SerializedName("period")
        public String period;

        @Expose
        @SerializedName("discount")
        public String discount;

        @SerializedName("period_time")
        public String periodTime;

        @Expose
        public boolean isSelected;

    }
}
