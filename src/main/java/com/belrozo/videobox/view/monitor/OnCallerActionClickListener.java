package com.belrozo.videobox.view.monitor;

/**
 * A tap on a caller action of a monitored call (listen, whisper, ...).
 */
public interface OnCallerActionClickListener {
    void onActionClick(String actionKey, int position);
}
