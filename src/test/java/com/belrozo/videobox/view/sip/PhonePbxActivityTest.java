/*
 * Robolectric tests for the phone screen, opened from the main screen of a logged-in local server,
 * with the SipEngine stub set to three numbers of mine. openPhone checks that the main screen
 * starts PhonePbxActivity and builds it from that intent. The helpers reach into the pager
 * adapter's fragments for the history list, the contacts search and the battery prompt. The tests
 * seed calls, feature flags, lines, voicemails and buddies in the stubs. They then check the
 * title, the tab set, dialing, voicemail playback, the battery prompt, the reconnect banner, the
 * tab strip and the number choice. SipEngine is reset after each test, so flags, calls and lines
 * never carry over.
 */
package com.belrozo.videobox.view.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.stub.PTEngine;
import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.sip.SipRegisterState;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PhonePbxActivityTest {

    /**
     * Separate bits, so VOICEMAIL | HIDE_CONTACTS sets both in SipEngine.featureFlags.
     */
    private static final long VOICEMAIL = 0x100, HIDE_CONTACTS = 0x200;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServerStub server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first number is shown as my extension in the title ("Ext. 801").
        SipEngine.setMyNumbers("801", "+16505550000", "+16505550001");
    }

    @After
    public void stop() {
        server.stop();
        // Stops the server, then clears the engine's calls, lines, flags and player state.
        SipEngine.reset();
    }

    private ActivityController<PhonePbxActivity> openPhone() {
        main.open("Phone");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhonePbxActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its pager and fragments
        // exist on return.
        return Robolectric.buildActivity(PhonePbxActivity.class, intent).setup();
    }

    private static PhonePbxPagerAdapter tabs(PhonePbxActivity phone) {
        return (PhonePbxPagerAdapter) ((ViewPager) phone.findViewById(R.id.viewPager)).getAdapter();
    }

    /**
     * Lists the tab type at each pager position, in order.
     */
    private static List<Integer> tabTypes(PhonePbxPagerAdapter adapter) {
        Integer[] types = new Integer[adapter.getCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getTabTypeAt(i);
        }
        return Arrays.asList(types);
    }

    private static Object historyRow(PhonePbxActivity phone, int position) {
        // Page 0 is the history tab; its fragment view only exists once the activity is set up.
        View page = tabs(phone).getItem(0).getView();
        return ((ListView) page.findViewById(android.R.id.list)).getAdapter().getItem(position);
    }

    private static DialogFragment batteryDialog(PhonePbxActivity phone) {
        // The dialog fragment is found by a tag equal to its class name; the result is null when
        // the prompt is not shown.
        return (DialogFragment) phone.getSupportFragmentManager()
                .findFragmentByTag(BatteryOptimizationDialog.class.getName());
    }

    @Test
    public void phoneShowsMyExtensionHistoryAndTheTabsOfMyFeatures() {
        // An incoming call that is ended with 0 is listed as missed: "Bob · Missed".
        SipEngine.end(SipEngine.incomingCall("+16505559999", "Bob").id, 0);
        ActivityController<PhonePbxActivity> controller = openPhone();
        PhonePbxActivity phone = controller.get();

        assertEquals("Ext. 801", ((TextView) phone.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Bob \u00b7 Missed", historyRow(phone, 0));
        // With no feature flags set, the tabs are history, contacts and lines, in that order.
        assertEquals(Arrays.asList(PhonePbxPagerAdapter.TAB_TYPE_HISTORY, PhonePbxPagerAdapter.TAB_TYPE_CONTACTS,
                PhonePbxPagerAdapter.TAB_TYPE_LINES), tabTypes(tabs(phone)));
        assertTrue(tabs(phone).getItem(2) instanceof PhonePBXLinesFragment);

        SipEngine.featureFlags = VOICEMAIL | HIDE_CONTACTS;
        // The tabs are rebuilt on resume: contacts is hidden and voicemail is added at the end.
        controller.pause().resume();
        assertEquals(Arrays.asList(PhonePbxPagerAdapter.TAB_TYPE_HISTORY, PhonePbxPagerAdapter.TAB_TYPE_LINES,
                PhonePbxPagerAdapter.TAB_TYPE_VOICEMAIL), tabTypes(tabs(phone)));
        // A tab type that is not shown gives -1.
        assertEquals(-1, tabs(phone).getPositionOfType(PhonePbxPagerAdapter.TAB_TYPE_CONTACTS));
    }

    @Test
    public void dialPadCallsTheNumberThroughTheEngine() {
        PhonePbxActivity phone = openPhone().get();
        // A long press on 0 enters "+", then 8, 0 and 2 give "+802".
        phone.findViewById(R.id.btnKey0).performLongClick();
        for (int key : new int[] {R.id.btnKey8, R.id.btnKey0, R.id.btnKey2}) {
            phone.findViewById(key).performClick();
        }
        assertEquals("+802", ((TextView) phone.findViewById(R.id.txtDialNum)).getText().toString());
        phone.findViewById(R.id.btnDial).performClick();

        SipEngine.Call call = SipEngine.currentCall();
        assertEquals("+802", call.peerNumber);
        // A call dialed from the pad is outbound.
        assertFalse(call.inbound);
        SipEngine.end(call.id, 0);
        // The ended call becomes the newest history row, shown by its number.
        assertEquals("+802", historyRow(phone, 0));
    }

    @Test
    public void voicemailPlayButtonPlaysAndPausesThroughThePlayer() throws Exception {
        File file = folder.newFile("voicemail.pcm");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds 96,000 zero bytes; the asserts use only its path.
            out.write(new byte[16000 * 2 * 3]);
        }
        SipEngine.featureFlags = VOICEMAIL;
        SipEngine.addVoicemail("Ann", "805", file.getPath());
        PhonePbxActivity phone = openPhone().get();
        ((ViewPager) phone.findViewById(R.id.viewPager))
                .setCurrentItem(tabs(phone).getPositionOfType(PhonePbxPagerAdapter.TAB_TYPE_VOICEMAIL));
        // Lets the pager switch and the voicemail page bind before the play button is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AudioPlayerControllerButton play = phone.findViewById(R.id.btnPlay);
        play.performClick();
        // The first click only starts loading; the button reports playing after the looper runs.
        assertFalse("loading", play.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isPlaying());
        assertEquals(file.getPath(), SipEngine.player.getFilePath());

        // A second click pauses the player rather than stopping it, as isPaused shows.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(play.isPlaying());
        assertTrue(SipEngine.player.isPaused());
    }

    @Test
    public void batteryPromptAsksTheSystemToStopOptimizing() {
        DialogFragment dialog = batteryDialog(openPhone().get());
        // On its first showing, the prompt hides tv1.
        assertEquals(View.INVISIBLE, dialog.getDialog().findViewById(R.id.tv1).getVisibility());

        dialog.getDialog().findViewById(R.id.tv2).performClick();
        // The settings request is started through the application, so its shadow records the
        // intent.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
    }

    @Test
    public void batteryPromptOffersNeverAgainFromItsSecondShowing() {
        // Dismissing counts as one showing, so the next open shows the prompt a second time.
        batteryDialog(openPhone().get()).dismiss();
        DialogFragment again = batteryDialog(openPhone().get());
        assertEquals(View.VISIBLE, again.getDialog().findViewById(R.id.tv1).getVisibility());

        // Clicking tv1 on a later showing stops the prompt from opening again.
        again.getDialog().findViewById(R.id.tv1).performClick();
        assertNull(batteryDialog(openPhone().get()));
    }

    @Test
    public void reconnectBannerShowsForAFailedLineAndRetryReconnectsIt() {
        SipEngine.registerLine("line-1", SipRegisterState.REGISTERED);
        PhonePbxActivity phone = openPhone().get();
        View banner = phone.findViewById(R.id.sipConnectAlert);
        assertEquals(View.GONE, banner.getVisibility());

        SipEngine.registerLine("line-1", SipRegisterState.FAILED);
        // The banner follows a line state change at once, without idling the looper.
        assertEquals(View.VISIBLE, banner.getVisibility());
        phone.findViewById(R.id.btnTry).performClick();

        // The cast unboxes the map value so that both sides are compared as numbers.
        assertEquals(SipRegisterState.REGISTERED, (int) SipEngine.lines.get("line-1"));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void tabsAreNamedOnTheStripAndMyOwnRowsShowMyNameWithMyNotes() {
        // Adds me as a shared-line user and as a buddy, so both the lines list and the contacts
        // search can find me.
        SipEngine.addSharedLineUser(LocalServer.USER_ID, "801", LocalServer.USER_ID, "lina", "line-me");
        PTEngine.setBuddy(LocalServer.USER_ID, "lina", "801");
        PhonePbxActivity phone = openPhone().get();
        ViewPager pager = phone.findViewById(R.id.viewPager);
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        // Child 1 of the strip holds the current tab's title and child 2 holds the next one: on
        // page 0 these are History and Contacts.
        assertEquals("History", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("Contacts", ((TextView) strip.getChildAt(2)).getText().toString());

        pager.setCurrentItem(tabs(phone).getPositionOfType(PhonePbxPagerAdapter.TAB_TYPE_LINES), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lines", ((TextView) strip.getChildAt(1)).getText().toString());
        RecyclerView lines = phone.findViewById(R.id.sharedLinesList);
        // The RecyclerView is measured and laid out by hand so that its first row exists to read.
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, 2000);
        // My own row shows my name followed by "(My Notes)".
        assertEquals("lina (My Notes)", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_user_name)).getText()
                .toString());

        View page = tabs(phone).getItem(tabs(phone).getPositionOfType(PhonePbxPagerAdapter.TAB_TYPE_CONTACTS)).getView();
        ((EditText) page.findViewById(R.id.edtSearch)).setText("801");
        ListView contacts = page.findViewById(android.R.id.list);
        View me = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("lina (My Notes)", ((TextView) me.findViewById(R.id.txtScreenName)).getText().toString());
    }

    @Test
    public void contactWithSeveralNumbersIsAskedWhichToCall() {
        PTEngine.setBuddy("quinn@atwork", "Quinn", "8802", "+16505558802");
        PhonePbxActivity phone = openPhone().get();
        View page = tabs(phone).getItem(tabs(phone).getPositionOfType(PhonePbxPagerAdapter.TAB_TYPE_CONTACTS)).getView();
        ((EditText) page.findViewById(R.id.edtSearch)).setText("quinn");
        ListView contacts = page.findViewById(android.R.id.list);
        assertEquals(1, contacts.getAdapter().getCount());
        IMAddrPbxSearchItemView row = (IMAddrPbxSearchItemView) contacts.getAdapter().getView(0, null, contacts);
        // The first number is shown as the extension, and the others are counted: with two
        // numbers, "· 1 more".
        assertEquals("Ext: 8802  \u00b7 1 more",
                ((TextView) row.findViewById(R.id.txtCustomMessage)).getText().toString());

        contacts.performItemClick(row, 0, 0);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ContactPBXNumberAdapter numbers = (ContactPBXNumberAdapter) choice.getListView().getAdapter();
        assertEquals(Arrays.asList("8802", "+16505558802"), Arrays.asList(numbers.getItem(0), numbers.getItem(1)));
        // Choosing item 1 dials the second number, not the extension.
        shadowOf(choice).clickOnItem(1);
        assertEquals("+16505558802", SipEngine.currentCall().peerNumber);
    }
}
