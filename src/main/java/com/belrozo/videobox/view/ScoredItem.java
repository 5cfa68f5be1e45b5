/*
 * Contract for items that have a title, a priority, a timestamp and a match score computed from a
 * query string.
 */
package com.belrozo.videobox.view;

public interface ScoredItem {

    String getTitle();

    int getPriority();

    long getTimeStamp();

    int getMatchScore();

    boolean calculateMatchScore(String str);
}
