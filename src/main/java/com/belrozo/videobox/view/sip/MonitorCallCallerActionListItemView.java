/*
 * Shows one caller action in a list: a label, an action icon with separate enabled and disabled
 * images, and an optional divider. The field values are held so refreshViews can re-apply them
 * right after inflation. bindItem replaces them from a FileItem and rebinds the icon's click. A
 * click hands the stored action id and position to the listener.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.videobox.view.monitor.OnCallerActionClickListener;

import us.zoom.videomeetings.R;

public class MonitorCallCallerActionListItemView extends FrameLayout {
    private View dividerView;
    private OnCallerActionClickListener actionListener;
    private ImageView actionIconView;
    private String actionKey;
    private int actionPosition;
    private int disabledIconRes;
    private boolean dividerVisible;
    private boolean enabled;
    private int enabledIconRes;
    private TextView labelView;
    private String label;

    public MonitorCallCallerActionListItemView(Context context) {
        super(context);
        initViews(context);
    }

    public MonitorCallCallerActionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MonitorCallCallerActionListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout is inflated into this view. The following refreshViews therefore applies default
     * field values: a null label, disabled state, resource 0 for both icons and a hidden divider.
     */
    private void initViews(Context context) {
        View view = inflate(context, R.layout.zm_sip_agent_status_caller_action_list_item, this);
        this.labelView = view.findViewById(R.id.txtLabel);
        this.actionIconView = view.findViewById(R.id.ivAction);
        this.dividerView = view.findViewById(R.id.divider);
        refreshViews();
    }

    private void refreshViews() {
        setTxtLabel(this.label);
        setIvActionDes(this.label);
        setIvEnable(this.enabled);
        setIcons(this.enabledIconRes, this.disabledIconRes);
        bindClickListener();
        setDividerViewState(this.dividerVisible);
    }

    public void setTxtLabel(String text) {
        this.label = text;
        if (this.labelView != null) {
            this.labelView.setText(text);
        }
    }

    /**
     * The image is chosen from the current enabled flag, so setIvEnable must run before this; both
     * refreshViews and bindItem keep that order. Unlike the other setters, this one does not
     * null-check actionIconView.
     */
    private void setIcons(int enabledIcon, int disabledIcon) {
        this.enabledIconRes = enabledIcon;
        this.disabledIconRes = disabledIcon;
        this.actionIconView.setImageResource(this.enabled ?
                enabledIcon : disabledIcon);
    }

    public void setIvActionDes(String des) {
        if (this.actionIconView != null) {
            this.actionIconView.setContentDescription(des);
        }
    }

    /**
     * Only records the flag; the icon image changes on the next setIcons call.
     */
    public void setIvEnable(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Each call installs a new listener that replaces the old one. It reads the listener, key and
     * position fields at click time, so values from a later bindItem apply without rebinding.
     * Nothing happens while no listener is set.
     */
    private void bindClickListener() {
        if (this.actionIconView != null) {
            this.actionIconView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (MonitorCallCallerActionListItemView.this.actionListener != null) {
                        MonitorCallCallerActionListItemView.this.actionListener.onActionClick(MonitorCallCallerActionListItemView.this.actionKey, MonitorCallCallerActionListItemView.this.actionPosition);
                    }
                }
            });
        }
    }

    private void setDividerViewState(boolean visible) {
        this.dividerVisible = visible;
        if (this.dividerView != null) {
            this.dividerView.setVisibility(this.dividerVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The action id comes from fileItem.getAction(), and the calls then apply label, description,
     * enabled flag, icons, click and divider in the order the icon selection requires.
     */
    public final void bindItem(FileItem fileItem, OnCallerActionClickListener actionListener) {
        this.actionListener = actionListener;
        this.actionKey = fileItem.getAction().getId();
        this.actionPosition = fileItem.getPosition();
        setTxtLabel(fileItem.getLabel());
        setIvActionDes(fileItem.getLabel());
        setIvEnable(fileItem.isEnabled());
        setIcons(fileItem.getEnabledIconRes(), fileItem.getDisabledIconRes());
        bindClickListener();
        setDividerViewState(fileItem.isShowDivider());
    }
}
