package com.belrozo.videobox.confapp;

public interface VerifyMeetingInfoType {

    /**
     * The only type, numbered from 1 unlike the result codes.
     */
    public final static  int   VMIT_RealNameAuth = 1;        //real name auth
}
