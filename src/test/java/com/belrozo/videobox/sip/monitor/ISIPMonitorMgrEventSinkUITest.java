/*
 * Checks that ISIPMonitorMgrEventSinkUI parses the bytes passed to OnMonitorCallItemCreatedImpl
 * into a CmmSIPAgentStatusItemProto and hands it to a registered listener, and that bytes it
 * cannot parse produce no callback. The listener extends NoOpMonitorEventSink, so only the one
 * callback under test needs overriding.
 */
package com.belrozo.videobox.sip.monitor;

import static org.junit.Assert.assertEquals;

import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPAgentStatusItemProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ISIPMonitorMgrEventSinkUITest {

    @Test
    public void callItemBytesReachListenersParsedAndBrokenBytesReachNone() {
        final List<CmmSIPAgentStatusItemProto> created = new ArrayList<>();
        ISIPMonitorMgrEventSinkUI.MonitorEventListener listener = new ISIPMonitorMgrEventSinkUI.NoOpMonitorEventSink() {
            @Override
            public void onMonitorCallItemCreated(CmmSIPAgentStatusItemProto item) {
                created.add(item);
            }
        };
        ISIPMonitorMgrEventSinkUI sink = ISIPMonitorMgrEventSinkUI.getInstance();
        sink.addListener(listener);

        byte[] data = CmmSIPAgentStatusItemProto.newBuilder().setMonitorId("m-7").setAgentId("agent-2")
                .setCustomerNumber("+1 555 0100").setBlfStatus(3).setCallBeginTime(1700000000L).build().toByteArray();
        sink.OnMonitorCallItemCreatedImpl(data);
        assertEquals(1, created.size());
        assertEquals("agent-2", created.get(0).getAgentId());
        assertEquals("+1 555 0100", created.get(0).getCustomerNumber());
        assertEquals(1700000000L, created.get(0).getCallBeginTime());

        // For these bytes the listener is not called and no exception escapes the call; the list
        // still holds only the first item.
        sink.OnMonitorCallItemCreatedImpl(new byte[] {(byte) 0x0a, (byte) 0x7f, 1});
        assertEquals(1, created.size());
        // The sink is a shared singleton, so the listener is removed to keep it from receiving
        // events in later tests.
        sink.removeListener(listener);
    }
}
