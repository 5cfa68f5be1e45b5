/*
 * Checks that ZMAlertDialog buttons report their own which constant to the listener and close the
 * dialog by default, while setEnableAutoClickBtnDismiss(false) keeps the dialog open after a
 * click.
 */
package us.zoom.androidlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class ZMAlertDialogTest {

    @Test
    public void buttonsCallTheirListenersAndDismissUnlessTurnedOff() {
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        // One listener serves every button, so the recorded which values show which button fired
        // and in what order.
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity).setTitle("Leave meeting?")
                .setPositiveButton("Leave", listener).setNegativeButton("Cancel", listener).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
        assertFalse(dialog.isShowing());

        ZMAlertDialog kept = new ZMAlertDialog.Builder(activity).setMessage("Retry?")
                .setPositiveButton("Retry", listener).setEnableAutoClickBtnDismiss(false).create();
        kept.show();
        kept.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Index 1, because the first dialog's negative click is already at index 0; the dialog
        // stays open despite the handled click.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(1));
        assertTrue(kept.isShowing());
    }
}
