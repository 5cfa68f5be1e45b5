/*
 * Gson model of one scanner's basic details, written with the snake_case keys in its annotations.
 * ZebraEventResult nests it under scanner_info.
 */
package com.selnotro.atwork.infrastructure.model.zebra;

import com.google.gson.annotations.SerializedName;

/**
 * A Zebra scanner as listed to the page.
 */
public class DCSScannerBasicInfo {

    @SerializedName("scanner_id")
    public int scannerId;

    @SerializedName("scanner_name")
    public String scannerName;

    @SerializedName("scanner_model")
    public String scannerModel;

    @SerializedName("serial_number")
    public String serialNumber;

    @SerializedName("active")
    public boolean active;

    @SerializedName("available")
    public boolean available;
}
