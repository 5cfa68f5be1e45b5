/*
 * Opens the contact picker, through a simple activity hosting this fragment, to share a file
 * another app sent. The picker opens only on first creation. When it returns OK with a messenger
 * and a stream URI, the file's path is sent as a file message to every picked session that still
 * exists. In every case the fragment then finishes.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Shares what another app sent (a file) to chats: lets the user pick them in the contact picker, then sends the file
 * to each.
 */
public class ShareChooserFragment extends ZMDialogFragment {

    /**
     * The request code that onActivityResult matches to the picker's result.
     */
    private static final int REQUEST_CHOOSE = 1;

    public static void show(ZMActivity activity, Intent shareIntent) {
        Bundle args = new Bundle();
        args.putParcelable("shareIntent", shareIntent);
        // Passes -1 as the request code for the hosting activity.
        SimpleActivity.show(activity, ShareChooserFragment.class.getName(), args, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rebuild the picker has already been opened, so it is not started a second time.
        if (savedInstanceState == null) {
            MMSelectContactsActivity.SelectContactsParamter parameter = new MMSelectContactsActivity.SelectContactsParamter();
            parameter.title = getString(R.string.zm_lbl_share_to_chat);
            parameter.btnOkText = getString(R.string.zm_btn_send);
            MMSelectContactsActivity.show(this, parameter, REQUEST_CHOOSE, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        Intent shareIntent = requireArguments().getParcelable("shareIntent");
        // The shared item is read from EXTRA_STREAM. An intent without it gives null and sends
        // nothing.
        Uri file = shareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK && messenger != null && file != null) {
            List<String> sessionIds = data.getStringArrayListExtra(MMSelectContactsActivity.RESULT_SELECTED_ITEMS);
            for (String sessionId : sessionIds) {
                // Ids that match no session are skipped.
                ZoomChatSession session = messenger.getSessionById(sessionId);
                if (session != null) {
                    // Sends the URI's path, not the URI itself.
                    session.sendFileMessage(file.getPath());
                }
            }
        }
        // Runs whatever the result, so cancelling the picker also closes this screen.
        finishFragment(true);
    }
}
