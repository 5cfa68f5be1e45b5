/*
 * Sets up the phone screen: a title with the user's extension, a ViewPager of tabs, and a dial pad
 * whose keys append to the number field. Dial places a call through CmmSIPCallManager, the battery
 * dialog is offered on a fresh start only, and the tabs are refreshed on every resume.
 */
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ICloudSIPCallNumber;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The phone of the signed-in user: its extension, the reconnect alert, the tabs (history, contacts, lines,
 * voicemail) and the dial pad.
 */
public class PhonePbxActivity extends ZMActivity {

    private PhonePbxPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_phone_pbx);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // With no messenger or no SIP number the title keeps the text from the layout.
        ICloudSIPCallNumber myNumber = messenger == null ? null : messenger.getMyself().getCloudSIPCallNumber();
        if (myNumber != null) {
            ((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.zm_sip_my_extension,
                    myNumber.getExtension()));
        }
        adapter = new PhonePbxPagerAdapter(getSupportFragmentManager());
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(adapter);

        final EditText number = findViewById(R.id.txtDialNum);
        ((DialKeyboardView) findViewById(R.id.keyboard)).setOnKeyDialListener(number::append);
        findViewById(R.id.btnDial).setOnClickListener(v -> {
            String dial = number.getText().toString().trim();
            // A blank or whitespace-only entry is not dialed, and the field is cleared only when
            // callPeer reports success, so a failed call keeps the digits for another try.
            if (!dial.isEmpty() && CmmSIPCallManager.getInstance().callPeer(dial)) {
                number.setText("");
            }
        });

        // A null savedInstanceState means a fresh start, so the dialog is not shown again after a
        // rotation or restore.
        if (savedInstanceState == null && BatteryOptimizationDialog.shouldShowBatteryDialog()) {
            BatteryOptimizationDialog.newInstance(true).show(getSupportFragmentManager(),
                    BatteryOptimizationDialog.class.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the account's phone features may have changed
        adapter.updateTabs(true);
    }
}
