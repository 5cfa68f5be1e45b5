/*
 * Opens a screen listing an SMS session's shared files or pictures and returns the file the user
 * picks. show packs the session id and the mode into arguments for FilesFragment, hosted in
 * SimpleActivity and started for a result with request code 0. The fragment sets up the list, and
 * a click puts the file's id under RESULT_FILE_ID and finishes with RESULT_OK.
 */
package com.belrozo.videobox.view.sip.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Opens the shared files (mode 0) or pictures (mode 1) of an SMS session; a chosen file's id is the screen's result.
 */
public class SessionFilesLauncher {

    public static final String RESULT_FILE_ID = "fileId";
    private static final String ARG_SESSION_ID = "sessionId", ARG_MODE = "mode";

    public static void show(Fragment fragment, String sessionId, int mode) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putInt(ARG_MODE, mode);
        SimpleActivity.show(fragment, FilesFragment.class.getName(), args, 0);
    }

    public static class FilesFragment extends Fragment implements OnPbxFileClickListener {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            View root = inflater.inflate(R.layout.zm_pbx_session_files, container, false);
            PBXContentFilesListView list = root.findViewById(R.id.listFiles);
            list.setSessionId(requireArguments().getString(ARG_SESSION_ID));
            list.setupEmptyView(root.findViewById(R.id.panelEmptyView));
            list.setOnPbxContentFileClickListener(this);
            // Image mode is passed on through setViewMode; any other mode shows the file list
            // through refresh.
            if (requireArguments().getInt(ARG_MODE) == PBXContentFilesListView.MODE_IMAGES) {
                list.setViewMode(PBXContentFilesListView.MODE_IMAGES);
            } else {
                list.refresh();
            }
            return root;
        }

        @Override
        public void onFileClick(String fileId, List<String> fileIds) {
            // Only the clicked file's id is returned; the list of ids is not used.
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_FILE_ID, fileId));
            requireActivity().finish();
        }
    }
}
