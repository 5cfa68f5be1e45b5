/*
 * Int codes 0 to 3 for a user's move; joining is 0, though declared after going back.
 */
package com.belrozo.videobox.confapp.bo;

public interface BO_USER_ACTION_TYPE {
    public static final int BO_USER_ACTION_TYPE_BACK_CONF = 1;
    public static final int BO_USER_ACTION_TYPE_JOIN_BO = 0;
    public static final int BO_USER_ACTION_TYPE_LEAVE_CONF = 2;
    public static final int BO_USER_ACTION_TYPE_SWITCH_BO = 3;
}
