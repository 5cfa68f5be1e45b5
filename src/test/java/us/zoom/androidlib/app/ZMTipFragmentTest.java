/*
 * Checks under Robolectric that a ZMTipFragment shown with a delay is not added until the main
 * looper has run for that delay, then shows its dialog with content. After dismiss the tag is free
 * again: shouldShow refuses a null manager but accepts the manager whose "tip" fragment is gone.
 */
package us.zoom.androidlib.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import us.zoom.androidlib.widget.ZMTip;

@RunWith(RobolectricTestRunner.class)
public class ZMTipFragmentTest {

    /**
     * Tip whose content is a single TextView; onCreateTip is the only hook the test overrides, so
     * show and dismiss run ZMTipFragment's own code.
     */
    public static class MessageTip extends ZMTipFragment {
        @Override
        public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
            ZMTip tip = new ZMTip(context);
            TextView text = new TextView(context);
            text.setText("Recording started");
            tip.addView(text);
            return tip;
        }
    }

    @Test
    public void tipShowsAfterItsDelayAndDismisses() {
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        MessageTip tip = new MessageTip();

        tip.show(fm, "tip", 500);
        // Flushing pending commits here shows the fragment is absent because of the 500 ms delay,
        // not because a transaction is still queued.
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("tip"));

        // Advancing the main looper by exactly the delay runs the posted show; the following
        // executePendingTransactions commits it so the tag can be found.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        fm.executePendingTransactions();
        assertNotNull(fm.findFragmentByTag("tip"));
        assertTrue(tip.getDialog().isShowing());
        assertNotNull(tip.getDialog().findViewById(android.R.id.content));

        tip.dismiss();
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("tip"));
        assertFalse(ZMDialogFragment.shouldShow(null, "tip", null));
        assertTrue(ZMDialogFragment.shouldShow(fm, "tip", null));
    }
}
