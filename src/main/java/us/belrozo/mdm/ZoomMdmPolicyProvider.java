package us.belrozo.mdm;

import android.os.Bundle;

/**
 * The app restrictions that the device's management set: boolean policies keyed by their id. A policy it sets is
 * locked: the user can't change it.
 */
public class ZoomMdmPolicyProvider {

    private final Bundle restrictions;

    ZoomMdmPolicyProvider(Bundle restrictions) {
        this.restrictions = restrictions;
    }

    public boolean hasPolicy(int id) {
        return restrictions.containsKey(String.valueOf(id));
    }

    public boolean queryBooleanPolicy(int id) {
        return restrictions.getBoolean(String.valueOf(id));
    }

    public boolean isPolicyLocked(int id) {
        return hasPolicy(id);
    }

    /** Set and on. */
    public boolean isPolicyForced(int id) {
        return hasPolicy(id) && queryBooleanPolicy(id);
    }
}
