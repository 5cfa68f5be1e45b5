/*
 * Integer codes for how a search term is cut: prefix, suffix, both, or none (values 1 to 4).
 */
package com.belrozo.videobox.ptapp;

public interface SearchCutType {
    public static final int SearchCutType_Prefix = (int)1;
    public static final int SearchCutType_Suffix = (int)2;
    public static final int SearchCutType_Both = (int)3;
    public static final int SearchCutType_None = (int)4;
}
