/*
 * Shows a tappable list for picking who something is hosted by. The list holds an "everyone" row,
 * the signed-in user, and each alternative host that PTApp reports. showDialog puts the
 * preselected user ID into the fragment arguments and attaches the listener. onCreateDialog reads
 * that ID back, builds the rows, marks the first matching row as selected, and loads them into a
 * ZMChoiceAdapter. A tap turns the row index back into a PersonItem through that adapter and hands
 * it to the listener. The listener lives only in a field, not in the arguments, so a dialog the
 * system recreates has no listener until setOnItemSelectedListener is called again.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMChoiceAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class AltHostPickerDialog extends ZMDialogFragment {
    /**
     * Bundle key that carries the preselected user ID from showDialog to onCreateDialog.
     */
    private static final String ARG_PERSON_ID = "ARG_PERSON_ID";
    /**
     * Created once and then cleared and refilled on each onCreateDialog call, so onItemClicked
     * looks up positions in the same rows the dialog is showing.
     */
    private ZMChoiceAdapter<PersonItem> adapter;
    private ItemSelectedListener itemSelectedListener;
    private String personId;

    public interface ItemSelectedListener {
        void onItemSelected(PersonItem personItem);
    }

    /**
     * One list row that pairs a display label with a user ID; the "everyone" row uses an empty ID.
     * Being a non-static inner class, each instance is tied to an enclosing dialog.
     */
    public final class PersonItem extends ZMSimpleMenuItem {
        private String userId;

        private PersonItem() {
        }

        public PersonItem(String label, String userId) {
            this.userId = userId;
            super.setLabel(label);
            // Null icon, so rows show text only.
            super.setIcon(null);
        }

        public final String getUserId() {
            return this.userId;
        }

        private void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Uses the class name as the fragment tag, which is what dismissDialog searches for. A null
     * personId ends up as "" in onCreateDialog and so preselects the "everyone" row.
     */
    public static void showDialog(FragmentManager fm, String personId, @Nullable ItemSelectedListener itemSelectedListener) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PERSON_ID, personId);
        AltHostPickerDialog dialog = new AltHostPickerDialog();
        dialog.setArguments(bundle);
        dialog.setOnItemSelectedListener(itemSelectedListener);
        dialog.show(fm, AltHostPickerDialog.class.getName());
    }

    /**
     * Does nothing if the manager is null or no fragment is registered under the class-name tag.
     */
    private static void dismissDialog(FragmentManager fm) {
        if (fm != null) {
            AltHostPickerDialog dialog = (AltHostPickerDialog) fm.findFragmentByTag(AltHostPickerDialog.class.getName());
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public AltHostPickerDialog() {
        // Cancelable, so back or an outside tap closes the dialog without calling the listener.
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString with a default gives "" for a missing key or a stored null, and ""
            // matches the "everyone" row's ID.
            this.personId = args.getString(ARG_PERSON_ID, "");
        }
        List<PersonItem> personList = new ArrayList<>();
        // "Everyone" always comes first, at position 0, with an empty user ID.
        personList.add(new PersonItem(context.getString(R.string.zm_lbl_everyone_101105), ""));
        PTApp ptApp = PTApp.getInstance();
        // The "me" row is added only when web sign-on is active and a profile is available, so the
        // alternative hosts can start at position 1 or 2.
        if (ptApp.isWebSignedOn()) {
            PTUserProfile userProfile = ptApp.getCurrentUserProfile();
            if (userProfile != null) {
                personList.add(new PersonItem(context.getString(R.string.zm_lbl_content_me), userProfile.getUserID()));
            }
        }
        PTApp app = PTApp.getInstance();
        int altHostCount = app.getAltHostCount();
        // Null entries are skipped, so row positions can drift from alternative-host indices.
        // Example: with 3 hosts where index 1 is null, the rows are everyone, me, host 0, host 2.
        for (int i = 0; i < altHostCount; i++) {
            MeetingInfoProtos.AlterHost altHost = app.getAltHostAt(i);
            if (altHost != null) {
                personList.add(new PersonItem(ZmStringUtils.formatPersonName(altHost.getFirstName(), altHost.getLastName(), PTApp.getInstance().getRegionCodeForNameFormating()), altHost.getHostID()));
            }
        }
        // Only the first match is marked, and case is ignored, so a personId of "ABC" selects a
        // row whose ID is "abc".
        for (PersonItem item : personList) {
            if (this.personId.equalsIgnoreCase(item.getUserId())) {
                item.setSelected(true);
                break;
            }
        }
        // Reusing the adapter on recreation keeps one instance tied to the click handler, instead
        // of leaving it bound to a discarded one.
        if (this.adapter == null) {
            this.adapter = new ZMChoiceAdapter<>(getActivity(), R.drawable.zm_group_type_select, context.getString(R.string.zm_accessibility_icon_item_selected_19247), 16.0f);
        } else {
            this.adapter.clear();
        }
        this.adapter.addAll(personList);
        this.adapter = this.adapter;
        // The click callback passes the tapped row's index, which onItemClicked resolves against
        // the adapter.
        ZMAlertDialog confirmTransferDialog = new ZMAlertDialog.Builder(context).setTitle(getString(R.string.zm_lbl_host_by_title_101105, "")).setTitleFontSize(18.0f).setAdapter(this.adapter, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                onItemClicked(which);
            }
        }).create();
        // An outside tap cancels the dialog, matching the cancelable setting in the constructor.
        confirmTransferDialog.setCanceledOnTouchOutside(true);
        return confirmTransferDialog;
    }

    /**
     * Passing null is allowed; taps then select nothing and are ignored.
     */
    public void setOnItemSelectedListener(@Nullable ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Builds the same rows and selection as onCreateDialog and returns the shared adapter after
     * refilling it.
     */
    private ZMChoiceAdapter<PersonItem> buildAdapter(Context ctx) {
        List<PersonItem> personList = new ArrayList<>();
        personList.add(new PersonItem(ctx.getString(R.string.zm_lbl_everyone_101105), ""));
        PTApp ptApp = PTApp.getInstance();
        if (ptApp.isWebSignedOn()) {
            PTUserProfile userProfile = ptApp.getCurrentUserProfile();
            if (userProfile != null) {
                personList.add(new PersonItem(ctx.getString(R.string.zm_lbl_content_me), userProfile.getUserID()));
            }
        }
        PTApp app = PTApp.getInstance();
        int altHostCount = app.getAltHostCount();
        for (int i = 0; i < altHostCount; i++) {
            MeetingInfoProtos.AlterHost altHost = app.getAltHostAt(i);
            if (altHost != null) {
                personList.add(new PersonItem(ZmStringUtils.formatPersonName(altHost.getFirstName(), altHost.getLastName(), PTApp.getInstance().getRegionCodeForNameFormating()), altHost.getHostID()));
            }
        }
        for (PersonItem item : personList) {
            if (this.personId.equalsIgnoreCase(item.getUserId())) {
                item.setSelected(true);
                break;
            }
        }
        if (this.adapter == null) {
            this.adapter = new ZMChoiceAdapter<>(getActivity(), R.drawable.zm_group_type_select, ctx.getString(R.string.zm_accessibility_icon_item_selected_19247), 16.0f);
        } else {
            this.adapter.clear();
        }
        this.adapter.addAll(personList);
        return this.adapter;
    }

    /**
     * The adapter holds rows in list order, so position maps straight to the PersonItem. The call
     * is skipped when there is no item or no listener.
     */
    private void onItemClicked(int position) {
        PersonItem item = (PersonItem) this.adapter.getItem(position);
        if (item != null && this.itemSelectedListener != null) {
            this.itemSelectedListener.onItemSelected(item);
        }
    }
}
