/*
 * Wraps a conference user as a row in the report participant picker, adding a chosen flag and a
 * left flag on top of the base list item. getView reuses the base row and sets the selection image
 * and role label from those flags. equals and hashCode key only on the user GUID, so items rebuilt
 * for the same user match inside hash sets.
 */
package com.belrozo.videobox.confapp.meeting.report;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.view.ConfUserListItem;

import java.util.Objects;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ChooseReportParticipantItem extends ConfUserListItem {

    private boolean mIsChosenUser = false;
    private boolean mIsLeftUser = false;

    private static final String TAG = "ChooseReportParticipantItem";

    ChooseReportParticipantItem(CmmUser cmmUser, boolean isLeftUser, boolean isChosen) {
        super(cmmUser);
        this.mIsLeftUser = isLeftUser;
        this.mIsChosenUser = isChosen;
    }

    public View getView(Context ctx, View convertView) {
        View view = super.getView(ctx, convertView, TAG);

        View imgSelected = view.findViewById(R.id.imgSelected);
        if (imgSelected != null) {
            imgSelected.setVisibility(mIsChosenUser ? View.VISIBLE : View.GONE);
        }

        TextView txtRole = view.findViewById(R.id.txtRole);
        if (txtRole != null && mIsLeftUser) {
            txtRole.setVisibility(View.VISIBLE);
            txtRole.setText(ctx.getResources().getString(R.string.zm_lbl_role_report_left_or_removed_150328));
        }

        return view;
    }

    public boolean isLeftUser() {
        return mIsLeftUser;
    }

    public void setChosen(boolean isChosen) {
        mIsChosenUser = isChosen;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChooseReportParticipantItem)) {
            return false;
        }
        // Only the GUIDs are compared and the chosen and left flags are ignored, so a freshly
        // built item for an already chosen user counts as the same set element.
        return ZmStringUtils.isSameStringForNotAllowNull((((ChooseReportParticipantItem) obj).getCmmUser()).getUserGUID(), getCmmUser().getUserGUID());
    }

    @Override
    public int hashCode() {
        // Hashes the same GUID that equals compares, so items that are equal land in the same
        // bucket.
        return Objects.hash(ZmStringUtils.safeString(getCmmUser().getUserGUID()));
    }
}
