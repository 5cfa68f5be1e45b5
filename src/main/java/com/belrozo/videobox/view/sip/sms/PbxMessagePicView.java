/*
 * Renders a picture message as a row in an SMS conversation. Construction inflates an overridable
 * layout, caches the child views and the picture view's layout padding, and wires click and
 * long-click handlers that read the listeners from AbsSmsView and the current smsItem at event
 * time. setSmsItem stores the item that every handler and background builder reads, then sets the
 * header, the send-failure icon and the progress panel from the item's first file item. GIF files
 * go to ZMGifView.loadGif, whose size callback fits the view. Other images go through setPic,
 * which sizes the view from the decoded bounds and hands the path to ImageLoader; setRatio and
 * reset drive the percentage label.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrozo.videobox.util.FilePathResolver;
import com.belrozo.videobox.util.ImageLoader;
import com.belrozo.videobox.view.ZMGifView;
import com.belrozo.videobox.view.mm.BubbleDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public class PbxMessagePicView extends AbsSmsView {
    private static final String TAG = "PbxMessagePicView";

    protected ImageView imgStatus;
    protected LinearLayout panelProgress;
    protected ProgressBar progressBar;
    protected TextView txtScreenName;
    protected TextView textNewMessage;
    protected LinearLayout panelTextMessage;

    protected ZMGifView picView;
    protected TextView txtRatio;
    protected SmsItem smsItem;
    /**
     * Largest display edge in pixels, 200dp converted for this screen; setPic caps its shrink and
     * doubling steps against it.
     */
    private int maxSize;
    /**
     * These four fields hold the padding the layout gives picView, so the placeholder state can
     * restore it after a real image has zeroed it.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    public PbxMessagePicView(Context context) {
        super(context);
        init();
    }

    public PbxMessagePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PbxMessagePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxSize = ZmUIUtils.dip2px(getContext(), 200);
        // Must run before the findViewById calls, which look up children of the layout it
        // inflates; subclasses can override it to inflate another layout with the same ids.
        inflateLayout();

        if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        imgStatus = findViewById(R.id.imgStatus);
        panelProgress = findViewById(R.id.panelProgress);
        progressBar = findViewById(R.id.progressBarDownload);
        txtScreenName = findViewById(R.id.txtScreenName);
        textNewMessage = findViewById(R.id.newMessage);
        panelTextMessage = findViewById(R.id.panel_textMessage);

        picView = findViewById(R.id.imgPic);
        txtRatio = findViewById(R.id.txtRatio);


        paddingLeft = picView.getPaddingLeft();
        paddingRight = picView.getPaddingRight();
        paddingTop = picView.getPaddingTop();
        paddingBottom = picView.getPaddingBottom();
        // smsItem is still null here, so this only hides the status icon until an item is bound.
        updateStatusImage();

        if (picView != null) {
            picView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener and smsItem are read when the long click happens, not when it
                    // is registered, so a row rebound to a new item reports that new item.
                    AbsSmsView.OnShowContextMenuListener onShowContextMenuListener = getOnShowContextMenuListener();
                    if (onShowContextMenuListener != null) {
                        return onShowContextMenuListener.onShowContextMenu(v, smsItem);
                    }
                    return false;
                }
            });
            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbsSmsView.OnClickMessageListener onClickMessageListener = getOnClickMessageListener();
                    if (onClickMessageListener != null) {
                        onClickMessageListener.onClickMessage(smsItem);
                    }
                }
            });
        }
        if (imgStatus != null) {
            imgStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbsSmsView.OnClickStatusImageListener listener = getOnClickStatusImageListener();
                    if (listener != null) {
                        listener.onClickStatusImage(smsItem);
                    }
                }
            });
        }
    }

    /**
     * For example, 45 shows "45%" and also passes 45 to picView's own progress display.
     */
    public void setRatio(int ratio) {
        if (txtRatio != null) {
            txtRatio.setText(ratio + "%");
        }
        if (picView != null) {
            picView.setRatio(ratio);
        }
    }

    public final void reset() {
        if (txtRatio != null) {
            txtRatio.setText("");
        }
        if (picView != null) {
            picView.clearRatio();
        }

    }

    /**
     * Check if need to show the error icon and set it
     */
    private void updateStatusImage() {
        if (imgStatus == null) {
            return;
        }

        // Only items whose direction equals 1 can show the icon; a missing item or any other
        // direction hides it.
        if (smsItem == null || smsItem.getDirection() != 1) {
            imgStatus.setVisibility(View.GONE);
            return;
        }

        int mode = smsItem.getSendStatus();
        // Send status codes 2, 6 and 9 show the failure drawable; every other code hides the icon.
        if (mode == 2 || mode == 6 || mode == 9) {
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.zm_mm_msg_state_fail);
        } else {
            imgStatus.setVisibility(View.GONE);
        }
    }

    private void updateNameView() {
        if (txtScreenName == null) {
            return;
        }

        if (smsItem == null) {
            return;
        }

        if (smsItem.isFromSelf()) {
            txtScreenName.setText(R.string.zm_lbl_content_you);
        } else {
            txtScreenName.setText(smsItem.getFromName());
        }

        if (textNewMessage != null) {
            // The new-message label is visible only when the read status equals 2.
            if (smsItem.getReadStatus() == 2) {
                textNewMessage.setVisibility(View.VISIBLE);
            } else {
                textNewMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Four equal corner radii of 10dp, given to picView in setSmsItem; an override may return null
     * to skip setting radii.
     */
    protected int[] getImgRadius() {
        int r = ZmUIUtils.dip2px(getContext(), 10);
        return new int[]{r, r, r, r};
    }

    protected void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_pbx_message_pic_receive, this);
    }

    @Override
    public void setSmsItem(SmsItem messageItem) {
        this.smsItem = messageItem;
        LinearLayout panelText = findViewById(R.id.panelMsgLayout);
        // Continuous items drop the name and new-message label and the top padding, unless the
        // read status is 2. Otherwise the panel gets 8dp of top padding and the name is refreshed,
        // which also sets the new-message label.
        if (messageItem.isContinuous() && messageItem.getReadStatus() != 2) {
            if (txtScreenName != null) {
                txtScreenName.setVisibility(View.GONE);
            }
            if (textNewMessage != null) {
                textNewMessage.setVisibility(View.GONE);
            }
            panelText.setPadding(panelText.getPaddingLeft(), 0, panelText.getPaddingRight(),
                    panelText.getPaddingBottom());
        } else {
            panelText.setPadding(panelText.getPaddingLeft(),
                    ZmUIUtils.dip2px(getContext(), 8),
                    panelText.getPaddingRight(),
                    panelText.getPaddingBottom());
            if (txtScreenName != null) {
                txtScreenName.setVisibility(View.VISIBLE);
                updateNameView();
            }
        }
        updateStatusImage();

        int[] rs = getImgRadius();
        if (rs != null && picView != null) {
            picView.setRadius(rs);
        }
        // Only the first file item is shown; a null or empty list leaves the picture view as it
        // was.
        List<FileItem> fileItems = messageItem.getFileItems();
        if (fileItems != null && fileItems.size() > 0) {
            FileItem f = fileItems.get(0);
            if (f != null) {
                // If either the local file or the preview file exists on disk, the picture shows.
                // Otherwise a progress panel with a bubble background replaces it.
                if ((!ZmStringUtils.isEmptyOrNull(f.getLocalPath()) && new File(f.getLocalPath()).exists())
                        || (!ZmStringUtils.isEmptyOrNull(f.getPreviewPath()) && new File(f.getPreviewPath()).exists())) {
                    panelProgress.setVisibility(View.GONE);
                    picView.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT < 16) {
                        panelProgress.setBackgroundDrawable(getProgressBackgroundDrawable());
                    } else {
                        panelProgress.setBackground(getProgressBackgroundDrawable());
                    }
                    panelProgress.setVisibility(View.VISIBLE);
                    picView.setVisibility(View.GONE);
                    if (progressBar != null) {
                        // INVISIBLE rather than GONE, so at download status 15 the spinner
                        // disappears but keeps its space in the panel.
                        progressBar.setVisibility(f.getDownloadStatus() == 15 ? View.INVISIBLE : View.VISIBLE);
                    }
                }
                // The local path is preferred; the preview path is used only when the local path
                // is empty or null.
                String fullName = f.getLocalPath();
                if (ZmStringUtils.isEmptyOrNull(fullName)) {
                    fullName = f.getPreviewPath();
                }
                String thumbnailPath = f.getFileName();
                picView.setContentDescription(thumbnailPath);
                // File type 5 is loaded as a GIF and returns early, bypassing setPic; its size is
                // fixed later by sizeChangeListener.
                if (f.getFileType() == 5) {
                    picView.loadGif(fullName, null, sizeChangeListener);
                    return;
                }
                // A missing file, or one FilePathResolver rejects as an image, gets the
                // placeholder through setPic(null).
                if (!ZmStringUtils.isEmptyOrNull(fullName) && new File(fullName).exists()) {
                    if (FilePathResolver.isValidImage(fullName)) {
                        setPic(fullName);
                    } else {
                        setPic(null);
                    }
                } else {
                    setPic(null);
                }
            }
        }
    }

    /**
     * Reads only the image bounds, shrinks them by an integer divisor while large, then doubles
     * them toward maxSize. When no positive bounds come out (null path, failed open or undecodable
     * data), the placeholder is shown instead.
     */
    public void setPic(String pic) {
        if (picView == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        int maxSize = this.maxSize;
        Uri imageUri = Uri.parse("file://" + pic);
        int width = 0;
        int height = 0;
        InputStream in = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; for
            // data it cannot decode they stay non-positive, which selects the placeholder below.
            opts.inJustDecodeBounds = true;

            in = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(in, null, opts);
            width = opts.outWidth;
            height = opts.outHeight;
            // At density 2, maxSize is 400, so 3/4 of it is 300 and 3/2 is 600. A 2000x1000 image
            // divides by 2, 3, then 4 and stops at 500x250, both under 600. An 800x500 image stops
            // at i=2 with 400x250, because 800/3 and 500/3 are both under 300.
            if (width > maxSize || height > maxSize) {
                int originWidth = width;
                int originHeight = height;
                int i = 1;
                while (true) {
                    // This early stop applies only for i of 1 or 2: if dividing by the next
                    // divisor would drop both edges below 3/4 of maxSize, the current size is
                    // kept.
                    if (i < 3 && originWidth / (i + 1) < 3 * maxSize / 4
                            && originHeight / (i + 1) < 3 * maxSize / 4) {
                        break;
                    }
                    // The general stop is reached once both edges are under 1.5 times maxSize.
                    if (width < 3 * maxSize / 2 && height < 3 * maxSize / 2) {
                        break;
                    }
                    i++;
                    width = originWidth / i;
                    height = originHeight / i;
                }
            }

        } catch (Exception e) {
            ZMLog.w(TAG, "setPic, decode bitmap bounds failed. pic=%s", pic);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        float density = context.getResources().getDisplayMetrics().density;
        // Caps the doubling in computeSampleSize; density 2 gives round(2.5) = 3, and density 1
        // gives 2.
        int scale = Math.round(density + 0.5f);
        int ratio = 1;
        if (width > 0 && height > 0) {
            // A real image fills the view edge to edge, so the bubble background and padding are
            // removed.
            picView.setBackgroundResource(0);
            picView.setPadding(0, 0, 0, 0);

            // The multiplier enlarges small images. For example, 100x80 with maxSize 400 and scale
            // 3 returns 4, giving 400x320.
            ratio = computeSampleSize(width, height, maxSize, scale);
            picView.getLayoutParams().width = width * ratio;
            picView.getLayoutParams().height = height * ratio;

            // Drops the image the view showed before, so a rebound row does not keep a previous
            // picture while ImageLoader handles the new path.
            picView.setImageResource(0);

            ImageLoader.getInstance().load(picView, pic);
        } else {
            // Placeholder state: the bubble background and the layout's original padding come back
            // around a fixed placeholder drawable.
            if (Build.VERSION.SDK_INT < 16) {
                picView.setBackgroundDrawable(getMesageBackgroundDrawable());
            } else {
                picView.setBackground(getMesageBackgroundDrawable());
            }
            picView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            picView.setImageResource(R.drawable.zm_image_placeholder);

            // Parallels the load call in the image branch by calling ImageLoader.clear on picView.
            ImageLoader.getInstance();
            ImageLoader.clear(picView);
        }
    }

    protected Drawable getMesageBackgroundDrawable() {
        if (smsItem == null) {
            // With no item bound this returns null, and setBackground(null) then leaves picView
            // without a background.
            return null;
        }
        BubbleDrawable bubble = new BubbleDrawable(getContext(), 0, smsItem.isContinuous(), !smsItem.isFromSelf());

        return bubble;
    }

    protected Drawable getProgressBackgroundDrawable() {
        if (smsItem == null) {
            return null;
        }
        BubbleDrawable bubble = new BubbleDrawable(getContext(), 4, smsItem.isContinuous(), !smsItem.isFromSelf());

        return bubble;
    }

    protected int getTextColor() {
        return getResources().getColor(R.color.zm_v2_txt_primary);
    }

    /**
     * Fits a GIF inside picView's maximum width and height minus padding, never scaling up. With a
     * 600x600 maximum, 10px padding on each side and a 1160x290 GIF, x = 0.5 and y = 2, so the
     * scale is 0.5 and the view becomes 600x165.
     */
    private ZMGifView.OnSizeChangeListener sizeChangeListener = new ZMGifView.OnSizeChangeListener() {
        @Override
        public final void onSizeChange(int imgInitWidth, int imgInitHeight) {
            if (picView != null && picView.getLayoutParams() != null) {
                int maxWidth = picView.getMaxWidth();
                int maxHeight = picView.getMaxHeight();

                int paddingLeft = picView.getPaddingLeft();
                int paddingTop = picView.getPaddingTop();
                int paddingRight = picView.getPaddingRight();
                int paddingBottom = picView.getPaddingBottom();

                float x = (maxWidth - paddingLeft - paddingRight) / (imgInitWidth * 1.0f);
                float y = (maxHeight - paddingTop - paddingBottom) / (imgInitHeight * 1.0f);
                float scale = x <= y ? x : y;
                if (scale > 1) {
                    scale = 1;
                }

                picView.getLayoutParams().width = (int) (imgInitWidth * scale + paddingLeft + paddingRight);
                picView.getLayoutParams().height = (int) (imgInitHeight * scale + paddingBottom + paddingTop);
            }
        }
    };

    @Override
    public SmsItem getSmsItem() {
        return smsItem;
    }

    /**
     * Doubles the edges until a doubled edge would exceed maxSize or ratio is no longer below
     * scale, and returns the result, always a power of two of at least 1. Because it doubles, the
     * result can pass scale: with scale 3 it can return 4.
     */
    private static int computeSampleSize(int width, int height, int maxSize, int scale) {
        int ratio = 1;
        while (ratio < scale) {
            width <<= 1;
            if (width > maxSize) {
                break;
            }
            height <<= 1;
            if (height > maxSize) {
                break;
            }
            ratio <<= 1;
        }

        return ratio;
    }
}
