/*
 * Binds one SMS message's first file attachment to a chat bubble: file name, type icon, size or
 * transfer-progress text, a status badge and a spoken description. Both constructors call
 * initViews, which first calls the overridable initLayout to inflate a layout and then finds child
 * views by id, so subclasses choose the layout while sharing the binding code. setSmsItem stores
 * the item, takes its first file item, lets setFileInfo choose between updateSizeAndBadge and
 * updateTransferProgress by file status, and then fills the sender header.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.NumberFormat;

import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public class PBXMessageFileView extends AbsSmsView {
    /**
     * Unit thresholds are exclusive: a size switches to KB only above 1024 bytes and to MB only
     * above 1048576, so exactly 1024 bytes is still shown in bytes.
     */
    private static final int BYTES_PER_KB = 1024;
    private static final int BYTES_PER_MB = 1 * 1024 * 1024;

    protected ImageView statusImage;
    protected ProgressBar progressBar;
    protected TextView screenNameText;
    protected TextView newMessageText;

    protected ImageView fileStatusImage;
    protected TextView fileNameText;
    protected TextView fileSizeText;
    protected ImageView fileIcon;

    protected View messagePanel;

    protected ProgressBar downloadProgressBar;

    /**
     * Message last given to setSmsItem; the click handlers read this field at click time, so they
     * act on whichever item is bound at that moment.
     */
    protected PBXMessageSender smsItem;

    /**
     * First entry of the item's file list, or null when there is none; subclasses read it after
     * calling super.setSmsItem to derive send or failure state.
     */
    protected PBXFileItem fileItem;

    protected ProgressBar fileStatusProgressBar;


    public PBXMessageFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the parent constructor returns but before any subclass field initializers, so
        // overrides of initLayout and initViews must not rely on subclass fields.
        initViews();
    }

    public PBXMessageFileView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setSmsItem(PBXMessageSender item) {
        smsItem = item;

        // A null item, a null list or an empty list leaves fileItem null, and setFileInfo then
        // returns at once, keeping whatever file text the views showed before.
        if (smsItem != null && smsItem.getFileItems() != null && smsItem.getFileItems().size() != 0) {
            fileItem = smsItem.getFileItems().get(0);
        } else {
            fileItem = null;
        }
        setFileInfo(fileItem);

        // Re-applied on every bind through the overridable getter; messagePanel is used here and
        // in setContentDescription without a null check, so the layout must contain panelMessage.
        messagePanel.setBackground(getMesageBackgroudDrawable());

        LinearLayout messageLayout = findViewById(R.id.panelMsgLayout);
        // item must be non-null from here on. The header is hidden when the item asks for it,
        // except at read state 2, the state that also shows the new-message marker; hiding drops
        // the top padding to 0, while the visible path sets it to 8dp.
        if (smsItem.isScreenNameHidden() && smsItem.getReadState() != 2) {
            if (screenNameText != null) {
                screenNameText.setVisibility(View.GONE);
            }
            if (newMessageText != null) {
                newMessageText.setVisibility(View.GONE);
            }

            messageLayout.setPadding(
                    messageLayout.getPaddingLeft(),
                    0,
                    messageLayout.getPaddingRight(),
                    messageLayout.getPaddingBottom());
            // Returning skips the padding reset and the name and marker text, which keep their
            // last values while hidden.
            return;
        }
        messageLayout.setPadding(
                messageLayout.getPaddingLeft(),
                ZmUIUtils.dip2px(getContext(), 8),
                messageLayout.getPaddingRight(),
                messageLayout.getPaddingBottom());
        if (screenNameText != null) {
            screenNameText.setVisibility(View.VISIBLE);

            if (screenNameText != null && smsItem != null) {
                if (smsItem.isFromSelf()) {
                    screenNameText.setText(R.string.zm_lbl_content_you);
                } else {
                    screenNameText.setText(smsItem.getScreenName());
                }

                if (newMessageText != null) {
                    // Read state 2 is the only one that shows the new-message marker.
                    if (smsItem.getReadState() == 2) {
                        newMessageText.setVisibility(View.VISIBLE);
                    } else {
                        newMessageText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public PBXMessageSender getSmsItem() {
        return smsItem;
    }

    /**
     * Order matters: initLayout must inflate before the lookups below; an id missing from the
     * chosen layout leaves its field null.
     */
    protected void initViews() {
        initLayout();
        statusImage = findViewById(R.id.imgStatus);
        progressBar = findViewById(R.id.progressBar1);
        screenNameText = findViewById(R.id.txtScreenName);
        newMessageText = findViewById(R.id.newMessage);

        messagePanel = findViewById(R.id.panelMessage);

        //-- For File Message
        fileIcon = findViewById(R.id.imgFileIcon);
        fileNameText = findViewById(R.id.txtFileName);
        fileSizeText = findViewById(R.id.txtFileSize);
        fileStatusImage = findViewById(R.id.imgFileStatus);
        downloadProgressBar = findViewById(R.id.downloadPercent);
        fileStatusProgressBar = findViewById(R.id.pbFileStatus);

        // Starts with the status icon hidden until a subclass bind such as setFailed shows it.
        setStatusImage(false, 0);
        if (messagePanel != null) {
            // Returns the listener's result, so true consumes the long press and no click follows;
            // without a listener false is returned and the press falls through.
            messagePanel.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    OnShowContextMenuListener listener = getOnShowContextMenuListener();
                    if (listener != null) {
                        return listener.onShowContextMenu(v, smsItem);
                    }
                    return false;
                }
            });

            messagePanel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OnClickMessageListener listener = getOnClickMessageListener();
                    if (listener != null) {
                        listener.onClickMessage(smsItem);
                    }
                }
            });
        }
        if (statusImage != null) {
            // Tapping the status icon, e.g. the failure mark, forwards the bound item to the
            // status-image listener if one is set.
            statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickStatusImageListener l = getOnClickStatusImageListener();
                    if (l != null) {
                        l.onClickStatusImage(smsItem);
                    }
                }
            });
        }

    }

    /**
     * Default inflates the receive layout; subclasses replace it, as the send view does with its
     * own layout.
     */
    protected void initLayout() {
        inflate(getContext(), R.layout.zm_pbx_message_file_receive, this);
    }

    /**
     * Overridable hook for the bubble background, read on every setSmsItem and by
     * refreshBackground.
     */
    protected Drawable getMesageBackgroudDrawable() {
        return getResources().getDrawable(R.drawable.zm_message_file);
    }

    /**
     * Visibility and resource are set together; hiding still applies resId, so callers can pass
     * the same icon either way, as setFailed does.
     */
    public final void setStatusImage(boolean visible, int resId) {
        if (statusImage != null) {
            statusImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            statusImage.setImageResource(resId);
        }
    }

    @SuppressWarnings("unused")
    private void updateScreenName() {
        if (screenNameText != null &&
                smsItem != null) {
            if (smsItem.isFromSelf()) {
                screenNameText.setText(R.string.zm_lbl_content_you);
            } else {
                screenNameText.setText(smsItem.getScreenName());
            }
            if (newMessageText != null) {
                if (smsItem.getReadState() == 2) {
                    newMessageText.setVisibility(View.VISIBLE);
                } else {
                    newMessageText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Derives the display status, fills name and icon, picks the size-only or progress form by
     * status, and last writes the spoken description from the texts just set.
     */
    private void setFileInfo(PBXFileItem fileItem) {
        if (fileItem == null) {
            return;
        }
        String filePath = fileItem.getLocalPath();
        // Existence is checked on disk at bind time; a null path counts as absent.
        boolean isLocalExists = (filePath != null) && new File(filePath).exists();
        String fileName = null;
        long downloadedSize = fileItem.getTransferredSize();
        long fileSize = 0;
        int fileStatus = fileItem.getFileStatus();

        if (fileItem != null) {
            fileName = fileItem.getFileName();
            fileSize = fileItem.getFileSize();
        }

        // Uploaded (4) and downloaded (13) only hold while the local file still exists; otherwise
        // status becomes 0, e.g. a downloaded file later deleted shows plain size with no badge
        // and is described as ready for download, or as uploaded when sent by self.
        if (!isLocalExists && (fileStatus == 13 || fileStatus == 4)) {
            fileStatus = 0;
        }

        if (fileNameText != null && fileName != null) {
            fileNameText.setText(fileName);
        }
        if (fileIcon != null) {
            int resId = ZmMimeTypeUtils.getIconForFile(fileName);
            fileIcon.setImageResource(resId);
        }
        // Statuses 10, 1, 2 and 11 show transferred-versus-total text; 4 and 13, reachable here
        // only with the file on disk, show size and the success badge; 0 and any other value, such
        // as 3 or 12, show size with no badge.
        switch (fileStatus) {
            case 10:
                updateTransferProgress(downloadedSize, fileSize, fileStatus);
                break;
            case 1:
                updateTransferProgress(downloadedSize, fileSize, fileStatus);
                break;
            case 4:
            case 13:
                updateSizeAndBadge(fileSize, isLocalExists);
                break;
            case 2:
                updateTransferProgress(downloadedSize, fileSize, fileStatus);
                break;
            case 11:
                updateTransferProgress(downloadedSize, fileSize, fileStatus);
                break;
            case 0:
            default:
                updateSizeAndBadge(fileSize, false);
                break;
        }

        // Uses the rewritten status, so a missing local file is described as status 0.
        setContentDescription(fileStatus);
    }

    /**
     * Same thresholds as updateSizeAndBadge but read from fileItem; e.g. 1536 bytes is above 1024
     * and not above 1048576, so 1536 / 1024.0 gives 1.5 in the KB string. Empty when no file item
     * is bound.
     */
    private String getFileSize() {
        if (fileItem == null) {
            return "";
        }
        String fileSize = "";
        final long bytes = fileItem.getFileSize();
        if (bytes > BYTES_PER_MB) {
            fileSize = formatSize(bytes / 1024.0 / 1024.0, R.string.zm_file_size_mb);
        } else if (bytes > BYTES_PER_KB) {
            fileSize = formatSize(bytes / 1024.0, R.string.zm_file_size_kb);
        } else {
            fileSize = formatSize(bytes, R.string.zm_file_size_bytes);
        }
        return fileSize;
    }

    /**
     * Joins the name text, the size text and a status label with spaces; it reads the views, so it
     * must run after they are filled. Statuses without a label, such as 1 or 10, or status 0 with
     * no item, leave the previous description in place.
     */
    private void setContentDescription(int fileStatus) {
        String name = "";
        String size = "";
        String status = "";
        int res = 0;
        if (fileNameText != null) {
            name = fileNameText.getText().toString();
        }
        if (fileSizeText != null) {
            size = fileSizeText.getText().toString();
        }
        if (fileStatus == 4) {
            // 已上传
            res = R.string.zm_msg_file_state_uploaded_69051;
        } else if (fileStatus == 13) {
            // 已下载
            res = R.string.zm_msg_file_state_downloaded_69051;
        } else if (fileStatus == 0 && smsItem != null) {
            // 等待上传/下载
            if (smsItem.isFromSelf()) {
                res = R.string.zm_msg_file_state_uploaded_69051;
            } else {
                res = R.string.zm_msg_file_state_ready_for_download_69051;
            }
        } else if (fileStatus == 12
                || fileStatus == 3) {
            // 暂停
            res = R.string.zm_msg_file_state_paused_97194;
        } else if (fileStatus == 2) {
            // 上传失败
            res = R.string.zm_msg_file_state_failed_upload_97194;
        } else if (fileStatus == 11) {
            // 下载失败
            res = R.string.zm_msg_file_state_failed_download_97194;
        }

        if (res != 0) {
            status = getResources().getString(res);
            messagePanel.setContentDescription(name + " " + size + " " + status);
        }
    }

    /**
     * A negative size leaves the size text unchanged. E.g. 5242880 bytes is above 1048576, so
     * 5242880 / 1024.0 / 1024 gives 5 in the MB string. The progress bar is hidden only when
     * fileStatusImage exists, since both branches go through that check.
     */
    private void updateSizeAndBadge(long fileSize, boolean isLocalExists) {
        if (fileSizeText != null && fileSize >= 0) {
            String s = "";
            if (fileSize > BYTES_PER_MB) {
                s = formatSize(fileSize / 1024.0 / 1024, R.string.zm_file_size_mb);
            } else if (fileSize > BYTES_PER_KB) {
                s = formatSize(fileSize / 1024.0, R.string.zm_file_size_kb);
            } else {
                s = formatSize(fileSize, R.string.zm_file_size_bytes);
            }
            fileSizeText.setText(s);
        }
        if (isLocalExists && fileStatusImage != null) {
            fileStatusImage.setImageResource(R.drawable.zm_filebadge_success3);
            setViewVisibility(fileStatusProgressBar, View.GONE);
        } else {
            if (fileStatusImage != null) {
                fileStatusImage.setImageDrawable(null);
                setViewVisibility(fileStatusProgressBar, View.GONE);
            }
        }
    }

    /**
     * Both sizes use the unit chosen by the total, e.g. total 3145728 and transferred 1572864
     * bytes give 3 and 1.5 in the MB string. Failure statuses 2 and 11 then replace that text with
     * an error message and show the error badge; all others clear the badge and show the progress
     * bar.
     */
    private void updateTransferProgress(long downloadedSize, long fileSize, int fileStatus) {
        if (fileSizeText != null && fileSize >= 0) {
            String s = "";
            if (fileSize > BYTES_PER_MB) {
                s = formatSizePair(fileSize / 1024.0 / 1024, downloadedSize
                        / 1024.0 / 1024, R.string.zm_ft_transfered_size_mb);
            } else if (fileSize > BYTES_PER_KB) {
                s = formatSizePair(fileSize / 1024.0, downloadedSize / 1024.0,
                        R.string.zm_ft_transfered_size_kb);
            } else {
                s = formatSizePair(fileSize, downloadedSize, R.string.zm_ft_transfered_size_bytes);
            }
            fileSizeText.setText(s);
        }
        if (fileStatus == 2
                || fileStatus == 11) {
            if (fileStatusImage != null) {
                fileStatusImage.setImageResource(R.drawable.zm_filebadge_error2);
                setViewVisibility(fileStatusProgressBar, View.GONE);
            }
            if (fileSizeText != null) {
                fileSizeText.setText(getErrorMessage(fileStatus));
            }
        } else {
            if (fileStatusImage != null) {
                fileStatusImage.setImageDrawable(null);
                setViewVisibility(fileStatusProgressBar, View.VISIBLE);
            }
        }
    }

    private static void setViewVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Arguments go to the resource as transferred first, total second.
     */
    private String formatSizePair(double fileSize, double downloadedSize, int res) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        String total = nf.format(fileSize);
        String downloaded = nf.format(downloadedSize);
        return getResources().getString(res, downloaded, total);
    }

    /**
     * Uses the default locale with at most one fraction digit, e.g. 1.46 becomes 1.5 and 2.0
     * becomes 2.
     */
    private String formatSize(double fileSize, int res) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        String total = nf.format(fileSize);
        return getResources().getString(res, total);
    }

    /**
     * Scales a byte rate with the same exclusive thresholds as sizes, e.g. 2048 becomes 2 in the
     * KB speed string.
     */
    private String formatSpeed(long speedInBytes) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        String result = "";
        if (speedInBytes > BYTES_PER_MB) {
            String speed = nf.format(speedInBytes / 1024.0 / 1024);
            result = getResources().getString(R.string.zm_ft_speed_mb, speed);
        } else if (speedInBytes > BYTES_PER_KB) {
            String speed = nf.format(speedInBytes / 1024.0);
            result = getResources().getString(R.string.zm_ft_speed_kb, speed);
        } else {
            String speed = nf.format((double) speedInBytes);
            result = getResources().getString(R.string.zm_ft_speed_bytes, speed);
        }

        return result;
    }

    /**
     * Status 2 gives the send-failure text and 11 the download-failure text, each with the total
     * size; any other status picks by direction, which needs a non-null smsItem.
     */
    private String getErrorMessage(int fileStatus) {
        String fileSize = getFileSize();
        if (fileStatus == 2) {
            return getContext().getString(R.string.zm_ft_error_fail_to_send_70707, fileSize);
        }
        if (fileStatus == 11) {
            return getContext().getString(R.string.zm_ft_error_fail_to_download_70707, fileSize);
        }
        if (smsItem.isFromSelf()) {
            return getContext().getString(R.string.zm_ft_error_fail_to_send_70707, fileSize);
        }
        return getContext().getString(R.string.zm_ft_error_fail_to_download_70707, fileSize);
    }

    @SuppressWarnings("unused")
    private String getErrorText(int errorCode) {
        switch (errorCode) {
            case 20:
                return getResources().getString(R.string.zm_ft_error_invalid_file);
            case 21:
                return getResources().getString(R.string.zm_ft_error_file_too_big);
            case 22:
                return getResources().getString(R.string.zm_ft_error_no_disk_space);
            case 23:
                return getResources().getString(R.string.zm_ft_error_disk_io_error);
            case 24:
                return getResources().getString(R.string.zm_ft_error_url_timeout);
            case 25:
                return getResources().getString(R.string.zm_ft_error_network_disconnected);
            default:
                return getResources().getString(R.string.zm_ft_error_unknown);
        }
    }

    private void refreshBackground() {
        messagePanel.setBackground(getMesageBackgroudDrawable());
    }

}
