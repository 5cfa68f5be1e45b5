/*
 * Line selection: the entry page lists two lines, the first on a port that refuses connections and
 * the second the gateway itself. The handler chain must report only the line that answers, with no
 * error before it.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;

import com.garsadex.ssl.service.line.LineHandler;
import com.garsadex.ssl.service.line.LineHandlerListener;
import com.garsadex.stub.VpnGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineHandlerTest {

    @Test
    public void theLineThatAnswersIsPickedFromTheEntryPage() throws Exception {
        VpnGateway gateway = VpnGateway.start();
        // a port held by a socket that never listens: connections to it are refused
        Socket closed = new Socket();
        // Binding without listening reserves a port that nothing accepts on, so connecting there
        // is refused.
        closed.bind(new InetSocketAddress("127.0.0.1", 0));
        gateway.addLine("https://127.0.0.1:" + closed.getLocalPort());
        gateway.addLine(gateway.getUrl());
        List<String> results = new ArrayList<>();
        // getLineHead gives the start of the handler chain, and the listener is set on it.
        LineHandler head = new LineHandler().getLineHead();
        head.setListener(new LineHandlerListener() {
            @Override
            public void selectLineError(int errorCode) {
                results.add("error " + errorCode);
            }

            @Override
            public void selectLineSuccess(String output) {
                results.add(output);
            }
        });

        // The results are read without any waiting, so the listener must have been called by the
        // time handle returns.
        head.handle("http://127.0.0.1:" + gateway.getPort() + "/");

        gateway.stop();
        closed.close();
        // Exactly one entry: the refused first line must not produce an error code.
        assertEquals(List.of(gateway.getUrl()), results);
    }
}
