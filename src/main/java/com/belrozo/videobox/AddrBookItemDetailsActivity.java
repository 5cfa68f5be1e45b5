/*
 * Shows one contact's details on a screen built entirely in code, with no layout file. A fragment
 * opens it through show, which puts the contact into the intent as a serializable extra. onCreate
 * reads the contact back under the same key and closes at once when it is absent. Otherwise it
 * stacks the avatar, the presence state and one text row per filled-in field in a vertical layout.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import us.zoom.androidlib.app.ZMActivity;

/**
 * A contact's details: picture, presence, name, email and note.
 */
public class AddrBookItemDetailsActivity extends ZMActivity {

    /**
     * show writes the contact under this key and onCreate reads it back, so both sides must keep
     * using the same key for the contact to arrive.
     */
    private static final String EXTRA_CONTACT = "contact";

    public static void show(Fragment fragment, IMAddrBookItem item) {
        fragment.startActivity(new Intent(fragment.requireContext(), AddrBookItemDetailsActivity.class)
                .putExtra(EXTRA_CONTACT, item));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMAddrBookItem item = (IMAddrBookItem) getIntent().getSerializableExtra(EXTRA_CONTACT);
        // A launch that skips show, and so carries no extra, gives null here; the screen then
        // finishes before it builds any view.
        if (item == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AvatarView avatar = new AvatarView(this);
        avatar.setAvatar(item.getAvatarParamsBuilder());
        root.addView(avatar);
        PresenceStateView presence = new PresenceStateView(this);
        presence.setState(item);
        root.addView(presence);
        // Rows appear in the order screen name, email, note. A null or empty value gets no row, so
        // a contact with only an email shows one line of text under the presence view.
        for (String line : new String[] {item.getScreenName(), item.getEmail(), item.getSignature()}) {
            if (line != null && !line.isEmpty()) {
                TextView text = new TextView(this);
                text.setText(line);
                root.addView(text);
            }
        }
        setContentView(root);
    }
}
