package com.selnotro.atwork.infrastructure.model.zebra;

import com.google.gson.annotations.SerializedName;

/**
 * One scanner event sent on to the page: its kind, the scanner, and for a scan the barcode read.
 */
public class ZebraEventResult {

    @SerializedName("event")
    public String event;

    @SerializedName("scanner_info")
    public DCSScannerBasicInfo scannerInfo;

    @SerializedName("barcode_data")
    public String barcodeData;

    @SerializedName("barcode_type")
    public int barcodeType;
}
