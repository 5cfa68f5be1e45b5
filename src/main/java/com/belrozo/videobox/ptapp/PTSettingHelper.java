package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.util.ZMPolicyDataHelper;

/**
 * The signed-in user's settings that the account's policies govern.
 */
public class PTSettingHelper {

    /** Whether the user may turn original sound on or off. */
    public static ZMPolicyDataHelper.BooleanQueryResult IsOriginalSoundChangable() {
        return ZMPolicyDataHelper.getInstance().queryBooleanPolicy(DummyPolicyIDType.zPolicy_EnableOriginalSound);
    }
}
