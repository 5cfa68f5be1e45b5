/*
 * Integer codes for search scope: 0 none, 1 recent, 2 past.
 */
package com.belrozo.videobox.ptapp;

public interface SearchScope {
    public static final int SearchScope_None = (int)0;
    public static final int SearchScope_Recent = (int)1;
    public static final int SearchScope_Past = (int)2;
}
