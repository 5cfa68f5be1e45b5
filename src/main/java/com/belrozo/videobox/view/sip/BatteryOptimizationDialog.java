/*
 * Decides whether to prompt the user about battery optimization and builds that prompt as a
 * dialog. A persisted int under "first_open_sip" holds the prompt state. shouldShowBatteryDialog
 * returns true only while the app is still subject to battery optimization and that state is 0 or
 * 1. Building the dialog moves the state to 1, and the tv1 button moves it to 2, after which
 * shouldShowBatteryDialog returns false. The tv2 button hands off to the application's request to
 * ignore battery optimization.
 */
package com.belrozo.videobox.view.sip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class BatteryOptimizationDialog extends ZMDialogFragment{

    /** 电量优化弹窗，first_open_sip 状态:
     *          0 --> 第一次出现弹窗，隐藏 tv1 按钮
     *          1 --> 弹窗出现过，显示 tv1 按钮
     *          2 --> 点击过 tv1 按钮，不再显示弹窗
     */

    public static boolean shouldShowBatteryDialog() {

        // Below Android M there is no per-app exemption check here, so the app is treated as
        // always subject to optimization.
        boolean mProhibitPowerOptimization = ZmOsUtils.isAtLeastM() ?
                (!((PowerManager) VideoBoxApplication.getInstance().getSystemService(Context.POWER_SERVICE))
                        .isIgnoringBatteryOptimizations(VideoBoxApplication.getInstance().getPackageName())) : true;

        if(mProhibitPowerOptimization){
            int dialogState = PreferenceUtil.readIntValue("first_open_sip", 0);
            // States 0 and 1 allow the prompt; 2, or any other stored value, suppresses it.
            if(dialogState == 0 || dialogState == 1){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    private static BatteryOptimizationDialog createRequestDialog() {
        return newInstance(true);
    }

    public static BatteryOptimizationDialog newInstance(boolean requestOpen) {
        BatteryOptimizationDialog dialog = new BatteryOptimizationDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("requestOpen", requestOpen);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the dialog closes only through one of its two buttons rather than by
        // back press or outside touch.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(requireActivity());
        String title = getResources().getString(R.string.zm_sip_battery_optimization_dialog_title);


        View batteryView = LayoutInflater.from(getActivity()).inflate(R.layout.zm_sip_battery_opt_dialog, null);
        TextView btnNotOpen = batteryView.findViewById(R.id.tv1);
        TextView btnOpen = batteryView.findViewById(R.id.tv2);



        // On the first showing (state 0), tv1 is hidden with INVISIBLE, so it keeps its space in
        // the layout. From the second showing on (state 1), it is visible.
        int showDialog = PreferenceUtil.readIntValue("first_open_sip", 0);
        if(showDialog == 0){
            btnNotOpen.setVisibility(View.INVISIBLE);
        }else if(showDialog == 1){
            btnNotOpen.setVisibility(View.VISIBLE);
        }
        // Stored after the read so the next creation sees 1. For example, the first showing reads
        // 0, hides tv1 and stores 1; the next reads 1 and shows tv1.
        PreferenceUtil.saveIntValue("first_open_sip", 1);

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state stays 1 here. If the app is still not exempt afterwards,
                // shouldShowBatteryDialog keeps returning true.
                VideoBoxApplication.getInstance().requestIgnoreBatteryOptimization();

                BatteryOptimizationDialog.this.dismiss();
            }
        });

        btnNotOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // State 2 makes shouldShowBatteryDialog return false from now on.
                PreferenceUtil.saveIntValue("first_open_sip", 2);

                BatteryOptimizationDialog.this.dismiss();
            }
        });

        builder.setView(batteryView);
        builder.setTitle(title);

        return builder.create();


    }
}
