/*
 * Checks the welfare dialog that the main screen shows on start when no birthday or anniversary
 * card is shown. A tap on its image marks the push read on the stub, closes the dialog and opens
 * the push's page, and a later start shows no welfare dialog. A second test recreates the activity
 * and checks that the dialog it then finds still reads its push once and opens its page. Each test
 * stores its stub in mServer, and reset stops it and sets the static
 * BirthOrAnniversaryUtils.isMainActivity flag back to false for the next test.
 */
package com.selnotro.atwork.modules.welfare.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.selnotro.atwork.modules.app.model.WebViewControlAction;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.selnotro.atwork.utils.BirthOrAnniversaryUtils;
import com.velbevan.threadGear.AsyncTaskThreadPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelfareDialogFragmentTest {

    private AppServerStub mServer;

    @After
    public void reset() {
        BirthOrAnniversaryUtils.isMainActivity = false;
        mServer.stop();
    }

    /** Opens the main screen and waits until its card check and welfare request have come back. */
    private static MainActivity openMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AsyncTaskThreadPool pool = AsyncTaskThreadPool.getInstance();
        // Both pool checks are needed: a task being run counts as active, and one still waiting
        // sits in the queue, so only together do they show that the welfare request has come back.
        LocalServer.waitFor(() -> !BirthOrAnniversaryUtils.isMainActivity && 0 == pool.getActiveCount() && pool.getQueue().isEmpty());
        return main;
    }

    @Test
    public void welfarePopupWithoutCardOpensItsPageOnceRead() throws Exception {
        mServer = LocalServer.startLoggedIn();
        mServer.addWelfarePush("lina", "push-3", "aGk=", "https://example.org/welfare", "t1");
        MainActivity main = openMain();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ENVELOPE_DIALOG_FRAGMENT"));
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("WelfareDialogFragment")).getDialog();
        assertTrue(dialog.isShowing());

        // The dialog closes only later, so the test polls for that before checking the recorded
        // read and the started web screen.
        dialog.findViewById(R.id.ivWelfareImg).performClick();
        LocalServer.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(mServer.getWelfareReads().get(0).endsWith("/push-3"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/welfare",
                ((WebViewControlAction) web.getSerializableExtra(WebViewActivity.DATA_WEB_VIEW_CONTROL_ACTION)).mUrl);

        // A fresh main screen finds the push already read, so no welfare dialog fragment is added.
        assertNull(openMain().getSupportFragmentManager().findFragmentByTag("WelfareDialogFragment"));
    }

    @Test
    public void welfarePopupRestoredWithItsScreenStillReadsItsPushAndOpensItsPage() throws Exception {
        mServer = LocalServer.startLoggedIn();
        mServer.addWelfarePush("lina", "push-4", "aGk=", "https://example.org/kept", "t1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AsyncTaskThreadPool pool = AsyncTaskThreadPool.getInstance();
        LocalServer.waitFor(() -> !BirthOrAnniversaryUtils.isMainActivity && 0 == pool.getActiveCount() && pool.getQueue().isEmpty());
        // recreate destroys and rebuilds the activity, so its fragment manager restores the dialog
        // fragment that was showing before, next to the new screen's own.
        controller.recreate();
        MainActivity main = controller.get();
        // the recreated screen asks again and pops a second dialog over the restored one, which came back first
        Dialog dialog = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WelfareDialogFragment)
                .map(f -> ((DialogFragment) f).getDialog()).findFirst().get();

        // One click must record exactly one read, for this push, and open the page kept with it.
        dialog.findViewById(R.id.ivWelfareImg).performClick();
        LocalServer.waitFor(() -> !dialog.isShowing());
        List<String> reads = mServer.getWelfareReads();
        assertEquals(1, reads.size());
        assertTrue(reads.get(0).endsWith("/push-4"));
        assertEquals("https://example.org/kept", ((WebViewControlAction) shadowOf(main).getNextStartedActivity()
                .getSerializableExtra(WebViewActivity.DATA_WEB_VIEW_CONTROL_ACTION)).mUrl);
    }
}
