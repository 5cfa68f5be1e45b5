/*
 * A dialog that shows one file's name and status, with a download button. Before showing it, the
 * caller calls initBundle and sets both listeners; onCreate dismisses the dialog when no file was
 * given. A tap marks the file as downloading, builds the download URL from the media id and the
 * login access token, and downloads on a pool thread into the file's path. On the main thread, the
 * outcome is written back to the same FileStatusInfo, shown, and passed to the update listener,
 * and dismissing the dialog tells the lifecycle listener.
 */
package com.selnotro.atwork.modules.bing.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.R;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.net.MediaCenterHttpURLConnectionUtil;
import com.selnotro.atwork.infrastructure.model.file.FileStatusInfo;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileStatus;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.modules.bing.listener.UpdateFileDataListener;
import com.velbevan.threadGear.AsyncTaskThreadPool;

/**
 * A file's name and state, with a button that downloads its media from the server to the file's path.
 */
public class CommonFileStatusFragment extends DialogFragment {

    /**
     * Called from onDismiss once the dialog goes away.
     */
    public interface OnFileViewLifycycle {
        void onViewFinish();
    }

    private String mId;
    private FileStatusInfo mFileStatusInfo;
    private UpdateFileDataListener mUpdateFileDataListener;
    private OnFileViewLifycycle mOnFileViewLifycycle;
    private TextView mStatusView;

    public void initBundle(String id, FileStatusInfo fileStatusInfo) {
        mId = id;
        mFileStatusInfo = fileStatusInfo;
    }

    public void setUpdateFileDataListener(UpdateFileDataListener updateFileDataListener) {
        mUpdateFileDataListener = updateFileDataListener;
    }

    public void setOnFileViewLifecycle(OnFileViewLifycycle onFileViewLifycycle) {
        mOnFileViewLifycycle = onFileViewLifycycle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file and the listeners are held in fields only: the fragment is kept through a rotation, and one
        // restored after the process died, which has lost them, closes.
        setRetainInstance(true);
        if (mFileStatusInfo == null) {
            // With showsDialog off, no dialog window is built, and onCreateView returns no view
            // for the same missing file.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFileStatusInfo == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_common_file_status, container, false);
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(mFileStatusInfo.getName());
        mStatusView = view.findViewById(R.id.tv_file_status);
        showStatus(mFileStatusInfo.getFileStatus());
        view.findViewById(R.id.btn_download).setOnClickListener(v -> download());
        return view;
    }

    private void showStatus(FileStatus status) {
        // Indexes the string array R.array.file_status by the enum's ordinal, so the array needs
        // one entry per FileStatus constant, in declaration order. For example, a status with
        // ordinal 2 shows the array's third string.
        mStatusView.setText(mStatusView.getResources().getStringArray(R.array.file_status)[status.ordinal()]);
    }

    private void download() {
        showStatus(FileStatus.DOWNLOADING);
        // The media id and then the access token fill the URL template's placeholders, in that
        // order. Both are read here on the main thread, before the background work starts.
        String url = String.format(UrlConstantManager.getInstance().V2_getDownloadUrl(), mFileStatusInfo.getMediaId(),
                LoginUserInfo.getInstance().getLoginUserAccessToken(requireContext()));
        AsyncTaskThreadPool.getInstance().execute(() -> {
            // Blocks the pool thread until the download ends; only isNetSuccess decides between
            // DOWNLOADED and DOWNLOAD_FAIL.
            boolean done = MediaCenterHttpURLConnectionUtil.getInstance().downloadFile(mId, url, null, mFileStatusInfo.getPath(), false).isNetSuccess();
            // The status view and the listener are touched only on the main thread. The listener
            // receives the same FileStatusInfo object this fragment holds, now carrying its new
            // status.
            AtworkApplicationLike.runOnMainThread(() -> {
                mFileStatusInfo.setFileStatus(done ? FileStatus.DOWNLOADED : FileStatus.DOWNLOAD_FAIL);
                showStatus(mFileStatusInfo.getFileStatus());
                mUpdateFileDataListener.update(mFileStatusInfo);
            });
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        mOnFileViewLifycycle.onViewFinish();
    }
}
