/*
 * Sorting rule codes; only the default, 0, is defined.
 */
package com.belrozo.videobox.ptapp;

public interface SortingRule {
    public static final int SortingRule_Default = (int)0;
}
