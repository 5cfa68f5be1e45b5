/*
 * Integer result codes for BO operations, declared out of order but covering 0 through 14 with no
 * gaps; they are plain int constants, so callers compare by value and nothing stops an unlisted
 * int from being passed.
 */
package com.belrozo.videobox.confapp.bo;

public interface BO_ERROR_CODE {
    public static final int BO_ERROR_CANNOT_EDIT = 4;
    public static final int BO_ERROR_CANNOT_FIND = 5;
    public static final int BO_ERROR_CANT_SWITCH_YOURSELF = 13;
    public static final int BO_ERROR_CLIENT_NOT_SUPPORT = 12;
    public static final int BO_ERROR_INVALID_PARAM = 14;
    public static final int BO_ERROR_IN_MULTI_BO = 11;
    public static final int BO_ERROR_IN_SAME_BO = 10;
    /**
     * The only zero code, so a success check is a single comparison against 0.
     */
    public static final int BO_ERROR_NO_ERROR = 0;
    public static final int BO_ERROR_NO_PRIVILEGE = 7;
    public static final int BO_ERROR_NULL_POINTER = 1;
    public static final int BO_ERROR_OUT_OF_MAX_COUNT = 8;
    public static final int BO_ERROR_TOKEN_NOT_READY = 2;
    public static final int BO_ERROR_UPLOAD_FAIL = 3;
    public static final int BO_ERROR_USER_ALREADY_ASSIGNED = 9;
    public static final int BO_ERROR_WRONG_CURRENT_STATUS = 6;
}
