/*
 * Chooses a usable gateway line from a start address and reports the chosen https scheme and host,
 * or an error code, to a LineHandlerListener. It fetches the page at that address and lets a chain
 * of handlers extract candidate lines, each with its own getLines parser. Control moves down the
 * chain only when a handler finds no lines in the page. With several candidates, one thread per
 * line probes it and the first to answer wins, while the calling thread blocks on this object's
 * monitor until a winner, all failures or the timeout. The volatile isCancel flag, shared with
 * those threads, stops work and silences further listener events.
 */
package com.garsadex.ssl.service.line;

import android.os.Build;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.easyl3vpn.GarsadexL3vpnAuth;
import com.garsadex.ssl.service.utils.Common;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

public class LineHandler {
    
    /**
     * One candidate line. lineLink is the address that is reported or fetched again, and lineImg
     * is the address the socket probe uses on old platform versions; parsers may fill either one
     * alone.
     */
    public static class LineUnit{
        String lineImg = null;
        String lineLink = null;
    }
    private LineHandlerListener listener = null;
    protected LineHandler nextLineHandler = null;
    /**
     * Shared with probe threads; once it is set, listener events are dropped and loops stop.
     * handle clears it, and a selection timeout or the final failed probe sets it.
     */
    protected volatile boolean isCancel = false;
    /**
     * Set by the first probe that succeeds so that later probes do not report again; the waiting
     * thread reads it after its wait ends.
     */
    private volatile Boolean isAlreadyChoose = false;
    /**
     * Prevents a lost wakeup: a probe may finish before the caller reaches wait, so the caller
     * waits only while this is false.
     */
    private boolean isNotified = false;
    /**
     * Counts failed probes in the current selection; an error is sent once it reaches the number
     * of lines.
     */
    private int errorTimes = 0;
    private static final String TAG = LineHandler.class.getSimpleName();


    /**
     * The listener is copied only to the immediate next handler, so the chain must be linked
     * before this is called. Calling it on the head returned by getLineHead reaches both handlers.
     */
    public void setListener(LineHandlerListener listener) {
        this.listener = listener;
        if (nextLineHandler != null) {
            nextLineHandler.listener = listener;
        }
    }

    /**
     * get the head of lineHandler
     * 
     * @return a new instance
     */
    public LineHandler getLineHead() {
        // WebAgentHandler parses redirect-style pages first; MultiLineHandler is tried only when
        // the first handler finds no lines.
        WebAgentHandler head = new WebAgentHandler();
        MultiLineHandler next = new MultiLineHandler();
        head.setNextLineHandler(next);
        return head;
    }

    public void cancel() {
        isCancel = true;
    }

    /**
     * send select line error event
     * 
     * @param errorCode
     */
    protected void errorListener(int errorCode) {
        if (listener != null && !isCancel) {
            listener.selectLineError(errorCode);
        }
    }

    /**
     * send select line success event
     * 
     * @param url
     */
    protected void successListener(String url) {
        if (listener != null && !isCancel) {
            listener.selectLineSuccess(url);
        }
    }

    /**
     * start the line select
     * 
     * @param input
     *            the start url
     */
    public void handle(String input) {

        // Clears a cancel left from a previous run so the same chain can be reused. An https start
        // address needs no page fetch: it is reported at once, cut down to scheme and host.
        isCancel = false;
        // 判断是否是https地址
        if (HttpConnect.isHttpsAddr(input)) {
            successListener(getHttpsAddr(input));
            return;
        }

        handleSelf(input);
    }

    /**
     * send the url out
     * 
     * @param url
     */
    protected void handleSelf(String url) {

        // Error codes sent to the listener: -1 for empty input, -2 for no page content, and -3
        // when no usable line is found or every probe fails or times out.
        if (url == null || url.equals("")) {
            Log.warn(TAG, "input url is empty.");
            errorListener(-1);
            return;
        }

        // if the input url is not correct, supplement it
        if (!HttpConnect.isHttpAddr(url) && !HttpConnect.isHttpsAddr(url)) {
            url = "http://" + url;
        }

        if (isCancel) {
            return;
        }

        String pageContent = "";
        // If the http response is empty, the loop retries the same address over https. An empty
        // https response is passed on and ends in error -2.
        while (true) {
            // try to receive input page content
            try {
                HttpConnect httpConn = new HttpConnect();
                pageContent = httpConn.requestStringWithURL(url, null, "GET");
            } catch (Exception e) {
                Log.info(TAG, "request URL Exception", e);
            }
            // if can not receive page content by normal http protocol, use HTTPS type
            if (null == pageContent || pageContent.length() <= 0) {
                if (!HttpConnect.isHttpsAddr(url)) {
                    Log.debug(TAG, "http connection refused, try to connect https.");
                    url = new StringBuilder(url).insert(4, 's').toString();
                } else {
                    handleWithPageContent(pageContent);
                    return;
                }
            } else {
                handleWithPageContent(pageContent);
                return;
            }
        }
    }

