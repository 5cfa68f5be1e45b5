/*
 * Sets app restrictions through the shadow RestrictionsManager and checks how PolicyUiHelper
 * applies them. Policy 26 checks and locks a box and its companion view. Policy 40 locks the box
 * but shows it inverted. Policy 24 counts only when it is true. SSO login auto-shows for policy 4
 * unless policy 8 is also set. When no restrictions are set at all, the views are left as they
 * were.
 */
package us.belrozo.mdm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.belrozo.videobox.VideoBoxApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's management sets the app restrictions; PolicyUiHelper applies them (no caller in the tree yet). */
@RunWith(RobolectricTestRunner.class)
public class PolicyUiHelperTest {

    /**
     * The application context from which each test reads its restrictions.
     */
    private Context app;
    /**
     * The box a policy binds, and a companion view whose enabled state follows the box's lock.
     */
    private CheckedTextView box;
    private View companion;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any helper call in each test.
        VideoBoxApplication.initialize(app, 0);
        box = new CheckedTextView(app);
        companion = new View(app);
    }

    /**
     * Takes alternating key and value pairs. Keys are ints turned into strings, and values must be
     * Boolean or the cast throws. Each call replaces the whole restriction bundle.
     */
    private void manage(Object... idValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < idValues.length; i += 2) {
            bundle.putBoolean(String.valueOf(idValues[i]), (Boolean) idValues[i + 1]);
        }
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(bundle);
    }

    @Test
    public void aManagedPolicyLocksItsBoxAndPolicy40ShowsInverted() {
        // With policy 26 true the box shows checked and both views are disabled, so the user
        // cannot change it.
        manage(26, true, 40, true);
        PolicyUiHelper.bindMdmPolicy26(box, companion);
        assertTrue(box.isChecked());
        assertFalse(box.isEnabled());
        assertFalse(companion.isEnabled());

        // Policy 40 is also true, yet its box shows unchecked while still locked, and
        // isPolicy40Enabled reports true.
        PolicyUiHelper.bindInvertedMdmPolicy40(box, companion);
        assertFalse(box.isChecked());
        assertFalse(box.isEnabled());
        assertTrue(PolicyUiHelper.isPolicy40Enabled());
    }

    @Test
    public void anUnsetPolicyLeavesTheBoxFreeAndNoPoliciesLeaveItAlone() {
        // Policy 26 is absent here, so the box and its companion stay enabled and unchecked, even
        // though another policy is set.
        manage(40, true);
        PolicyUiHelper.bindMdmPolicy26(box, companion);
        assertTrue(box.isEnabled() && companion.isEnabled());
        assertFalse(box.isChecked());

        // An empty bundle means no policies at all. The box's checked state and the companion's
        // disabled state set just before are kept.
        manage();
        box.setChecked(true);
        companion.setEnabled(false);
        PolicyUiHelper.bindMdmPolicy26(box, companion);
        assertTrue(box.isChecked());
        assertFalse(companion.isEnabled());
        assertFalse(PolicyUiHelper.isPolicy40Enabled());
    }

    @Test
    public void policy24IsEnforcedOnlyWhenOnAndSsoShowsForPolicy4UnlessPolicy8() {
        // Policy 24 set to false is not enforced. Policy 4 alone turns the SSO auto-show on.
        manage(24, false, 4, true);
        assertFalse(PolicyUiHelper.isPolicy24Enforced());
        assertTrue(PolicyUiHelper.shouldAutoShowSsoLogin());

        // Once policy 8 is also set, SSO is no longer auto-shown, whatever policy 4 says.
        manage(24, true, 4, true, 8, true);
        assertTrue(PolicyUiHelper.isPolicy24Enforced());
        assertFalse(PolicyUiHelper.shouldAutoShowSsoLogin());
    }
}
