package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

/**
 * The signed-in account's policies, as its admin or the user set them, kept by the account engine.
 */
public class ZMPolicyDataHelper {

    /** A query's answer: failed without a signed-in account; mandatory when the admin enforces the policy. */
    public static class BooleanQueryResult {
        private final boolean success, mandatory, result;

        BooleanQueryResult(boolean success, boolean mandatory, boolean result) {
            this.success = success;
            this.mandatory = mandatory;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public boolean getResult() {
            return result;
        }
    }

    private static final ZMPolicyDataHelper instance = new ZMPolicyDataHelper();

    public static ZMPolicyDataHelper getInstance() {
        return instance;
    }

    public BooleanQueryResult queryBooleanPolicy(int id) {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile == null) {
            return new BooleanQueryResult(false, false, false);
        }
        return new BooleanQueryResult(true, profile.isPolicyMandatory(id), profile.getBooleanPolicy(id));
    }

    /** The user's own value; false when not signed in or the admin enforces the policy. */
    public boolean setBooleanValue(int id, boolean value) {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile == null || profile.isPolicyMandatory(id)) {
            return false;
        }
        profile.setBooleanPolicy(id, value);
        return true;
    }
}
