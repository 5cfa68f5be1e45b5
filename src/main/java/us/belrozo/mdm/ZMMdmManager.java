package us.belrozo.mdm;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The policies that the device's management sets for this app, as its app restrictions.
 */
public class ZMMdmManager {

    private static final ZMMdmManager instance = new ZMMdmManager();

    public static ZMMdmManager getInstance() {
        return instance;
    }

    /** null when the device's management sets no policy for this app. */
    public ZoomMdmPolicyProvider getZoomMdmPolicyProvider() {
        RestrictionsManager manager = (RestrictionsManager) VideoBoxApplication.getNonNullInstance()
                .getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle restrictions = manager == null ? null : manager.getApplicationRestrictions();
        return restrictions == null || restrictions.isEmpty() ? null : new ZoomMdmPolicyProvider(restrictions);
    }
}
