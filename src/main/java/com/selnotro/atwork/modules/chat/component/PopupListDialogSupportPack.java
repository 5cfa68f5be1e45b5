/*
 * A dialog fragment that shows a plain list of text choices read from its arguments and reports
 * the tapped choice's text to the listener.
 */
package com.selnotro.atwork.modules.chat.component;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A list of choices; the arguments' "DATA_ITEMS_LIST" holds their texts, and the listener gets the chosen one.
 */
public class PopupListDialogSupportPack extends DialogFragment {

    public interface OnListItemClickListener {
        void onItemClick(String itemValue);
    }

    /**
     * Held only in a field, so a fragment rebuilt from saved state has it null, and a tap then
     * reports nothing.
     */
    private OnListItemClickListener mOnListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        mOnListItemClickListener = onListItemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set. The same list supplies the shown
        // texts and maps the tapped index back to its text, so which 1 gives the second string.
        final ArrayList<String> items = requireArguments().getStringArrayList("DATA_ITEMS_LIST");
        return new AlertDialog.Builder(requireContext())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (mOnListItemClickListener != null) {
                        mOnListItemClickListener.onItemClick(items.get(which));
                    }
                })
                .create();
    }
}
