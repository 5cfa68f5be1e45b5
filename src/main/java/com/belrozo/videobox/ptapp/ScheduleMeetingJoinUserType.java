/*
 * Integer codes for the join user type of a scheduled meeting, starting at 1.
 */
package com.belrozo.videobox.ptapp;

public class ScheduleMeetingJoinUserType
{
    public static final int JOIN_USER_TYPE_EVERYONE = (int)1;
    public static final int JOIN_USER_TYPE_AUTH = (int)2;
}
