/*
 * Checks that a SipUser built from a parsed CmmSIPUser keeps its extension and maps its lines by
 * id in first-seen order. A repeated id keeps the position of its first occurrence but the data of
 * its last. It runs as a plain JUnit test without Robolectric.
 */
package com.belrozo.videobox.sip.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.ptapp.PTAppProtos.CmmSIPLine;
import com.belrozo.videobox.ptapp.PTAppProtos.CmmSIPUser;

import org.junit.Test;

import java.util.ArrayList;

public class SipUserTest {

    @Test
    public void userFromParsedBytesKeepsItsLinesByIdWithTheLaterDataOfARepeatedId() throws Exception {
        byte[] data = CmmSIPUser.newBuilder().setID("u1").setExtension("801").setLineCount(3)
                .addLines(CmmSIPLine.newBuilder().setID("l1").setOwnerNumber("+1 555 0101"))
                .addLines(CmmSIPLine.newBuilder().setID("l2").setOwnerNumber("+1 555 0102"))
                .addLines(CmmSIPLine.newBuilder().setID("l1").setOwnerNumber("+1 555 0199").setCanPickUpCall(true))
                .build().toByteArray();

        SipUser user = new SipUser(CmmSIPUser.parseFrom(data));

        assertEquals("801", user.getExtension());
        // Three lines give two keys, and "l1" stays first even though its second copy was added
        // last.
        assertEquals(new ArrayList<>(java.util.List.of("l1", "l2")), new ArrayList<>(user.getLines().keySet()));
        assertTrue(user.getLines().get("l1").canPickUpCall());
    }
}
