/*
 * Three meeting-type codes, 0 to 2, held as int constants.
 */
package com.belrozo.videobox.ptapp;

public interface ExtendMeetingType {
    public static final int ExtendMeetingType_Normal = 0;
    public static final int ExtendMeetingType_PMI = 1;
    public static final int ExtendMeetingType_WEBINAR = 2;
}
