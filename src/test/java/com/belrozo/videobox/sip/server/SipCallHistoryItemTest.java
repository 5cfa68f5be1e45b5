/*
 * Checks SipCallHistoryItem on its own. The resolved name starts as the caller's user name and
 * switches to the buddy's name once refreshCachedName finds a buddy for the caller number. The
 * display name is the formatted number. The call type and subtype values set the forwarded and
 * conference flags and the lookup number. The recording actions depend on having a recording item,
 * on the recording switch, and on the item's encrypted and delete-pending flags. A
 * CallHistoryFilter label is checked at the end.
 */
package com.belrozo.videobox.sip.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SipCallHistoryItemTest {

    @Test
    public void historyItemResolvesItsNameAndAllowsRecordingActionsOnlyForAPlayableRecording() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
        PTEngine.setBuddy("jo@atwork", "Jo", "870", "+16505550170");
        SipCallHistoryItem item = new SipCallHistoryItem();
        item.setInBound(true);
        item.setCallerExtensionId("+16505550170");
        item.setFromUserName("caller");
        assertEquals("caller", item.getResolvedName());
        // Returns true here, where a buddy exists for the caller number.
        assertTrue(item.refreshCachedName());
        assertEquals("Jo", item.getResolvedName());
        assertEquals("+1 650-555-0170", item.getDisplayName());

        item.setCallSubType(12);
        assertTrue(item.isForwarded());
        item.setCallType(3);
        item.setTransferUserName("+16505550171");
        assertTrue(item.isConference());
        // For this conference item the lookup number is the transfer user name rather than the
        // caller number.
        assertEquals("+16505550171", item.getLookupNumber());

        CmmSIPRecordingItemBean recording = new CmmSIPRecordingItemBean();
        item.setRecordingItem(recording);
        assertFalse(item.canPlayRecording());
        item.setRecordingEnabled(true);
        assertTrue(item.canPlayRecording());
        assertTrue(item.canStopRecording());
        // Both flags are set together before play and stop are checked, so this does not show
        // which flag alone blocks them.
        recording.setEncrypted(true);
        recording.setDeletePending(true);
        assertFalse(item.canPlayRecording());
        assertFalse(item.canStopRecording());
        item.setRecordingItem(null);
        assertFalse(item.canPlayRecording());

        CallHistoryFilter filter = new CallHistoryFilter();
        filter.setMode(2);
        assertEquals("Missed", filter.getLabel(RuntimeEnvironment.getApplication()));
    }
}
