/*
 * Shows a yes/cancel dialog naming a number and, on yes, asks CmmSIPCallManager to block it;
 * cancel runs no code of its own.
 */
package com.belrozo.videobox.view.sip;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks before blocking a number; on yes the PBX blocks it.
 */
public class BlockNumberDialogHelper {

    public static void show(ZMActivity activity, final PBXBlockNumberBean bean) {
        String number = NumberFormatUtil.formatNumber(bean.getNumber());
        // The title shows the name with the formatted number in parentheses, e.g. "Ana
        // (555-0100)", or just the formatted number when the name is null or empty.
        String who = TextUtils.isEmpty(bean.getName()) ? number : bean.getName() + " (" + number + ")";
        new ZMAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.zm_sip_block_number_title_136896, who))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_sip_block_caller_70435, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blocks the raw number from the bean, not the formatted text shown in the
                        // title.
                        CmmSIPCallManager.getInstance().blockNumber(bean.getNumber());
                    }
                }).show();
    }
}
