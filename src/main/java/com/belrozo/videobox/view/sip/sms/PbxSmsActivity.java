/*
 * Shows one SMS session as a list of bubbles. The activity only hosts a ConversationFragment,
 * handing it the session id from the launch intent. The fragment holds no messages: its adapter
 * asks SipMessageManager for the session on every call, so a refresh is just notifyDataSetChanged,
 * which the message listener triggers while the fragment is started. Each row's view type comes
 * from the message's first file and its direction. The info button builds the list of members and
 * opens the conversation info.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.IPBXFile;
import com.belrozo.videobox.sip.server.IPBXMessage;
import com.belrozo.videobox.sip.server.IPBXMessageEventSinkUI;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.SipMessageManager;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.util.PathUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * An SMS conversation: the session's messages, sent and received, as text, file and picture bubbles; the info
 * button opens the conversation's info.
 */
public class PbxSmsActivity extends ZMActivity {

    /**
     * The same key carries the session id in the launch intent and in the fragment's arguments.
     */
    public static final String EXTRA_SESSION_ID = "sessionId";

    public static void show(Context context, String sessionId) {
        ActivityLauncher.startActivity(context,
                new Intent(context, PbxSmsActivity.class).putExtra(EXTRA_SESSION_ID, sessionId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a restore the fragment manager re-adds the saved fragment
        // with its own arguments, and adding another here would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new ConversationFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_SESSION_ID, getIntent().getStringExtra(EXTRA_SESSION_ID));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public static class ConversationFragment extends Fragment implements View.OnClickListener {

        /**
         * Five types, matching getViewTypeCount, so ListView only hands a recycled view back to a
         * row of the same type.
         */
        private static final int TYPE_TEXT = 0, TYPE_PIC_SEND = 1, TYPE_PIC_RECEIVE = 2, TYPE_FILE_SEND = 3,
                TYPE_FILE_RECEIVE = 4;

        private String sessionId;
        private final MessagesAdapter adapter = new MessagesAdapter();
        /**
         * A new or updated message, in any session, just redraws the list; the adapter rereads
         * counts and messages from the session.
         */
        private final IPBXMessageEventSinkUI.IPBXMessageEventListener listener =
                new IPBXMessageEventSinkUI.IPBXMessageEventListenerAdapter() {
                    @Override
                    public void onNewMessageReceived(String session, String messageId) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onMessagesUpdated(int result, String session, String messageId, List<String> ids) {
                        adapter.notifyDataSetChanged();
                    }
                };

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            // Read here because onCreateView runs before onStart and onClick, which both rely on
            // the id.
            sessionId = requireArguments().getString(EXTRA_SESSION_ID);
            View root = inflater.inflate(R.layout.zm_pbx_sms_conversation, container, false);
            ((TextView) root.findViewById(R.id.txtTitle)).setText(SipMessageManager.getSessionDisplayName(sessionId, false));
            root.findViewById(R.id.btnInfo).setOnClickListener(this);
            ((ListView) root.findViewById(R.id.listMessages)).setAdapter(adapter);
            return root;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Listens only between onStart and onStop; the notify picks up messages that arrived
            // while the fragment was stopped.
            SipMessageManager.addListener(listener);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            super.onStop();
            SipMessageManager.removeListener(listener);
        }

        /** Opens the info with the session's members, me first. */
        @Override
        public void onClick(View view) {
            // The session may be gone by the time of the click; then nothing opens.
            IPBXMessageSession session = SipMessageManager.getSession(sessionId);
            if (session == null) {
                return;
            }
            String direct = getString(R.string.zm_sip_sms_direct_number_136896);
            ArrayList<PBXMessageContact> contacts = new ArrayList<>();
            // Me first, then the peers in session order; each PBXMessageContact gets the
            // direct-number label only when its number is one of my direct numbers.
            contacts.add(new PBXMessageContact(session.getMyContact().getPhoneNumber(), direct));
            for (PTAppProtos.PBXMessageContact peer : session.getPeerContacts()) {
                contacts.add(new PBXMessageContact(peer.getPhoneNumber(), direct));
            }
            SmsConversationInfoFragment.show(this, contacts, sessionId);
        }

        private class MessagesAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                IPBXMessageSession session = SipMessageManager.getSession(sessionId);
                // A session that can't be found shows as an empty list.
                return session == null ? 0 : session.getTotalCount();
            }

            @Override
            public IPBXMessage getItem(int position) {
                IPBXMessageSession session = SipMessageManager.getSession(sessionId);
                return session == null ? null : session.getMessageAt(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions double as ids, so an id names a row, not a message, once messages are
                // inserted.
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 5;
            }

            @Override
            public int getItemViewType(int position) {
                IPBXMessage message = getItem(position);
                // Only the first file decides; no file means a text row. Example: a received
                // message (direction not 1) whose first file has an image type gives
                // TYPE_PIC_RECEIVE, 2.
                IPBXFile file = message.getFileAt(0);
                boolean sent = message.getDirection() == 1;
                if (file == null) {
                    return TYPE_TEXT;
                }
                if (PathUtils.isImageFile(file.getFileType())) {
                    return sent ? TYPE_PIC_SEND : TYPE_PIC_RECEIVE;
                }
                return sent ? TYPE_FILE_SEND : TYPE_FILE_RECEIVE;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                IPBXMessage message = getItem(position);
                int type = getItemViewType(position);
                // A convertView is reused as it is, since ListView only passes views of this
                // position's type.
                View view = convertView != null ? convertView : newView(parent.getContext(), type);
                // Text rows are plain TextViews, aligned to the end for my messages and to the
                // start for received ones; no sender model is built for them.
                if (type == TYPE_TEXT) {
                    ((TextView) view).setText(message.getText());
                    ((TextView) view).setGravity(message.getDirection() == 1 ? Gravity.END : Gravity.START);
                    return view;
                }
                // A new sender model on every bind. It is continuous when the message above has
                // the same from number, which hides the name: rows 3 and 4 from one number show
                // the name only on row 3, and row 0 always shows it.
                PBXMessageSender sender = PBXMessageSender.fromMessage(message);
                IPBXMessage previous = position == 0 ? null : getItem(position - 1);
                sender.setContinuous(previous != null && message.getFromNumber().equals(previous.getFromNumber()));
                ((AbsSmsView) view).setSmsItem(sender);
                return view;
            }

            private View newView(Context context, int type) {
                // The default case also covers TYPE_TEXT, giving the plain TextView that getView
                // casts.
                switch (type) {
                    case TYPE_PIC_SEND:
                        return new PbxMessagePicSendView(context);
                    case TYPE_PIC_RECEIVE:
                        return new PbxMessagePicReceiveView(context);
                    case TYPE_FILE_SEND:
                        return new PBXMessageFileSendView(context);
                    case TYPE_FILE_RECEIVE:
                        return new PBXMessageFileReceiveView(context);
                    default:
                        return new TextView(context);
                }
            }
        }
    }
}
