/*
 * Three option codes; Unkown is 0, the default value of any uninitialised int field.
 */
package com.belrozo.videobox.ptapp;

public interface FTInReceiverOption {
    public static final int FTInReceiverOption_Disabled = 2;
    public static final int FTInReceiverOption_Enabled = 1;
    public static final int FTInReceiverOption_Unkown = 0;
}
