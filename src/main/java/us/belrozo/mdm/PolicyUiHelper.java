/*
 * Connects device-management policy values to Android checkboxes and to login-option decisions,
 * drawing on two sources: the ZoomMdmPolicyProvider from ZMMdmManager, which answers lock,
 * presence, forced and boolean-value queries, and ZMPolicyDataHelper, whose BooleanQueryResult
 * carries success, mandatory and value flags. The bind methods share one pattern: a locked or
 * mandatory policy disables the checkbox and its optional companion view, and the policy value
 * sets the checked state. The query methods answer false when the provider is absent or the query
 * fails. No state is held beyond the log tag.
 */
package us.belrozo.mdm;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.belrozo.videobox.managed.ManagedAppChecker;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmResourcesUtils;
import us.zoom.videomeetings.R;

public final class PolicyUiHelper {
    private static final String TAG = "ZMPolicyUIHelper";

    /**
     * With no provider nothing is touched, so the widgets keep whatever state they had. For
     * example, if policy 26 is locked and true, both widgets are disabled and the box is checked.
     */
    public static void bindMdmPolicy26(CheckedTextView checkedTextView, View view) {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        if (zoomMdmPolicyProvider != null) {
            boolean z = !zoomMdmPolicyProvider.isPolicyLocked(26);
            if (view != null) {
                view.setEnabled(z);
            }
            checkedTextView.setEnabled(z);
            checkedTextView.setChecked(zoomMdmPolicyProvider.queryBooleanPolicy(26));
        }
    }

    /**
     * The enable rule matches bindMdmPolicy26, but the box is unchecked when policy 40 is true.
     */
    public static void bindInvertedMdmPolicy40(CheckedTextView checkedTextView, View view) {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        if (zoomMdmPolicyProvider != null) {
            boolean z = !zoomMdmPolicyProvider.isPolicyLocked(40);
            if (view != null) {
                view.setEnabled(z);
            }
            checkedTextView.setEnabled(z);
            // The checked state shows the inverse of the policy value.
            checkedTextView.setChecked(!zoomMdmPolicyProvider.queryBooleanPolicy(40));
        }
    }

    /**
     * A mandatory result locks the widgets, much as a locked provider policy does. A failed query
     * only logs and leaves the widgets unchanged.
     */
    public static void bindBooleanPolicy250(CheckedTextView checkedTextView, View view) {
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(250);
        if (!result.isSuccess()) {
            ZMLog.e(TAG, "queryBooleanPolicy failed");
            return;
        }
        boolean z = !result.isMandatory();
        if (view != null) {
            view.setEnabled(z);
        }
        checkedTextView.setEnabled(z);
        checkedTextView.setChecked(result.getResult());
    }

    /**
     * Same binding as bindBooleanPolicy250, applied to policy 59.
     */
    private static void bindMirrorPolicy59(CheckedTextView checkedTextView, View view) {
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(59);
        if (!result.isSuccess()) {
            ZMLog.e(TAG, "applyMirrorEffect queryBooleanPolicy failed");
            return;
        }
        boolean z = !result.isMandatory();
        if (view != null) {
            view.setEnabled(z);
        }
        checkedTextView.setEnabled(z);
        checkedTextView.setChecked(result.getResult());
    }

    /**
     * A null or failed result counts as not allowed, so only a successful true result returns
     * true.
     */
    private static boolean isPolicy255Allowed() {
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(255);
        if (result == null || !result.isSuccess()) {
            return false;
        }
        return result.getResult();
    }

    /**
     * The result comes from PTSettingHelper rather than a numbered policy query. A null or failed
     * result logs and leaves both widgets untouched.
     */
    private static void bindOriginalAudioPolicy(CheckedTextView checkedTextView, View view) {
        ZMPolicyDataHelper.BooleanQueryResult IsOriginalSoundChangable = PTSettingHelper.IsOriginalSoundChangable();
        if (IsOriginalSoundChangable == null || !IsOriginalSoundChangable.isSuccess()) {
            ZMLog.e(TAG, "applyOriginalAudio failed");
            return;
        }
        ZMLog.e(TAG, "applyOriginalAudio boolResult isSuccess=%b result = %b", Boolean.valueOf(IsOriginalSoundChangable.isSuccess()), Boolean.valueOf(IsOriginalSoundChangable.getResult()));
        boolean z = !IsOriginalSoundChangable.isMandatory();
        if (view != null) {
            view.setEnabled(z);
        }
        checkedTextView.setEnabled(z);
        checkedTextView.setChecked(IsOriginalSoundChangable.getResult());
    }

    /**
     * A failed query for policy 253 returns false, so the feature stays off when its state cannot
     * be read.
     */
    public static boolean isAutoCopyLinkEnabled() {
        ZMLog.i(TAG, "getAutoCopyLink");
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(253);
        if (!result.isSuccess()) {
            ZMLog.e(TAG, "getAutoCopyLink failed");
            return false;
        }
        ZMLog.i(TAG, "getAutoCopyLink boolResult==" + result.getResult());
        return result.getResult();
    }

