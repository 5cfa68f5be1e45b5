/*
 * Stand-in for the Zebra Bluetooth scanner SDK's presenter, which ZebraManager loads by this class name as its
 * IZebraPlugin. It keeps the scanners it is configured with (addScanner), lists them, connects and disconnects them
 * with an event to the bound listener, and makes the pairing barcode of a Bluetooth address and a picture of it.
 */
package com.velbevan.workplus.zebra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.selnotro.atwork.infrastructure.model.zebra.DCSScannerBasicInfo;
import com.selnotro.atwork.infrastructure.model.zebra.ZebraEventResult;
import com.selnotro.atwork.infrastructure.plugin.zebra.IZebraPlugin;
import com.selnotro.atwork.infrastructure.plugin.zebra.OnZebraEventListener;
import com.selnotro.atwork.infrastructure.plugin.zebra.OnZebraGetScannerListListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ZebraPresenter implements IZebraPlugin {

    public static final String EVENT_CONNECTED = "connected";
    public static final String EVENT_CONNECT_FAILED = "connect_failed";
    public static final String EVENT_DISCONNECTED = "disconnected";

    /** Width in pixels of one bar module, height of the bars, and blank modules on each side. */
    public static final int MODULE_WIDTH = 3;
    public static final int BAR_HEIGHT = 120;
    public static final int QUIET_MODULES = 10;
    /** Start and stop bars around the code's bits. */
    public static final String GUARD = "101";

    /** The configured scanners by id. */
    private static final Map<Integer, DCSScannerBasicInfo> sScanners = new LinkedHashMap<>();

    private OnZebraEventListener mListener;

    public static void addScanner(int scannerId, String name, String model, String serialNumber) {
        DCSScannerBasicInfo info = new DCSScannerBasicInfo();
        info.scannerId = scannerId;
        info.scannerName = name;
        info.scannerModel = model;
        info.serialNumber = serialNumber;
        info.available = true;
        sScanners.put(scannerId, info);
    }

    /** Nothing to set: Bluetooth, the stand-in's only mode, is the one the app uses. */
    @Override
    public void initSetting(Context context) {
    }

    /** Nothing to start: the configured scanners are at hand. */
    @Override
    public void init(Context context) {
    }

    /** Unbinds the listener and ends the scanners' sessions. */
    @Override
    public void release() {
        mListener = null;
        for (DCSScannerBasicInfo info : sScanners.values()) {
            info.active = false;
        }
    }

    @Override
    public void bindEventListener(OnZebraEventListener onZebraEventListener) {
        mListener = onZebraEventListener;
    }

    @Override
    public void getScannerList(OnZebraGetScannerListListener listener) {
        listener.onResult(new ArrayList<>(sScanners.values()));
    }

    @Override
    public void connect(int scannerId) {
        DCSScannerBasicInfo info = sScanners.get(scannerId);
        if (null == info) {
            info = new DCSScannerBasicInfo();
            info.scannerId = scannerId;
            sendEvent(EVENT_CONNECT_FAILED, info);
            return;
        }
        info.active = true;
        sendEvent(EVENT_CONNECTED, info);
    }

    @Override
    public void disconnect(int scannerId) {
        DCSScannerBasicInfo info = sScanners.get(scannerId);
        if (null != info && info.active) {
            info.active = false;
            sendEvent(EVENT_DISCONNECTED, info);
        }
    }

    private void sendEvent(String event, DCSScannerBasicInfo info) {
        if (null != mListener) {
            ZebraEventResult result = new ZebraEventResult();
            result.event = event;
            result.scannerInfo = info;
            mListener.onEvent(result);
        }
    }

    /** The address's 12 hex digits in upper case, or null when it is not a Bluetooth address. */
    @Override
    public String generatePairBarcode(Context context, String bluetoothAddress) {
        String code = bluetoothAddress.replaceAll("[:-]", "").toUpperCase(Locale.ROOT);
        return code.matches("[0-9A-F]{12}") ? code : null;
    }

    /** A PNG, in Base64, of the code's bytes as bars (a black module for each 1 bit) between the guards. */
    @Override
    public String generatePairBarImage(Context context, String barCode) {
        StringBuilder bars = new StringBuilder(GUARD);
        for (byte b : barCode.getBytes(StandardCharsets.UTF_8)) {
            bars.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
        }
        bars.append(GUARD);

        Bitmap bitmap = Bitmap.createBitmap((bars.length() + 2 * QUIET_MODULES) * MODULE_WIDTH, BAR_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int i = 0; i < bars.length(); i++) {
            if ('1' == bars.charAt(i)) {
                int left = (QUIET_MODULES + i) * MODULE_WIDTH;
                canvas.drawRect(left, 0, left + MODULE_WIDTH, BAR_HEIGHT, paint);
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
