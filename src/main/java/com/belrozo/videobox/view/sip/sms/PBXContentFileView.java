/*
 * Renders one file entry of a message session as a row showing a thumbnail or type icon, the file
 * name, and an owner-and-time line. While the item's transfer is pending, a progress bar, byte
 * counts and a cancel button replace the owner line. The constructors inflate the row layout and
 * cache its child views, so setMMZoomFile can be called again to rebind the same row to another
 * item. The owner name, and whether the local user sent the file, come from looking up the item's
 * message in its session through SipMessageManager.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrozo.videobox.sip.server.IPBXMessage;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.SipMessageManager;
import com.belrozo.videobox.util.FilePathResolver;
import com.belrozo.videobox.util.PathUtils;
import com.belrozo.videobox.util.ThumbnailDrawable;
import com.belrozo.videobox.view.ZMGifView;

import java.text.SimpleDateFormat;
import java.util.Date;

import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public class PBXContentFileView extends LinearLayout {

    /**
     * Rounded image that holds either a decoded thumbnail or a file-type icon; initViews sets its
     * corner radius to 8 dp.
     */
    private ZMGifView fileLogoView;
    private TextView fileNameView;
    private TextView fileOwnerView;
    private TextView speedView;
    private View cancelButton;
    /**
     * Visible only while the item is pending, together with progressBar and cancelButton;
     * fileOwnerView is hidden in that state.
     */
    private View translatePanel;
    private ProgressBar progressBar;

    public PBXContentFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PBXContentFileView(Context context) {
        super(context);
        initViews();
    }

    public PBXContentFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Must run before the findViewById calls, because the child views exist only once the
        // layout is inflated into this LinearLayout.
        inflateLayout();
        fileLogoView = findViewById(R.id.imgFileLogo);
        fileNameView = findViewById(R.id.txtFileName);
        fileOwnerView = findViewById(R.id.txtFileOwner);
        speedView = findViewById(R.id.txtTranslateSpeed);
        cancelButton = findViewById(R.id.btnCancel);
        translatePanel = findViewById(R.id.panelTranslate);
        progressBar = findViewById(R.id.progressBarPending);

        fileLogoView.setRadius(ZmUIUtils.dip2px(getContext(), 8));
    }

    /**
     * 加载布局的实现
     */
    private void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_pbx_content_file_item, this);
    }

    /**
     * 填充数据并展示视图
     */
    public void setMMZoomFile(PBXFileItem item) {
        // A null item leaves the row exactly as it was last bound.
        if (item == null) return;
        Context context = getContext();
        // For images, the preview file is tried first, then the local file, then the generic icon
        // chosen from the file name; non-image items always get the icon.
        if (PathUtils.isImageFile(item.getFileType())) {
            if (FilePathResolver.fileExists(item.getPicturePreviewPath())) {
                ThumbnailDrawable d = new ThumbnailDrawable(item.getPicturePreviewPath());
                // Before the first layout pass getWidth returns 0, so 40 dp stands in for the
                // side; setMaxArea receives its square, e.g. a 120 px side gives 14400.
                int w = fileLogoView.getWidth();
                if (w == 0) {
                    w = ZmUIUtils.dip2px(getContext(), 40);
                }
                d.setMaxArea(w * w);
                fileLogoView.setImageDrawable(d);
            } else if (FilePathResolver.fileExists(item.getLocalPath())) {
                ThumbnailDrawable d = new ThumbnailDrawable(item.getLocalPath());
                int w = fileLogoView.getWidth();
                if (w == 0) {
                    w = ZmUIUtils.dip2px(getContext(), 40);
                }
                d.setMaxArea(w * w);
                fileLogoView.setImageDrawable(d);
            } else {
                fileLogoView.setImageResource(ZmMimeTypeUtils.getIconForFile(item.getFileName()));
            }
        } else {
            fileLogoView.setImageResource(ZmMimeTypeUtils.getIconForFile(item.getFileName()));
        }

        fileNameView.setText(item.getFileName());
        // 设置时间
        long time = item.getTimestamp();
        String dateTime = formatTime(time);
        SipMessageManager.getInstance();
        // A missing session or message leaves name empty and isSelf false, so the row uses the
        // shared-by format with an empty name.
        IPBXMessageSession sess = SipMessageManager.getSession(item.getSessionId());
        IPBXMessage message = null;
        String name = "";
        boolean isSelf = false;
        if (sess != null) {
            message = sess.getMessageById(item.getMessageId());
            if (message != null) {
                PBXMessageSender sender = PBXMessageSender.fromMessage(message);
                name = sender.getFromName();
                isSelf = sender.isFromSelf();
            }
        }
        // 判断当前详情是否是自己发的，如果是自己发的文件就显示
        if (isSelf) {
            // The sender is the local user, so the localized "you" string fills the name slot of
            // the by-me format, followed by the formatted time.
            fileOwnerView.setText(context.getString(R.string.zm_lbl_content_share_by_me, context.getString(R.string.zm_sip_sms_you_136896), dateTime));
        } else {
            CharSequence ellipsizedName = "";
            if (!ZmStringUtils.isEmptyOrNull(name)) {
                // The name is cut with a trailing ellipsis to fit 100 dp, measured with the owner
                // view's own paint so the cut matches the drawn text.
                int maxWidth = ZmUIUtils.dip2px(getContext(), 100);
                ellipsizedName = TextUtils.ellipsize(name, fileOwnerView.getPaint(), maxWidth, TextUtils.TruncateAt.END);
            }
            fileOwnerView.setText(context.getString(R.string.zm_lbl_content_share_by, ellipsizedName, dateTime));
        }

        // 点击取消按钮
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.getId();
            }
        };
        cancelButton.setOnClickListener(listener);
        if (item.isPending()) {
            progressBar.setVisibility(View.VISIBLE);
            // Percent done is the completed size over the total, with a float divisor so the
            // result is not truncated by integer division; e.g. 512 of 2048 bytes gives 25.
            progressBar.setProgress((int)(item.getCompletedSize() * 100 / (item.getFileSize() * 1.0f)));
            cancelButton.setVisibility(View.VISIBLE);
            translatePanel.setVisibility(View.VISIBLE);
            fileOwnerView.setVisibility(View.GONE);
            String totalSize = ZmFileUtils.toFileSizeString(context, item.getCompletedSize());
            String maxSize = ZmFileUtils.toFileSizeString(context, item.getFileSize());
            // The speed slot is filled with the formatted size of zero bytes.
            String speed = ZmFileUtils.toFileSizeString(context, 0L);
            // 设置文件传输的进度，速度
            speedView.setText(context.getString(
                    R.string.zm_lbl_translate_speed,
                    totalSize,
                    maxSize,
                    speed));
        } else {
            // Both branches set all four visibilities, so a row rebound from a pending item to a
            // finished one shows none of the transfer widgets.
            progressBar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            translatePanel.setVisibility(View.GONE);
            fileOwnerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {
        String ret = "";
        // dateDiff between the timestamp and now picks the format: 0 uses the today string with
        // only the "h:mm a" time, any other value adds a month-abbreviation-and-day part; both use
        // the locale from ZmLocaleUtils.
        int days = ZmTimeUtils.dateDiff(time, System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", ZmLocaleUtils.getLocalDefault());
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        if (days == 0) {
            ret = getContext().getString(R.string.zm_lbl_content_time_today_format, timeStr);
        } else {
            sdf = new SimpleDateFormat("MMM d", ZmLocaleUtils.getLocalDefault());
            String dateString = sdf.format(date);
            ret = getContext().getString(R.string.zm_lbl_content_time_other_day_format, dateString, timeStr);
        }
        return ret;
    }
}
