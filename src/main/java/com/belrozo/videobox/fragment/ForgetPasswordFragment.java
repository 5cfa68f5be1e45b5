/*
 * Shows an email box and a Send button over the activity's content, and Send passes the trimmed
 * address to `PTApp.forgetPassword`. A true result shows a long toast and finishes the activity. A
 * false one puts an error on the box and leaves the form open for another try.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Asks the meeting servers to mail a password-reset link to the account's email.
 */
public class ForgetPasswordFragment extends Fragment {

    public static void show(ZMActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ForgetPasswordFragment(), ForgetPasswordFragment.class.getName()).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText email = new EditText(getContext());
        email.setHint(R.string.zm_hint_email);
        Button send = new Button(getContext());
        send.setText(R.string.zm_btn_send);
        send.setOnClickListener(v -> {
            if (PTApp.getInstance().forgetPassword(email.getText().toString().trim())) {
                // The toast's context is read before `finish`, while the fragment is still
                // attached.
                Toast.makeText(getContext(), R.string.zm_msg_reset_password_sent, Toast.LENGTH_LONG).show();
                requireActivity().finish();
            } else {
                email.setError(getString(R.string.zm_msg_invalid_email));
            }
        });
        layout.addView(email);
        layout.addView(send);
        return layout;
    }
}
