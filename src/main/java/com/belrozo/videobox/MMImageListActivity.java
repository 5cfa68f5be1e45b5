/*
 * Shows a swipeable pager of chat messages, one ImageFragment per message. Callers use start,
 * which puts each MessageItem's messageXMPPGuid, the session id and the selected id into the
 * launch Intent. onCreate reads those extras, loadMessages finds the matching messages through
 * PTApp's ZoomMessenger, createFragments builds one fragment per kept message, and the pager opens
 * on the selected one. The adapter reads the shared fragments list, so that list must be filled
 * before notifyDataSetChanged is called.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.view.mm.MessageItem;
import com.belrozo.videobox.view.mm.ImageFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class MMImageListActivity extends ZMActivity {
    private ViewPager  viewPager;
    /**
     * Backing list for ImagePagerAdapter; it stays empty until onCreate fills it.
     */
    private List<Fragment> fragments = new ArrayList();
    private ImagePagerAdapter adapter;
    public static final String EXTRA_MESSAGE_IDS = "message_ids";
    public static final String EXTRA_SESSION_ID =  "session_id";
    public static final String EXTRA_MESSAGE_ID =  "message_id";
    private List<String> messageIds = new ArrayList();
    private String sessionId;
    private String messageId;

    /**
     * Every fling is reported as not consumed.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v1) {
        return false;
    }

    /**
     * Does nothing when any argument is null. An empty items list still starts the activity, and
     * onCreate then leaves the pager empty.
     */
    public static void start(Context context, String sessionId, String messageId, List<MessageItem> items) {
        if (context == null || sessionId == null || items == null || messageId == null) {
            return;
        }
        ArrayList<String> messageIds = new ArrayList();
        for(MessageItem item : items) {
            messageIds.add(item.messageXMPPGuid);
        }
        startWithIds(context, sessionId, messageId, messageIds);
    }

    /**
     * messageIds is not null-checked; a null list goes into the Intent, and onCreate then skips
     * loading.
     */
    private static void startWithIds(Context context, String sessionId, String messageId, ArrayList<String> messageIds) {
        if (context == null || sessionId == null || messageId == null){
            return;
        }

        Intent intent = new Intent(context, MMImageListActivity.class);
        intent.putStringArrayListExtra(EXTRA_MESSAGE_IDS, messageIds);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        ActivityLauncher.startActivity(context, intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmimage_list);
        this.viewPager = this.findViewById(R.id.mm_image_list_viewPager);
        adapter = new ImagePagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(adapter);
        Intent intent = this.getIntent();
        List<ZoomMessage> messages;

        if(intent != null) {
            this.messageIds = intent.getStringArrayListExtra(EXTRA_MESSAGE_IDS);
            this.sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
            this.messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        }
        String sessionId = this.sessionId;
        List<String> messageIds = this.messageIds;
        // A missing session id or id list gives null messages, which createFragments turns into
        // null, so setup ends with an empty pager.
        messages = sessionId == null || messageIds == null ? null : loadMessages(sessionId, messageIds);
        List<Fragment> fragments = createFragments(messages);
        // Past this check messages is non-null and non-empty, because createFragments returns null
        // otherwise, so the loop below can index it.
        if (fragments == null || fragments.isEmpty()){
            return;
        }
        int position = 0;
        // Finds the index whose guid matches messageId, ignoring case. With several matches the
        // last one wins, and with none the pager opens at 0. For example, ids a, b, B with
        // messageId b give position 2.
        for(int i = 0; i < messages.size(); ++i) {
            ZoomMessage message = (ZoomMessage)messages.get(i);
            String xppid = message.getMessageXMPPGuid();
            if(xppid != null && xppid.equalsIgnoreCase(this.messageId)) {
                position = i;
            }
        }

        // The shared list is filled first and the adapter is then notified, so it reports the new
        // count before setCurrentItem moves to position.
        this.fragments.addAll(fragments);
        adapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(position);
    }

    /**
     * Keeps the order of messageIds and drops ids with no message, messages in deleted threads and
     * other types. A missing messenger or session gives an empty list, not null.
     */
    private static List<ZoomMessage> loadMessages(String sessionId, List<String> messageIds) {
        if (sessionId == null || messageIds == null){
            return null;
        }

        List<ZoomMessage> messages = new ArrayList();
        PTApp ptApp = PTApp.getInstance();
        ZoomMessenger zoomMessenger = ptApp.getZoomMessenger();
        if(zoomMessenger != null) {
            ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
            if(session != null) {
                Iterator i = ((List)messageIds).iterator();
                while(i.hasNext()) {
                    ZoomMessage message = session.getMessageByXMPPGuid((String)i.next());
                    if(message != null && !message.IsDeletedThread()) {
                        int type = message.getMessageType();
                        // keep only messages of the supported types
                        if (type == 1 || type == 5 || type == 12 || type == 6){
                            messages.add(message);
                        }
                    }
                }
            }
        }

        return messages;
    }

    private List<Fragment> createFragments(List<ZoomMessage> messages) {
        if (messages == null || messages.isEmpty()){
            return null;
        }
        List<Fragment> newFragments = new ArrayList();
        Iterator i = messages.iterator();

        while(i.hasNext()) {
            ZoomMessage message = (ZoomMessage)i.next();
            Bundle args = new Bundle();
            // Each fragment gets the message id, this activity's session id and the guid under
            // these keys.
            args.putString("messageId", message.getMessageID()) ;
            args.putString("sessionId", this.sessionId);
            args.putString("messageXPPId", message.getMessageXMPPGuid());
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(args);
            newFragments.add(fragment);
        }

        return newFragments;
    }

    /**
     * Serves fragments by index straight from the activity's fragments list, so getCount and
     * getItem stay in step with it.
     */
    final class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return (Fragment)fragments.get(i);
        }
    }

}
