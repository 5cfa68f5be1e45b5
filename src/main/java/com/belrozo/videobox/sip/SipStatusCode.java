/*
 * Named integer status codes in two runs, 400 to 483 and 484 up to 804, plus UNSET at -1. Every
 * constant has a distinct value, so a code maps back to at most one name, and every value except
 * UNSET is 400 or above.
 */
package com.belrozo.videobox.sip;

/**
 * SIP status codes
 */
public interface SipStatusCode {
    /**
     * This group, running up to CODE_804, is declared before UNSET and the 400 to 483 run, so the
     * declaration order differs from numeric order.
     */
    int SERVER_INTERNAL_ERROR = 484;
    int NOT_IMPLEMENTED = 485;
    int BAD_GATEWAY = 486;
    int SERVICE_UNAVAILABLE = 487;
    int SERVER_TIME_OUT = 488;
    int VERSION_NOT_SUPPORTED = 489;
    int MESSAGE_TOO_LARGE = 491;
    int BUSY_EVERYWHERE = 493;
    int DECLINE = 500;
    int DOES_NOT_EXIST_ANYWHERE = 501;
    int NOT_ACCEPTABLE_ANYWHERE = 502;
    int SERVICE_UNAVAILABLE_503 = 503;
    int GATEWAY_TIMEOUT_504 = 504;
    int VERSION_NOT_SUPPORTED_505 = 505;
    int MESSAGE_TOO_LARGE_513 = 513;
    int BUSY_EVERYWHERE_600 = 600;
    int DECLINE_603 = 603;
    int DOES_NOT_EXIST_604 = 604;
    int NOT_ACCEPTABLE_606 = 606;
    int CODE_702 = 702;
    int CODE_800 = 800;
    int CODE_801 = 801;
    int CODE_802 = 802;
    int CODE_803 = 803;
    int CODE_804 = 804;

    /**
     * Because it is negative, -1 cannot equal any other code in this interface.
     */
    int UNSET = -1;

    int BAD_REQUEST = 400;

    int UNAUTHORIZED = 401;

    int PAYMENT_REQUIRED = 402;

    int FORBIDDEN = 403;

    int NOT_FOUND = 404;

    int METHOD_NOT_ALLOWED = 405;

    int NOT_ACCEPTABLE = 406;

    int PROXY_AUTH_REQUIRED = 407;

    int REQUEST_TIMEOUT = 408;

    int GONE = 410;

    int CONDITIONAL_REQUEST_FAILED = 412;

    int REQUEST_ENTITY_TOO_LARGE = 413;

    int REQUEST_URI_TOO_LONG = 414;

    int UNSUPPORTED_MEDIA_TYPE = 415;

    int UNSUPPORTED_URI_SCHEME = 416;

    int BAD_EXTENSION = 420;
    int EXTENSION_REQUIRED = 421;

    int SESSION_INTERVAL_TOO_SMALL = 422;
    int INTERVAL_TOO_BRIEF = 423;

    int FLOW_FAILED = 430;

    int FIRST_HOP_LACKS_OUTBOUND = 439;

    int TEMPORARILY_UNAVAILABLE = 480;

    int CALL_DOES_NOT_EXIST = 481;

    int LOOP_DETECTED = 482;

    int TOO_MANY_HOPS = 483;
}