    /**
     * use response page content to work
     * 
     * @param pageContent
     */
    protected void handleWithPageContent(String pageContent) {

        if (isCancel) {
            return;
        }

        if (pageContent == null || pageContent.equals("")) {
            errorListener(-2);
            return;
        }

        // Each handler parses with its own getLines. The base version returns null, so a plain
        // LineHandler defers to its successor or reports -3.
        ArrayList<LineUnit> lineList = getLines(pageContent);
        if (null != lineList && lineList.size() > 0) {
            peekBestLine(lineList);
            return;
        }

        if (nextLineHandler != null) {
            Log.debug(TAG, "select next line handler to work.");
            // The successor parses the same page content; the page is not fetched again.
            nextLineHandler.handleWithPageContent(pageContent);
        } else {
            Log.info(TAG, "can not find line info in the content, content is " + pageContent);
            errorListener(-3);
        }
    }

    protected void peekBestLine(ArrayList<LineUnit> lineList) {
        if (lineList == null || isCancel) {
            return;
        }

        int addrListSize = lineList.size();
        int index ;
        for(index = 0; index < addrListSize  ;index++){
            Log.debug(TAG, String.format("line[%d] image:%s\n\tline:%s.", index+1, lineList.get(index).lineImg,lineList.get(index).lineLink));
        }
        
        if (addrListSize == 0) {// 长度为0，获取地址失败
            Log.info(TAG, "addr list is empty.");
            errorListener(-3);
        } else if (1 == addrListSize) {// 只有一个地址，直接使用
            LineUnit lineUnit = lineList.get(0);
            if(HttpConnect.isHttpsAddr(lineUnit.lineLink)){
                successListener(getHttpsAddr(lineUnit.lineLink));
            }else{
                Log.debug(TAG, String.format("addr:\"%s\",it is not https, handle again.",lineUnit.lineLink));
                handleSelf(lineUnit.lineLink);
            }
        } else {
            selectBestLine(lineList);
        }
    }

    /**
     * Runs on the caller's thread and returns only after a winner, all probes failing, or
     * GarsadexL3vpnAuth.CONN_SERVICE_TIMEOUT milliseconds. Each probe gets the line count as its
     * error limit, so with three lines the third failure sends -3 and wakes the caller.
     */
    protected void selectBestLine(ArrayList<LineUnit> lineList) {
        if (lineList == null || isCancel) {
            Log.warn(TAG, "selectBestLine addrList empty.");
            return;
        }
        // The flags and the error count are reset before any thread starts, so state left from an
        // earlier selection cannot end this one.
        isAlreadyChoose = false;
        synchronized (this) {
            isNotified = false;
        }
        setErrorTimes(0);
        final int size = lineList.size();
        for (int i = 0; i < size; i++) {
            if (isCancel) {
                break;
            }

            final LineUnit addr = lineList.get(i);
            new Thread() {
                @Override
                public void run() {
                    requestService(addr, size);
                }
            }.start();
        } // for

        if (isCancel) {
            return;
        }
        synchronized (this) {
            try {
                // Skips the wait if a probe has already notified. wait releases the monitor, which
                // lets requestDone and addErrorTimesAndSend enter it and notify.
                if (!isNotified) {
                    wait(GarsadexL3vpnAuth.CONN_SERVICE_TIMEOUT);
                }
            } catch (InterruptedException e) {
                Log.info(TAG, "fail to create wait", e);
            }
        }

        // Reached by timeout, an interrupt, or all probes failing. In the last case isCancel is
        // already true, so no second error is sent.
        if (!isAlreadyChoose && !isCancel) {
            Log.warn(TAG, "waiting for select line Timeout");
            errorListener(-3);
            isCancel = true;
        }
    }

    protected String getHttpsAddr(String input) {
        if (!HttpConnect.isHttpsAddr(input)) {
            return null;
        }
        String addr = input.substring(8).trim();
        return "https://" + addr.split("\\/")[0];
    }
    
    /**
     * analysis addr, save the most meaningment line infos into LineUnits
     * @param content the content prepare for parser
     * @return the LineUnits which saved the most meaningment line infos
     */
    protected ArrayList<LineUnit> getLines(String content){
        // Subclasses override this to parse their own page format. A null or empty result sends
        // the content on to the next handler.
        return null;
    }
    
    protected void setNextLineHandler(LineHandler handler) {
        this.nextLineHandler = handler;
    }

    /**
     * @param addr
     *            line to test;
     * @param errorLimit
     *            number of failed lines after which an error is sent;
     */
    private void requestService(LineUnit addr, int errorLimit) {

        // A missing link still counts as a failed probe, so the error count can still reach the
        // line count.
        if (addr == null || Common.StringIsEmpty(addr.lineLink)) {
            addErrorTimesAndSend(errorLimit, -3);
            return;
        }

        // SDK 7 and below probe lineImg over a raw socket; later versions GET lineLink through
        // HttpConnect. Either way, a success reports lineLink.
        if (Build.VERSION.SDK_INT <= 7) {
            requestSocket(addr, errorLimit);
        } else {
            requestHttp(addr, errorLimit);
        }
    }

