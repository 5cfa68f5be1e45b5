/*
 * Shows a non-cancelable alert that asks the user to choose between two domains, with a button
 * that opens a details URL and either a skip or a cancel button. The static show method packs its
 * inputs into a Parcelable DomainChoiceParams, drops invalid or unwanted requests, and stores the
 * params in the fragment arguments. onCreateDialog reads them back from there, so the dialog can
 * be rebuilt whenever the fragment recreates it. The params are also kept in a field because the
 * positive button's listener reads the URL at click time.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.logging.ConfLogger;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.VideoPrivacyUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class NoticeChoiceDomainDialog extends ZMDialogFragment {

    private DomainChoiceParams params;

    /**
     * Disabling cancel means back presses cannot close the dialog, so it ends only through a
     * button handler; setCanceledOnTouchOutside(false) below also blocks taps outside.
     */
    public NoticeChoiceDomainDialog() {
        setCancelable(false);
    }

    /**
     * Validates the params and asks shouldShow about this manager, tag and params before creating
     * a fragment; if either check fails, the method returns silently and nothing is shown.
     */
    public static void show(final FragmentManager fragmentManager, final String tag, String url,
                            boolean skippable, String domain, String otherDomain) {
        ConfLogger.log("show ZMNoticeChoiceDomainDialog");
        final DomainChoiceParams params1 = new DomainChoiceParams(url, skippable, domain, otherDomain);
        if (!params1.isValid()) {
            return;
        }

        if (!shouldShow(fragmentManager, tag, params1)) {
            return;
        }
        Bundle args = new Bundle();
        // The key must match the one read in onCreateDialog; otherwise no params are found there
        // and an empty dialog is built.
        args.putParcelable("dialog_fragment_parameters", params1);

        NoticeChoiceDomainDialog fragment = new NoticeChoiceDomainDialog();
        fragment.setArguments(args);
        fragment.show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing arguments, or params that fail isValid, fall back to createEmptyDialog because
        // onCreateDialog must still return a Dialog. Validity is checked again because the
        // arguments, not the object built in show, are what the recreated fragment sees.
        if (arguments == null) {
            return createEmptyDialog();
        }
        params = arguments.getParcelable("dialog_fragment_parameters");
        if (params == null || !params.isValid()) {
            return createEmptyDialog();
        }

        ZMAlertDialog.Builder alertBuilder = new ZMAlertDialog.Builder(getActivity());
        // Automatic dismissal on button click is switched off below, so the negative handlers call
        // dismiss() themselves, while the positive handler only opens the URL and leaves the
        // dialog showing.
        alertBuilder.setTitle(getString(R.string.zm_title_join_zoom_account_114850,
                ZmStringUtils.safeString(params.getDomain())))
                .setMessage(getString(R.string.zm_msg_notice_choose_domain_114850,
                        ZmStringUtils.safeString(params.getDomain()),
                        ZmStringUtils.safeString(params.getOtherDomain())))
                .setEnableAutoClickBtnDismiss(false)
                .setPositiveButton(R.string.zm_btn_view_detail_choose_114850, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // getActivity() returns null once the fragment is detached; the click is
                        // then ignored instead of opening the URL with no context.
                        ZMActivity activity = (ZMActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        ZmUIUtils.openURL(activity, params.getUrl());

                    }
                });
        // Skippable params give a skip button that reports the skip through PTApp; otherwise the
        // negative button cancels through VideoPrivacyUtil.handleCancel(true, false). Both dismiss
        // afterwards.
        if (params.isSkippable()) {
            alertBuilder.setNegativeButton(R.string.zm_btn_skip_this_time_114850,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            PTApp.getInstance().onUserSkipSignToJoinOption();
                            dismiss();
                        }
                    });
        } else {
            alertBuilder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    VideoPrivacyUtil.handleCancel(true, false);
                    dismiss();
                }
            });
        }

        Dialog alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public static final class DomainChoiceParams implements Parcelable {
        private String url;
        /**
         * whether or not user can skip join meeting for no need to sign to join
         */
        private boolean skippable = false;
        private String domain;
        private String otherDomain;

        public DomainChoiceParams(String url, boolean skippable, String domain1, String otherDomain1) {
            this.url = url;
            this.skippable = skippable;
            domain = domain1;
            otherDomain = otherDomain1;
        }

        public final String getUrl() {
            return url;
        }

        public final boolean isSkippable() {
            return skippable;
        }

        public final String getDomain() {
            return domain;
        }

        public final String getOtherDomain() {
            return otherDomain;
        }

        /**
         * Only url and domain are required; otherDomain is not checked.
         */
        public final boolean isValid() {
            return !ZmStringUtils.isEmptyOrNull(url) && !ZmStringUtils.isEmptyOrNull(domain);
        }

        /**
         * Compares all four fields with null-aware equality, and hashCode below combines the same
         * four fields, so equal params hash alike.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DomainChoiceParams params = (DomainChoiceParams) o;
            if (skippable != params.skippable) return false;
            if (url != null ? !url.equals(params.url) : params.url != null) return false;
            if (domain != null ? !domain.equals(params.domain) : params.domain != null) return false;

            return otherDomain != null ? otherDomain.equals(params.otherDomain) : params.otherDomain == null;

        }

        @Override
        public final int hashCode() {
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (skippable ? 1 : 0);
            result = 31 * result + (domain != null ? domain.hashCode() : 0);
            result = 31 * result + (otherDomain != null ? otherDomain.hashCode() : 0);
            return result;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Writes url, then skippable as one byte (1 for true, 0 for false), then domain and
         * otherDomain. The Parcel constructor reads in exactly this order, so any new field must
         * go at the same position in both.
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeByte(skippable ? (byte) 1 : 0);
            dest.writeString(domain);
            dest.writeString(otherDomain);
        }

        public DomainChoiceParams() {
        }

        protected DomainChoiceParams(Parcel in) {
            url = in.readString();
            skippable = in.readByte() != 0;
            domain = in.readString();
            otherDomain = in.readString();
        }

        /**
         * getParcelable in onCreateDialog rebuilds the params through this creator, which
         * delegates to the Parcel constructor.
         */
        public static final Creator<DomainChoiceParams> CREATOR = new Creator<DomainChoiceParams>() {
            @Override
            public final DomainChoiceParams createFromParcel(Parcel source) {
                return new DomainChoiceParams(source);
            }

            @Override
            public final DomainChoiceParams[] newArray(int size) {
                return new DomainChoiceParams[size];
            }
        };
    }
}
