package com.selnotro.atwork.infrastructure.model.step;

import com.google.gson.annotations.SerializedName;

/**
 * Step count of one day as the step counter service reports it.
 */
public class TodayStepData {

    // The day, as "yyyy-MM-dd".
    @SerializedName("today")
    public String today;

    // Time of the record, in milliseconds.
    @SerializedName("date")
    public long date;

    @SerializedName("step")
    public long step;
}
