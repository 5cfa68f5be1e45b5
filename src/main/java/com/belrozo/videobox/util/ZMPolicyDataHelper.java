package com.belrozo.videobox.util;

import com.belrozo.stub.PTEngine;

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
        if (!PTEngine.isSignedIn()) {
            return new BooleanQueryResult(false, false, false);
        }
        PTEngine.Account account = PTEngine.account;
        return new BooleanQueryResult(true, account.mandatoryPolicies.contains(id),
                Boolean.TRUE.equals(account.policies.get(id)));
    }

    /** The user's own value; false when not signed in or the admin enforces the policy. */
    public boolean setBooleanValue(int id, boolean value) {
        if (!PTEngine.isSignedIn() || PTEngine.account.mandatoryPolicies.contains(id)) {
            return false;
        }
        PTEngine.account.policies.put(id, value);
        return true;
    }
}
