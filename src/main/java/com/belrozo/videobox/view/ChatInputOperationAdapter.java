/*
 * Shows chat-input actions in a RecyclerView, one cell per list element, with an icon, a label, an
 * enabled state and a click handler for each. onCreateViewHolder inflates the cell layout, and
 * OperationViewHolder looks up its three child views once. onBindViewHolder then copies the item
 * at that position into those views. The constructor keeps the caller's list reference as given.
 * So after calling setEnabled or setTextResId on an item, or changing the list, the caller must
 * notify the adapter before the cells redraw.
 */
package com.belrozo.videobox.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;

import us.zoom.videomeetings.R;

public final class ChatInputOperationAdapter extends RecyclerView.Adapter {

    /**
     * Mutable settings for one action. bindOperation reads its private fields directly, which
     * works because it is a nested class.
     */
    public final static class OperationItem {
        private int textResId;
        private int iconResId;
        private int type;
        /**
         * Items start enabled and stay enabled until setEnabled(false) is called.
         */
        private boolean enabled = true;
        private View.OnClickListener clickListener;

        public OperationItem(int textResId, int iconResId, int type,
                             View.OnClickListener clickListener) {
            this.textResId = textResId;
            this.iconResId = iconResId;
            this.type = type;
            this.clickListener = clickListener;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setTextResId(int textResId){
            this.textResId = textResId;
        }
    }

    /**
     * SOURCE retention drops this annotation after compilation, so nothing checks the int type
     * codes at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
        int VIDEO_CALL = 0;
        int VOICE_CALL = 1;
        int CAMERA = 2;
        int ALBUM = 3;
        int SEND_FILE = 4;
    }

    /**
     * 操作列表
     */
    private List<OperationItem> items;

    public ChatInputOperationAdapter(List<OperationItem> items) {
        this.items = items;
    }

    private static OperationViewHolder createOperationViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_chat_input_operation_item, parent, false);
        OperationViewHolder holder = new OperationViewHolder(view);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOperationViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOperation((OperationViewHolder) holder, position);
    }

    /**
     * A null list, an out-of-range position or a null entry returns early. The recycled holder
     * then keeps whatever it showed before.
     */
    private void bindOperation(OperationViewHolder holder, int position) {
        if (items == null || items.size() <= position) {
            return;
        }
        OperationItem operation = items.get(position);
        if (operation == null) {
            return;
        }
        holder.iconView.setImageResource(operation.iconResId);
        holder.descView.setText(operation.textResId);
        // The overlay image gets the same label text as its content description, so accessibility
        // services announce what is shown.
        holder.overlayView.setContentDescription(holder.itemView.getContext().getString(operation.textResId));
        holder.itemView.setOnClickListener(operation.clickListener);
        // The enabled flag is applied to the cell and to each child so every view draws its
        // disabled state. A disabled itemView also stops handling clicks.
        holder.itemView.setEnabled(operation.enabled);
        holder.iconView.setEnabled(operation.enabled);
        holder.descView.setEnabled(operation.enabled);
        holder.overlayView.setEnabled(operation.enabled);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns the first item of the given type, or null if there is none.
     */
    public OperationItem findOperationByType(int type) {
        // The scan is linear and returns the first match. For types [CAMERA, ALBUM, CAMERA],
        // asking for 2 returns the item at index 0, so later duplicates are never found.
        OperationItem result = null;
        if (!CollectionUtils.isEmpty(items)) {
            Iterator<OperationItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                OperationItem operationItem = iterator.next();
                if (operationItem.type == type) {
                    result = operationItem;
                    break;
                }
            }
        }
        return result;
    }

    public static final class OperationViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView descView;
        public ImageView overlayView;
        public OperationViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imageOpt);
            descView = itemView.findViewById(R.id.txtOptDesc);
            overlayView = itemView.findViewById(R.id.imageOverlay);
        }
    }
}
