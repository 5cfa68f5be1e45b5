package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.garsadex.ssl.GarsadexAuth;
import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.l3vpn.service.EasyappSvpnService;
import com.garsadex.stub.VpnGateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app the SDK runs in under Robolectric, with a gateway stand-in to log in to: a plain Activity that initialises
 * GarsadexAuth with this as its IVpnDelegate and keeps the callbacks; as the device, it runs the main looper,
 * answers the VPN consent request and runs the VPN service the SDK starts.
 */
public class VpnHost implements IVpnDelegate {

    final VpnGateway gateway = VpnGateway.start();
    final GarsadexAuth auth = GarsadexAuth.getInstance();
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity;
    final List<String> callbacks = new CopyOnWriteArrayList<>();
    private boolean mPrint;

    VpnHost(boolean print) throws Exception {
        mPrint = print;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c2f1a7e9b04d3e8");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        auth.init(app, activity, this);
    }

    /** Points the SDK at the gateway and waits for its pre-auth. */
    void connect() {
        assertTrue(auth.vpnInit(gateway.getIp(), gateway.getPort()));
        await(IVpnDelegate.RESULT_VPN_INIT_SUCCESS, 17);
    }

    /** Sets the login parameters, given as key, value, key, value..., and asks for a login of that type. */
    void login(int authType, String... params) {
        for (int i = 0; i < params.length; i += 2) {
            auth.setLoginParam(params[i], params[i + 1]);
        }
        assertTrue(auth.vpnGeterr(), auth.vpnLogin(authType));
    }

    /** Runs the main looper until the callback what/arg comes; fails after ten seconds. */
    void await(int what, int arg) {
        String wanted = what + "," + arg;
        long end = System.currentTimeMillis() + 10000;
        while (!callbacks.contains(wanted)) {
            if (System.currentTimeMillis() > end) {
                fail("No callback " + wanted + "; got " + callbacks + "; error " + auth.vpnGeterr());
            }
            ShadowLooper.idleMainLooper();
            sleep();
        }
        callbacks.remove(wanted);
    }

    /** Runs the main looper until a captcha comes; returns its code. */
    String awaitCaptcha() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String c : callbacks) {
                if (c.startsWith("captcha ")) {
                    callbacks.remove(c);
                    return c.substring("captcha ".length());
                }
            }
            ShadowLooper.idleMainLooper();
            sleep();
        }
        fail("No captcha");
        return null;
    }

    /** The user allows the VPN when the SDK asks (request code 1); the VPN service it then starts is run. */
    void grantVpnConsent() {
        long end = System.currentTimeMillis() + 10000;
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) == null) {
            assertTrue("No VPN consent request", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertEquals(IVpnDelegate.REQUEST_L3VPNSERVICE, request.requestCode);
        ShadowVpnService.setPrepareResult(null);
        auth.onActivityResult(IVpnDelegate.REQUEST_L3VPNSERVICE, Activity.RESULT_OK);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(EasyappSvpnService.class, service).create().startCommand(0, 1);
    }

    /** Logs out (which also stops the tunnel and the device-authorization timer) and quits. */
    void close() {
        mPrint = false;
        auth.vpnLogout();
        long end = System.currentTimeMillis() + 5000;
        while (!callbacks.contains(IVpnDelegate.RESULT_VPN_AUTH_LOGOUT + ",17") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        auth.vpnQuit();
        gateway.stop();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void vpnCallback(int what, int arg) {
        callbacks.add(what + "," + arg);
        if (mPrint) {
            System.out.println("vpnCallback(" + what + ", " + arg + ")");
        }
    }

    @Override
    public void reloginCallback(int status, int reloginMsg) {
        callbacks.add("relogin " + status + "," + reloginMsg);
    }

    @Override
    public void vpnRndCodeCallback(byte[] code) {
        callbacks.add("captcha " + new String(code));
    }
}
