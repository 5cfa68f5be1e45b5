/*
 * Narrows the file list to pictures and shows them as 80dp square thumbnails. It reuses the
 * parent's addItems through the accepts and newItem hooks, and both binding and clicks go through
 * the parent's holder().
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.util.PathUtils;
import com.belrozo.videobox.util.ThumbnailDrawable;
import com.belrozo.videobox.view.ZMGifView;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * The pictures of a session as a grid of thumbnails; no section or footer rows.
 */
public class PBXImageAdapter extends PBXFileAdapter {

    /**
     * Wraps a file like the parent's row item, so getItemAt can cast rows built by newItem here.
     */
    public static class ImageItem2 extends FileItem {
        ImageItem2(PBXFileItem file) {
            super(file);
        }
    }

    public PBXImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean accepts(PBXFileItem file) {
        // Only files whose type PathUtils counts as an image become rows.
        return PathUtils.isImageFile(file.getFileType());
    }

    @Override
    protected FileItem newItem(PBXFileItem file) {
        return new ImageItem2(file);
    }

    @Override
    public ImageItem2 getItemAt(int position) {
        // The cast holds for rows added through addItems, since newItem here always builds
        // ImageItem2.
        return (ImageItem2) super.getItemAt(position);
    }

    public boolean isPinnedSection(int position) {
        return false;
    }

    public boolean hasFooter() {
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ZMGifView view = new ZMGifView(parent.getContext());
        // At a density of 2, 80dp is 160 px, so each cell is 160 by 160.
        int size = ZmUIUtils.dip2px(parent.getContext(), 80);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PBXFileItem file = getItemAt(position).file;
        // The preview is used when present; a null or empty preview path falls back to the local
        // file.
        String path = ZmStringUtils.isEmptyOrNull(file.getPicturePreviewPath()) ? file.getLocalPath()
                : file.getPicturePreviewPath();
        ThumbnailDrawable thumbnail = new ThumbnailDrawable(path);
        // The thumbnail is capped at the cell's pixel area, e.g. 160*160 = 25600, so decoding
        // never exceeds the cell.
        thumbnail.setMaxArea(holder.itemView.getLayoutParams().width * holder.itemView.getLayoutParams().height);
        ((ZMGifView) holder.itemView).setImageDrawable(thumbnail);
        // The file name is what accessibility services read for the picture.
        holder.itemView.setContentDescription(file.getFileName());
    }
}