    /**
     * Returns the lock state of policy 40, not its value, and returns false when no provider
     * exists.
     */
    public static boolean isPolicy40Enabled() {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        return zoomMdmPolicyProvider != null && zoomMdmPolicyProvider.isPolicyLocked(40);
    }

    /**
     * Returns false on a failed query, otherwise the value of policy 43.
     */
    public static boolean isPolicy43Enabled() {
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(43);
        if (result.isSuccess()) {
            return result.getResult();
        }
        return false;
    }

    /**
     * Needs both the presence of policy 24 and a true value. An absent policy gives false whatever
     * the value query would report.
     */
    public static boolean isPolicy24Enforced() {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        return zoomMdmPolicyProvider != null && zoomMdmPolicyProvider.hasPolicy(24) && zoomMdmPolicyProvider.queryBooleanPolicy(24);
    }

    /**
     * A true policy 8 suppresses the result regardless of policy 4. For example, policy 8 false
     * and policy 4 true returns true. The log line runs its own queries, so the provider is asked
     * for these policies twice.
     */
    public static boolean shouldAutoShowSsoLogin() {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        if (zoomMdmPolicyProvider == null) {
            return false;
        }
        ZMLog.w(TAG, "shouldAutoShowSsoLogin isLockDisableLoginWithSSO=%b hasPolicy=%b queryBooleanPolicy=%b", Boolean.valueOf(zoomMdmPolicyProvider.queryBooleanPolicy(8)), Boolean.valueOf(zoomMdmPolicyProvider.hasPolicy(4)), Boolean.valueOf(zoomMdmPolicyProvider.queryBooleanPolicy(4)));
        return !zoomMdmPolicyProvider.queryBooleanPolicy(8) && zoomMdmPolicyProvider.queryBooleanPolicy(4);
    }

    /**
     * Adds a further requirement on top of shouldAutoShowSsoLogin: policy 4 must also be forced by
     * the provider.
     */
    private static boolean isSsoAutoLoginAllowed() {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        if (zoomMdmPolicyProvider == null) {
            return false;
        }
        return shouldAutoShowSsoLogin() && zoomMdmPolicyProvider.isPolicyForced(4);
    }

    /**
     * The resource flag is checked first, and when it is false no policy is consulted. Without a
     * provider the option is allowed; otherwise a true policy 8 disables it.
     */
    private static boolean isSsoLoginEnabled(Context context) {
        if (ZmResourcesUtils.getBoolean(context, R.bool.zm_config_enable_sso_login, true)) {
            ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
            return zoomMdmPolicyProvider == null || !zoomMdmPolicyProvider.queryBooleanPolicy(8);
        }
        return false;
    }

    /**
     * Also returns false when ManagedAppChecker reports management by "intune". A true policy 6
     * disables the option.
     */
    private static boolean isGoogleLoginEnabled(Context context) {
        if (ZmResourcesUtils.getBoolean(context, R.bool.zm_config_enable_google_login, true) && !ManagedAppChecker.isManagedBy("intune")) {
            ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
            return zoomMdmPolicyProvider == null || !zoomMdmPolicyProvider.queryBooleanPolicy(6);
        }
        return false;
    }

    /**
     * Same gating as the other login options, controlled here by the resource flag and policy 7.
     */
    private static boolean isFacebookLoginEnabled(Context context) {
        if (ZmResourcesUtils.getBoolean(context, R.bool.zm_config_enable_facebook_login, true)) {
            ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
            return zoomMdmPolicyProvider == null || !zoomMdmPolicyProvider.queryBooleanPolicy(7);
        }
        return false;
    }

    /**
     * Returns false when no provider exists.
     */
    private static boolean isPolicy49Enabled() {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        if (zoomMdmPolicyProvider == null) {
            return false;
        }
        return zoomMdmPolicyProvider.queryBooleanPolicy(49);
    }

    /**
     * Unlike isPolicy24Enforced, does not check hasPolicy and relies on the queried value alone.
     */
    public static boolean isPolicy24Set() {
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        if (zoomMdmPolicyProvider == null) {
            return false;
        }
        return zoomMdmPolicyProvider.queryBooleanPolicy(24);
    }

    /**
     * Returns false on a failed query for policy 254, so closing is not blocked when the state is
     * unknown.
     */
    public static boolean isPmiAlertCloseDisabled() {
        ZMLog.i(TAG, "isDisablePMIAlertColse");
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(254);
        if (!result.isSuccess()) {
            ZMLog.e(TAG, "isDisablePMIAlertColse failed");
            return false;
        }
        ZMLog.i(TAG, "isDisablePMIAlertColse boolResult==" + result.getResult());
        return result.getResult();
    }
}
