/*
 * Inflates the contact-picker row layout once in the constructor and keeps references to its
 * avatar, presence, name, email and check-box views. Each setter pushes one value into one child
 * view. A caller can therefore bind a recycled row by calling the setters in turn.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import us.zoom.videomeetings.R;

/**
 * A row of the contact picker: picture with presence, name, email line and check box.
 */
public class MMSelectContactsListItemView extends LinearLayout {

    private final AvatarView avatarView;
    private final PresenceStateView presenceView;
    private final TextView screenNameView;
    private final TextView emailView;
    private final CheckBox checkBox;

    public MMSelectContactsListItemView(Context context) {
        super(context);
        View.inflate(context, R.layout.zm_select_contacts_list_item, this);
        avatarView = findViewById(R.id.avatarView);
        presenceView = findViewById(R.id.presenceStateView);
        screenNameView = findViewById(R.id.txtScreenName);
        emailView = findViewById(R.id.txtEmail);
        checkBox = findViewById(R.id.check);
    }

    public void setHidePresencePanel(boolean hide) {
        // GONE rather than INVISIBLE, so the hidden presence panel takes no space in the row.
        presenceView.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setCheckVisible(boolean visible) {
        // Hidden outside choice modes; a checked state set through setChecked stays in the box
        // while it is hidden.
        checkBox.setVisibility(visible ? VISIBLE : GONE);
    }

    /** An alternative host is picked by email: the row shows it. */
    public void bindAlterHost(String email, boolean isAlterHost) {
        // Visible only when the flag is set and the email is non-empty; a null or empty email
        // hides the line even for an alternative host.
        emailView.setVisibility(isAlterHost && !TextUtils.isEmpty(email) ? VISIBLE : GONE);
        emailView.setText(email);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setScreenName(String name) {
        screenNameView.setText(name);
    }

    /**
     * A drawable resource set directly on the avatar; the overload below passes AvatarParams to
     * the avatar's show method instead.
     */
    public void setAvatar(int resource) {
        avatarView.setImageResource(resource);
    }

    public void setAvatar(AvatarView.AvatarParams params) {
        avatarView.show(params);
    }

    public void setPresence(IMAddrBookItem item) {
        // The presence view takes the whole address-book item and reads the state from it.
        presenceView.setState(item);
    }
}