    /**
     * request with default method
     */
    private void requestHttp(LineUnit addr, int errorLimit) {

        HttpConnect connect = new HttpConnect();
        String content = null;
        try {
            content = connect.requestStringWithURL(addr.lineLink, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any non-empty body counts as a live line, whatever it contains.
        if (!Common.StringIsEmpty(content)) {
            requestDone(addr.lineLink);
        } else {
            Log.debug(TAG, String.format("the line invalid:%s.", addr.lineLink));
            addErrorTimesAndSend(errorLimit, -3);
        }
    }

    /**
     * Raw HTTP/1.1 request template: the first %s takes the path and query from the image URL, and
     * the second fills the Host header. Connection: close makes the server end the stream, which
     * is what lets readStream finish.
     */
    private String httpRequestString = "GET %s HTTP/1.1\r\nAccept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\nAccept-Language: zh-cn\r\nUser-Agent: Mozilla/5.0 (Linux; U; Google; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1\r\nAccept-Encoding: gzip, deflate\r\nHost: %s\r\nConnection: close\r\n\r\n";

    /**
     * request with socket
     */
    private void requestSocket(LineUnit addr, int errorLimit) {
        if (Common.StringIsEmpty(addr.lineImg)) {
            Log.debug(TAG, String.format("line image is empty of line :%s.", addr.lineLink));
            return;
        }

        Socket socket = null;
        try {
            URL url = new URL(addr.lineImg);
            String host = url.getHost();
            int port = url.getPort();
            // URL.getPort returns -1 when the address names no port, so the scheme's default port
            // is used instead.
            if (url.getPort() <= 0) {
                if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                    port = 443;
                } else {
                    port = 80;
                }
            }

            Log.debug(TAG, String.format("try to connect %s:%d.", host, port));

            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), GarsadexL3vpnAuth.CONN_SERVICE_TIMEOUT);

            String request = String.format(httpRequestString, url.getFile(), host);
            Log.debug(TAG, "request:" + request);

            send(socket, request.getBytes());
            // The response is read to its end only to confirm that the line answers; its bytes are
            // not examined.
            readStream(socket.getInputStream());

        } catch (Exception e) {
            // Any exception, whether from URL parsing, connecting, writing or reading, counts as
            // one failed probe.
            Log.debug(TAG, String.format("the line invalid:%s.", addr.lineImg), e);
            addErrorTimesAndSend(errorLimit, -3);
            closeSocket(socket);
            return;
        }


        closeSocket(socket);
        requestDone(addr.lineLink);
    }

    /**
     * Close errors are ignored. A null socket, left when URL parsing fails, makes close throw
     * here, and that exception is caught and ignored as well.
     */
    private void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (Exception e) {

        }
    }

    /**
     * Called from probe threads; the check-and-set under the monitor lets only the first caller
     * proceed. A non-https winner is fetched and parsed again on this probe thread before the
     * waiting caller is woken. That caller may therefore wake on its timeout instead, see
     * isAlreadyChoose set, and return without an error.
     */
    private void requestDone(String line) {
        // if not the first thread is sent, return back.
        synchronized (this) {
            if (isAlreadyChoose) {
                return;
            }

            isAlreadyChoose = true;
        }
        Log.debug(TAG, String.format("select the best line:%s.", line));
        if (HttpConnect.isHttpsAddr(line)) {
            successListener(getHttpsAddr(line));
            synchronized (this) {
                isNotified = true;
                notify();
            }
        } else {
            Log.debug(TAG, String.format("the url[%s] is not https, handle again.", line));
            handleSelf(line);
            synchronized (this) {
                isNotified = true;
                notify();
            }
        }
    }

    /**
     * When failures reach the limit, the error is sent before isCancel is set, because
     * errorListener drops events after a cancel; the waiter is then woken. Failures past the limit
     * send nothing, since isCancel is already true.
     */
    private void addErrorTimesAndSend(int errorLimit, int errorCode) {
        synchronized (this) {
            errorTimes++;
            if (errorTimes >= errorLimit) {
                errorListener(errorCode);
                isCancel = true;
                synchronized (this) {
                    isNotified = true;
                    notify();
                }
            }
        }
    }

    private synchronized void setErrorTimes(int times) {
        errorTimes = times;
    }

    private void send(Socket socket, byte[] data) throws IOException {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    /* 定义缓冲区的大小 */
    private static final int BUFFER = 1024 * 4;

    /**
     * 读取流所有数据返回
     * 
     * @param inStream 需要读取数据的流对象
     * @return byte[] 二进制流
     * @throws IOException
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[BUFFER];
        int len;
        BufferedInputStream inReader = null;
        try {
            inReader = new BufferedInputStream(inStream);
            // Reads until the stream reports its end with -1.
            while ((len = inReader.read(buffer, 0, BUFFER)) >= 0) {
                outStream.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            Log.warn(TAG, "read input stream fail:FileNotFoundException, " + e.getMessage());
            throw e;
        } catch (IOException e) {
            Log.warn(TAG, "read input stream fail:IOException, " + e.getMessage());
            throw e;
        }
        if (inReader != null) {
            inReader.close();
        }
        byte[] data = outStream.toByteArray();
        return data;
    }
}
