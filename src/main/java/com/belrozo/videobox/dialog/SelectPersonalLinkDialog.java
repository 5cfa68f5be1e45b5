/*
 * Lets a participant pick one of several vanity meeting links, taken from the conference context's
 * multi vanity URL list. onCreateDialog turns each entry into a menu item, marks same-account
 * entries with a company label, and stores the items in a menu adapter field that confirmVanityUrl
 * reads later. Tapping an item confirms that entry's meeting number with ConfMgr. Cancel reports
 * leave reason "1" and leaves when hosted by a ConfActivity. The dialog is not cancelable, so the
 * user must either tap an entry or press Cancel.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class SelectPersonalLinkDialog extends ZMDialogFragment {
    /**
     * Used only for log messages; the fragment itself is tagged with the class name.
     */
    private final static String TAG = "SelectPersonalLinkToJoinDialog";

    /**
     * Shared by onCreateDialog and confirmVanityUrl; it is null whenever the context or URL list
     * is missing or empty.
     */
    private ZMMenuAdapter<VanityUrlMenuItem> menuAdapter;

    public SelectPersonalLinkDialog() {
        this.setCancelable(false);
    }

    /**
     * No existing copy is checked for, so each call adds another instance under the class-name
     * tag.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        SelectPersonalLinkDialog dlg = new SelectPersonalLinkDialog();
        dlg.show(fragmentManager, SelectPersonalLinkDialog.class.getName());
    }

    private static void dismissExisting(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        // A null manager is ignored, and only the fragment returned for the class-name tag is
        // dismissed.
        SelectPersonalLinkDialog existing = (SelectPersonalLinkDialog)
                fragmentManager.findFragmentByTag(
                SelectPersonalLinkDialog.class.getName()
        );
        if (existing != null) {
            existing.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Activity hostActivity = getActivity();

        CmmConfContext context = ConfMgr.getInstance().getConfContext();

        // Used for the title when the context is missing; otherwise the context's vanity meeting
        // id replaces it.
        String currentMid = "";
        if (context != null) {
            currentMid = context.getVanityMeetingID();
        }

        final String title = getString(R.string.zm_lbl_select_personal_link_title_100629, currentMid);
        List<VanityUrlMenuItem> menuList = new ArrayList<>();
        // The context is fetched again, and this second result alone decides whether the list is
        // built.
        CmmConfContext context1 = ConfMgr.getInstance().getConfContext();
        if (context1 == null) {
            ZMLog.i(TAG, "createUpdateAdapter, fail to get conf Context!");
            menuAdapter = null;
        } else {
            ConfAppProtos.VanityURLInfoList
                    vanityURLs = context1.getMultiVanityURLs();
            if (vanityURLs != null) {
                List<ConfAppProtos.VanityURLInfo> list = vanityURLs.getVanityURLInfosList();
                // A null or empty list leaves the adapter null, so the dialog shows only the title
                // and Cancel.
                if (list == null || list.size() == 0) {
                    menuAdapter = null;
                } else {
                    for (ConfAppProtos.VanityURLInfo item : list) {
                        VanityUrlMenuItem menuItem = new VanityUrlMenuItem(
                                item
                        );
                        // Same-account entries get the company string appended after a space, for
                        // example the label URL becomes URL + " " + company string.
                        if (item.getSameAccount()) {
                            String your_company = getString(R.string.zm_lbl_your_company_100629);
                            menuItem.setLabel(menuItem.getLabel() + " " + your_company);
                        }
                        menuList.add(menuItem);
                    }

                    // An adapter kept from an earlier creation is cleared before refilling, so
                    // re-creating the dialog does not duplicate entries.
                    if (menuAdapter == null) {
                        menuAdapter = new ZMMenuAdapter<>(getActivity(), true, 16);
                    } else {
                        menuAdapter.clear();
                    }
                    menuAdapter.addAll(menuList);
                }
            } else {
                menuAdapter = null;
            }
        }


        return new ZMAlertDialog.Builder(hostActivity).setTitle(title)
                .setSmallTitleMutlilineStyle(true)
                .setTitleFontSize(13)
                .setTitleTxtColor(getResources().getColor(R.color.zm_ui_kit_color_gray_747487))
                .setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position in the adapter, which follows the order of
                        // the vanity URL list.
                        confirmVanityUrl(which);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface param1DialogInterface, int param1Int) {
                        ConfMgr.getInstance().notifyConfLeaveReason("1", true);
                        if (hostActivity instanceof ConfActivity) {
                            ConfLeaveHelper.leaveAfterVanityUrlCancelled((ConfActivity) hostActivity);
                        }
                    }
                }).create();
    }

    /**
     * Create the list adapter information for selecting vanity url.
     */
    private ZMMenuAdapter<VanityUrlMenuItem> createAdapter() {
        // Builds the list the same way onCreateDialog does, reusing and refilling the menuAdapter
        // field and returning it. It returns null when the context, URL list or entries are
        // missing.
        List<VanityUrlMenuItem> menuList = new ArrayList<>();
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context == null) {
            ZMLog.i(TAG, "createUpdateAdapter, fail to get conf Context!");
            return null;
        }

        ConfAppProtos.VanityURLInfoList
                vanityURLs = context.getMultiVanityURLs();

        if (vanityURLs == null) {
            return null;
        }
        List<ConfAppProtos.VanityURLInfo> list = vanityURLs.getVanityURLInfosList();
        if (list == null || list.size() == 0) {
            return null;
        }

        for (ConfAppProtos.VanityURLInfo item : list) {
            VanityUrlMenuItem menuItem = new VanityUrlMenuItem(
                    item
            );
            if (item.getSameAccount()) {
                String your_company = getString(R.string.zm_lbl_your_company_100629);
                menuItem.setLabel(menuItem.getLabel() + " " + your_company);
            }
            menuList.add(menuItem);
        }

        if (menuAdapter == null) {
            menuAdapter = new ZMMenuAdapter<>(getActivity(), true, 16);
        } else {
            menuAdapter.clear();
        }
        menuAdapter.addAll(menuList);
        return menuAdapter;
    }

    private void confirmVanityUrl(int position) {
        // Reachable only through an item tap, which needs a non-null adapter holding at least one
        // entry.
        VanityUrlMenuItem item = menuAdapter.getItem(position);
        ConfMgr.getInstance().onUserConfirmOptionalVanityURLs(item.getVanityUrlInfo().getMeetingNO());
    }

    /**
     * A non-static inner class, so each item keeps a reference to its enclosing dialog.
     */
    public final class VanityUrlMenuItem extends ZMSimpleMenuItem {

        private ConfAppProtos.VanityURLInfo vanityUrlInfo;

        /**
         * Leaves vanityUrlInfo null, so getVanityUrlInfo would return null for such an item.
         */
        private VanityUrlMenuItem() {}

        public VanityUrlMenuItem(ConfAppProtos.VanityURLInfo vanityUrlInfo) {
            this.vanityUrlInfo = vanityUrlInfo;
            // The label starts as the vanity URL, which onCreateDialog may extend with the company
            // suffix. No icon is set.
            super.setLabel(vanityUrlInfo.getVanityURL());
            super.setIcon(null);
        }

        public final ConfAppProtos.VanityURLInfo getVanityUrlInfo() {
            return vanityUrlInfo;
        }

        private void setVanityUrlInfo(ConfAppProtos.VanityURLInfo vanityUrlInfo) {
            this.vanityUrlInfo = vanityUrlInfo;
        }
    }
}
