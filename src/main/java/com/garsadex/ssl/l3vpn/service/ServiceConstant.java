/*
 * Shared integer constants: a tunnel MTU of 1400 and numeric codes for service results, with
 * failure codes from 0 to 10 and start, stop, fatal and tunnel-ready codes from 11 to 15.
 */
package com.garsadex.ssl.l3vpn.service;

public class ServiceConstant {

    public static final int TUN_MTU = 1400;

    public static final int SERVICE_INIT_FAILED = 0;
    public static final int SERVICE_START_FAILED = 1;
    public static final int SERVICE_STOP_FAILED = 2;
    public static final int SERVICE_IP_CONFLIC = 4;
    public static final int SERVICE_IP_SHORTAGE = 5;
    public static final int SERVICE_IP_KICK = 6;
    public static final int SERVICE_IP_OTHER = 7;
    public static final int SERVICE_IP_QUIT = 8;
    public static final int DEVICE_NO_SUPORT = 9;
    public static final int UNKOWN_ERROR = 10;

    public static final int SERVICE_START_OK = 11;
    public static final int SERVICE_STOP_OK = 12;
    public static final int SERVICE_START_FATAL = 13;

    public static final int SERVICE_TUNNEL_OK = 15;

}
